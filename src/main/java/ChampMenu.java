/*
 * Builds the championship menu, with Continue offered only when saved progress is past STATE_INIT,
 * followed by New Game and Back. Because Continue may be absent, has_continue tells selectAction
 * how option indices map: with it, 0 continues, 1 starts a new game and 2 goes back; without it, 0
 * starts a new game and 1 goes back. A new game goes straight to name entry from STATE_INIT and
 * shows the reset warning otherwise. Every handled choice launches the next screen and then
 * destroys this menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class ChampMenu extends Menu
{
    /**
     * Set once in the constructor from the saved progress.
     */
    private boolean has_continue;
    /**
     * Passed to launchMainMenu whenever this menu returns to the main menu.
     */
    private int pos_in_main_menu = 1; // position of this entry in the main menu

    /**
     * Constructor
     */
    ChampMenu(Font p_Font, Object p_Parent, Image p_Img, int opt)
    {
        super(p_Font, p_Parent, p_Img, opt);

        if (ChampionshipRMS.getProgress() != ChampionshipRMS.STATE_INIT)
        {
            insertOption(ResourceBundle.getString(TData.INDEX_RSC_Continue));
            has_continue = true;
        }
        else
        {
            has_continue = false;
        }

        insertOption(ResourceBundle.getString(TData.INDEX_RSC_New_Game));
        insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));
        setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Championship));

        // position of the title
        setMenuTitlePos(Menu.XPOS_FOR_TITLE, Menu.YPOS_FOR_TITLE);
    }

    /**
     * Every menu option runs this selectAction method
     */
    public void selectAction(Ironman pLet)
    {
        if (has_continue)
        {
            switch(getCurrentOption())
            {
            case 0:
                ChampionshipRMS.restoreState();
                break;

            // Continue exists only when progress was past STATE_INIT at construction, so this
            // branch normally leads to the reset warning.
            case 1:
                if (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_INIT)
                {
                    pLet.launchFormEnterName(this);
                }
                else
                {
                    pLet.launchDlgWarningReset(this);
                }
                break;

            case 2:
                pLet.launchMainMenu(false, pos_in_main_menu);
                break;

            default:
                break;

            }
        }
        else
        {
            switch(getCurrentOption())
            {
            case 0:
                if (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_INIT)
                {
                    pLet.launchFormEnterName(this);
                }
                else
                {
                    pLet.launchDlgWarningReset(this);
                }
                break;

            case 1:
                pLet.launchMainMenu(false, pos_in_main_menu);
                break;

            default:
                break;

            }
        }
        destroy();
    }

    public void menuFire(Ironman pLet)
    {
        super.menuFire(pLet);
        // super.menuFire runs before the selection is handled.
        selectAction(pLet);
    }

    public void cmdAction(Command cmd, Ironman pLet)
    {
        // Select and OK act like fire but skip super.menuFire.
        if(cmd == TData.selectCommand || cmd == TData.okCommand)
        {
            selectAction(pLet);
        }
        else if(cmd == TData.backCommand)
        {
            pLet.launchMainMenu(false, pos_in_main_menu);
            destroy();
        }
    }
}

/* end of class  */
