import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Help options by index: 0 introduction, 1 rules, 2 methods, 3 credits, 4 about, 5 back. Each
 * screen gets its option's index back, so returning selects it again.
 */
public class HelpMenu extends Menu {

	/**
	 * Index of this entry in the main menu, so returning reselects it.
	 */
	private int pos_in_main_menu = 4;

	/**
	 * The option order must match selectAction's cases. Each launched form receives that same
	 * index back.
	 */
	HelpMenu(Font p_Font, Object p_Parent, Image p_Img, int opt) {
		super(p_Font, p_Parent, p_Img, opt);

		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Help_Introduction));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Help_Rules));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Help_Methods));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Credits));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_About));
		insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));

		setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Help));
		setMenuTitlePos(Menu.XPOS_FOR_TITLE, Menu.YPOS_FOR_TITLE);
	}

	public void selectAction(Ironman pLet) {

		// Option 5, and any index past it, falls to back.
		switch (getCurrentOption())
		{
		case 0:
			pLet.launchHelpForm1(0);
			break;
		case 1:
			pLet.launchHelpForm2(1);
			break;
		case 2:
			pLet.launchHelpForm3(2);
			break;
		case 3:
			pLet.launchCreditsForm(3);
			break;
		case 4:
			pLet.launchAboutForm(4);
			break;
		default:
			back(pLet);
			break;
		}
		// destroy runs for every option, back included, after the next screen has been launched.
		destroy();
	}

	/**
	 * Back goes to the pause menu while a race is paused, else to the main menu.
	 */
	protected void back(Ironman pLet) {
		if (pLet.is_game_paused())
			pLet.launchPauseMenu(0);
		else
			pLet.launchMainMenu(false, pos_in_main_menu);
	}

	public void menuFire(Ironman pLet) {
		// The base class handles the fire first; then the highlighted option is acted on.
		super.menuFire(pLet);
		selectAction(pLet);
	}

	public void cmdAction(Command cmd, Ironman pLet) {
		if (cmd == TData.selectCommand || cmd == TData.okCommand)
			selectAction(pLet);
		else if (cmd == TData.backCommand) {
			back(pLet);
			// The back command also launches first and then destroys, as selectAction does.
			destroy();
		}
	}
}
