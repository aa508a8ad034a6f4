/*
 * Language picker listing three language choices and a Back entry, opened with the stored language
 * index highlighted. Choosing a language stores its index, reloads the resource bundle and
 * rebuilds commands when the index changed, then returns to the settings menu and destroys itself.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class LanguageMenu extends Menu {
	
	/**
	 * Settings-menu option highlighted when this menu hands control back.
	 */
	private int pos_in_settings_menu = 2;

	LanguageMenu(Font p_Font, Object p_Parent, Image p_Img) {
		super(p_Font, p_Parent, p_Img, GameSettings.m_iLanguage);
		
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Language_1));				
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Language_2));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Language_3));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));

		setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Language));
		setMenuTitlePos(Menu.XPOS_FOR_TITLE,Menu.YPOS_FOR_TITLE);

	} 
	
	public void selectAction(Ironman pLet) {
		
		int prev_language = GameSettings.m_iLanguage;
		int current_language;
		
		switch ( this.getCurrentOption() )
		{
		case 0: // System language setting					
			GameSettings.setAndStoreLanguage(0);
			current_language = 0;
			// The first two characters of the locale pick the bundle; for example "en-US" gives
			// "en".
			String locale = GameMIDlet.DEFAULT_LANGUAGE != null ? 
					GameMIDlet.DEFAULT_LANGUAGE : System.getProperty("microedition.locale");
			ResourceBundle.reloadBundle(locale.substring(0, 2), null);
			
			break;
		case 1: // English
			GameSettings.setAndStoreLanguage(1);
			current_language = 1; 
			ResourceBundle.reloadBundle("en", null);			
			
			break;
		case 2: // Chinese
			GameSettings.setAndStoreLanguage(2);
			current_language = 2;
			ResourceBundle.reloadBundle("zh", null);
			
			break;
		// Back (option 3) leaves the language untouched, so commands are not rebuilt.
		default:
			current_language = prev_language;
		}			
		
		// Re-picking the stored language still reloads the bundle but skips rebuilding commands.
		if(current_language != prev_language)
			Ironman.reloadCommands();
		
		pLet.launchSettingsMenu(pos_in_settings_menu);
		this.destroy();
	}

	public void menuFire(Ironman pLet) {

		super.menuFire(pLet);
		selectAction(pLet);
	}

	public void cmdAction(Command cmd, Ironman pLet) 
    {			
		if(cmd == TData.selectCommand || cmd == TData.okCommand) 
		{			
			selectAction(pLet);
		}
		else if(cmd == TData.backCommand) {
			pLet.launchSettingsMenu(pos_in_settings_menu);
			this.destroy();
		}
    }
}
