/*
 * Pause menu whose insertion order fixes the option indices: Help 0, Quit 1, Continue 2, matching
 * the switch in selectAction. menuFire and the select or OK command both run selectAction, which
 * acts on the choice and then destroys this menu. The main menu command repeats the Quit path
 * directly.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;


public final class PauseMenu extends Menu 
{
	PauseMenu(Font p_Font, Object p_Parent, Image p_Img,int opt) 
	{
		super(p_Font, p_Parent, p_Img,opt);
	    setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Pause));
	    setMenuTitlePos(XPOS_FOR_TITLE,YPOS_FOR_TITLE);

	    
	    insertOption(ResourceBundle.getString(TData.INDEX_RSC_Help));
	    		    
	    insertOption(ResourceBundle.getString(TData.INDEX_RSC_Quit));
	    
	    insertOption(ResourceBundle.getString(TData.INDEX_RSC_Continue));
	}

	public void selectAction(Ironman pLet) 
	{
		switch (getCurrentOption()) 
		{
			case 0:
				  pLet.launchHelpMenu(0);
			      break;        

			case 1:
				  // The movement key flags are cleared before leaving for the main menu, so a
				  // state held during play does not carry over.
				  KeyState.m_forward = false;
				  KeyState.m_backwards=false;
				  
				  pLet.launchMainMenu(true,0);
				  
				  pLet.set_paused_game(false);
				  break;

			case 2:
				  pLet.returnToGame();
				  pLet.set_paused_game(false);
				  break;
		}

		destroy();
	}

	

	public void menuFire(Ironman pLet) 
	{
		super.menuFire(pLet);
		
		selectAction(pLet);
	}

	public void cmdAction(Command cmd, Ironman pLet) 
	{
		// Commands other than select, OK and main menu are ignored and leave the menu open.
		if ( cmd == TData.selectCommand || cmd==  TData.okCommand ) 
		{				
			selectAction(pLet);	
		}
		else if ( cmd == TData.mainmenuCommand) 
		{
			KeyState.m_forward = false;
			KeyState.m_backwards=false;
		    pLet.launchMainMenu(true,0);
		    pLet.set_paused_game(false);
			destroy();
		}
}
}
