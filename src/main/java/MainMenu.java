/*
 * Top-level menu with six localized entries, each dispatched by index to a launcher on the Ironman
 * instance or to exit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class MainMenu extends Menu {
	
	MainMenu(Font p_Font, Object p_Parent, Image p_Img, int opt) {
		super(p_Font, p_Parent, p_Img, opt);
		
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Arcade));		
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Championship));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Settings));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Best_Times));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Help));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Exit));

		setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Main_Menu));	
		setMenuTitlePos(Menu.XPOS_FOR_TITLE,Menu.YPOS_FOR_TITLE);
	}
	
	public void selectAction(Ironman pLet) {
		
		switch ( this.getCurrentOption() )
		{
		case 0: //PLAY
			// Arcade and Championship set the shared GameState.m_bArcadeMode flag before launching
			// the next screen.
			GameState.m_bArcadeMode = true;
			pLet.launchSelectSet(0);
			break;
		case 1: //CHAMPIONSHIP
			GameState.m_bArcadeMode = false;
			pLet.launchChampMenu(0);
			break;
		case 2: //OPTIONS
			pLet.launchSettingsMenu(0);
			break;
		case 3: //RECORDS
			pLet.launchShowTrackRecords();
			break;
		case 4: //HELP
			pLet.launchHelpMenu(0);
			break;
		case 5: //QUIT
			menuExit(pLet);
			break;			
		case 6: //QUIT
			menuExit(pLet);
			break;
			
		}		
	}
	
	protected void menuExit(Ironman pLet)
	{		
		try
		{
			// Exceptions from destroyApp are swallowed, so a failed exit leaves the menu running.
			pLet.destroyApp(false);
		}
		catch(Exception e)
		{
		}		
	}
	
	public void menuFire(Ironman pLet) 
	{		
		// The base method plays the select tone when sound and menu tones are on; the highlighted
		// entry is then run.
		super.menuFire(pLet);		
		selectAction(pLet);		
	}
	
	public void cmdAction(Command cmd, Ironman pLet) 
    {
		if(cmd == TData.selectCommand || cmd == TData.okCommand)	
			selectAction(pLet);
		
		// Back does not exit; it only moves the highlight to the last entry, Exit, which is index
		// 5 with six entries.
		if(cmd == TData.backCommand)
		{
			setCurrentOption(this.getMaxOption()-1);
		}
    }
}
