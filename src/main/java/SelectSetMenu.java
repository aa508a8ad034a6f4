/*
 * Menu of the training mode, three sets and Back, where a choice records the set in GameState and
 * moves on to the countdown or to track selection. lastActions runs with the highlighted option,
 * asks ChampionshipRMS whether that set is locked, and swaps the soft commands to fit.
 * selectAction and update both read the resulting bLocked flag. On a locked set, selecting opens
 * the help dialog instead, and update blinks a locked notice at the bottom.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelectSetMenu extends Menu {

    /**
     * Set by lastActions for the highlighted option; selectAction relies on it being current.
     */
    boolean bLocked= false;
    
    SelectSetMenu(Font p_Font, Object p_Parent, Image p_Img, int opt) {
		  super( p_Font, p_Parent, p_Img,opt);
		  
		  // Insertion order fixes the indices: 0 training, 1 to 3 the sets, 4 Back.
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Training));
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Set1));
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Set2));
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Set3));
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));
		  setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Select_Set));
		  setMenuTitlePos(XPOS_FOR_TITLE,YPOS_FOR_TITLE);
	}
		
    	
    	
	   public void selectAction(Ironman pLet)
	    {		   
	    	//return
	    	if(getCurrentOption() == 4)
	    	{
	    		cmdAction(TData.backCommand,pLet);
	    	}
	    	else 	if( !bLocked )
	    	{

				// The set index equals the option index, and the track is reset before the next
				// screen.
				GameState.m_iSet = getCurrentOption();
				GameState.m_iTrack = 0;
				if (GameState.m_iSet == 0) // tutorial
				{
					// Training (set 0) goes straight to the countdown, while the sets open track
					// selection at position 0.
					destroy();
					pLet.launchCountDown();
				}
				else{
					destroy();
				    pLet.launchSelectTrack(0);
				   }
			  }
			  else
			  {
				  // locked set: show the help dialog for it
				  GameState.m_iSet = getCurrentOption();
				  destroy();
				  pLet.launchDlgHelpExtras(this);
			  }	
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
        else 
         if (cmd == TData.helpCommand)
			{
				// Records the highlighted set so the help dialog can show it.
				GameState.m_iSet = getCurrentOption();
				pLet.launchDlgHelpExtras(this);
				destroy();
			}
        
        else if (cmd == TData.backCommand)
        {
        	// Returns to the main menu, passing pos_in_main_menu, which stays 0 here.
        	pLet.launchMainMenu(false,pos_in_main_menu);
        	destroy();
        }
	 }
	
   	 
	 private int pos_in_main_menu=0 ; 	 
	 
	 public void lastActions(Ironman pLet)
	 {
	 	pLet.removeCanvasCommands();
	 	
	 	// Back (option 4) is never treated as locked, so stageLocked is only asked about options 0
	 	// to 3.
	 	bLocked = getCurrentOption() != 4 && ChampionshipRMS.stageLocked( getCurrentOption());
	 	
	 	
	 	if(bLocked)
	 	{
	 		pLet.addCommand(TData.helpCommand);
	        pLet.addCommand(TData.backCommand);
	 	}
	 	else
	 	{
	 		pLet.addCommand(TData.selectCommand);
            pLet.addCommand(TData.backCommand);
	 	}
	 	
	 }
	 
	 int m_ColorL=0;
	 
	   
	   public void update(Graphics g)
	   {
		 
	
		 
	   			if(bLocked)
	   			{
	      				g.setFont(MenuSettings.FONT_SYSTEM_BOLD_MEDIUM);
	      				// The colour is saved and restored, and the font is reset to m_Font, so
	      				// the base menu drawing after this is unaffected.
	      				int color = g.getColor();
	      				
	      				// blink the locked notice
	      				if(m_ColorL==0)
	      				{
	      					// Each update call flips between Menu.COLOR_NARANJA and 0, which makes
	      					// the text blink at the redraw rate.
	      					m_ColorL= Menu.COLOR_NARANJA;
	      					
	      				}
	      				else
	      				{
	      					m_ColorL= 0;
	      					
	      				}
	      				
	      				
	      				g.setColor(m_ColorL);
	      				
	      				String sText =  ResourceBundle.getString(TData.INDEX_RSC_Locked).toUpperCase();
	      				// Drawn centred, 2 pixels above the bottom of the clip area.
	      				g.drawString( sText, g.getClipWidth() / 2, g.getClipHeight()-2, Graphics.BOTTOM | Graphics.HCENTER );
	      				g.setColor(color);
	          			g.setFont(m_Font);
	   			}
		  }
}
