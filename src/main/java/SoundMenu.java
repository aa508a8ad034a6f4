import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Manage the options of enabling/disabling the sound, and the back option.
 */

public final class SoundMenu extends Menu {
    
    /**
     * This index is passed on so the settings menu reopens with the sound entry selected.
     */
    private int pos_in_settings_menu = 1;	// 1 (second position - 0 base)

    SoundMenu (Font p_Font, Object p_Parent, Image p_Img) {
    	
    	// The initial selection is the current setting: 0 when sound is on and 1 when it is off.
    	super (p_Font, p_Parent, p_Img, GameSettings.m_bSound ? 0 : 1);    	
    	
    	setMenuTitleText (ResourceBundle.getString(TData.INDEX_RSC_Sound));	
		setMenuTitlePos(Menu.XPOS_FOR_TITLE, Menu.YPOS_FOR_TITLE);
		
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_On));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Off));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));		    	
    }

	public void selectAction(Ironman pLet) {				
		
		// The options are sound on (0), sound off (1) and back (2).
		if (getCurrentOption() == 2) {
			// Back option
			cmdAction (TData.backCommand, pLet);
		} 
		else {
			// Sound on / sound off option
			if (m_OpcionActual == 0) {
				GameSettings.setAndStoreSound(true);
				Ironman.m_sound.playIntroMusic ();
			}
			else {
				GameSettings.setAndStoreSound(false);
				pLet.deactivateIntroSound ();
			}
			destroy();			
			pLet.launchSettingsMenu (pos_in_settings_menu);		
		}		
	}
	
	public void menuFire (Ironman pLet) {
		super.menuFire(pLet);
		selectAction(pLet);
	}
	
	public void cmdAction(Command cmd, Ironman pLet)
	{			
		if (cmd == TData.selectCommand || cmd == TData.okCommand)
			selectAction (pLet);
		else if (cmd == TData.backCommand) 			
			{				
				pLet.launchSettingsMenu (pos_in_settings_menu);				
				destroy();
			}
	}				
}
