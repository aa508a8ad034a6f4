/*
 * Settings menu offering score reset, sound, language and Back. A selection launches the matching
 * submenu, or the main menu for Back and any other index, and then destroys this menu. The Back
 * command returns to the main menu, passing position 2.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class SettingsMenu extends Menu {
	/**
	 * Settings Menu
	 * Esto son las opciones que forman el menu
	 * 	
	 *  
	 */

	
	
	private int pos_in_parent_menu = 2 ; 
	
  SettingsMenu(Font p_Font, Object p_Parent, Image p_Img, int opt) {
	  super( p_Font, p_Parent, p_Img, opt);
	  // Insertion order gives indices 0 to 3, matching the switch in selectAction.
	  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Reset_Scores));
	  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Sound));
	  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Language));
      insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));
        
      setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Settings));
      setMenuTitlePos(XPOS_FOR_TITLE,YPOS_FOR_TITLE);
  }	
	
  public void selectAction(Ironman pLet)
  {
  	switch (getCurrentOption()) {
		case 0: // EMPTY HALL OF FAME
			pLet.launchResetScoresMenu();
			break;
		case 1: // SOUND MENU
			pLet.launchSoundMenu();
			break;
		case 2: // LANGUAGE
			pLet.launchLanguageMenu();
			break;
        case 3: // Return
        	pLet.launchMainMenu(false,pos_in_parent_menu);
			 break;
		default:
			pLet.launchMainMenu(false,pos_in_parent_menu); 
		break;
	 }	
	 // Runs after every branch, so the next screen is launched before this menu is torn down.
	 destroy();
  }
  
  public void menuFire(Ironman pLet)
  {
	  super.menuFire(pLet);
      selectAction(pLet);
   }
  
  public void cmdAction(Command cmd, Ironman pLet)
  { 
    if (cmd == TData.selectCommand || cmd == TData.okCommand )
    {
      selectAction(pLet);
    }
     else if (cmd == TData.backCommand)
     {
       // Passes pos_in_parent_menu, which is 2, when returning to the main menu.
       pLet.launchMainMenu(false,pos_in_parent_menu);
       destroy();
     }
   }

   
}
