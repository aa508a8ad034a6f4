/*
 * Confirmation menu for clearing scores. Yes (option 0) calls ArcadeRMS.deleteAll. Either option,
 * or the back command, returns to the settings menu and destroys this one.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ResetScoresMenu extends Menu 
{
	/**
	 * Position passed to launchSettingsMenu when leaving; it starts at 0.
	 */
	private int pos_in_settings_menu=0;

	ResetScoresMenu(Font p_Font, Object p_Parent, Image p_Img) 
	{
		super(p_Font, p_Parent, p_Img, 0);
	
	    setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Reset_Scores));
	    setMenuTitlePos(XPOS_FOR_TITLE,YPOS_FOR_TITLE);
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Yes));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));
	}

	public void selectAction(Ironman pLet) 
	{
		// Only option 0 has a case; Back falls through to the shared return path.
		switch (m_OpcionActual) 
		{
		case 0:
				ArcadeRMS.deleteAll();
	        	break;
  		}
		pLet.launchSettingsMenu(pos_in_settings_menu);
		destroy();
	}

	
	public void menuFire(Ironman pLet) 
	{
		super.menuFire(pLet);
		selectAction(pLet);
	}

	
	public void cmdAction(Command cmd, Ironman pLet) 
	{
		if ( cmd == TData.selectCommand ||  cmd == TData.okCommand ) 
		{
			selectAction(pLet);
		}
		else if (cmd == TData.backCommand )
		{
			pLet.launchSettingsMenu(pos_in_settings_menu);
			destroy();
		}
	}
}
