/*
 * Menu listing the three tracks of the current set, which previews the highlighted track in the 3D
 * world. lastActions loads that track and sets up its visibility and camera. The constructor calls
 * lastActions at once, so the first track is shown on entry. Selecting opens track info, Back
 * returns to set selection, and destroy frees the loaded track and restores the splash background.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

public class SelectTrackMenu extends Menu 
{
   
    
	
	SelectTrackMenu(Font p_Font, Object p_Parent, Image p_Img, int opt) {
		  super( p_Font, p_Parent, p_Img,opt);
		  
		  // Track names sit three per set after the training entry: for set s and track t the key
		  // is INDEX_RSC_Training + (s-1)*3 + t, e.g. set 2, track 1 gives Training+4.
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Training + (GameState.getSet() -1)*3 + 1));
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Training + (GameState.getSet() -1)*3 + 2));
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Training + (GameState.getSet() -1)*3 + 3));
		  insertOption(ResourceBundle.getString(TData.INDEX_RSC_Back));
		  // The title is the set's own name, Set1 offset by set-1.
		  setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Set1 + GameState.getSet() -1 ));
		  setMenuTitlePos(XPOS_FOR_TITLE,YPOS_FOR_TITLE);
		  
		  // Previews the initially highlighted track immediately.
		  lastActions(TData.m_Ironman);
	}
		   	
   
	 public void selectAction(Ironman pLet)
	    {		   
	    	//return
	    	if(getCurrentOption() == 3)
	    	{
	    		cmdAction(TData.backCommand,pLet);
	    	}
	    	else {
	    		
	    			// Tracks are numbered from 1, so option 0 is track 1.
	    			GameState.m_iTrack = getCurrentOption()+1;
			        
		            pLet.launchTrackInfo();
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
        else if (cmd == TData.backCommand)
        {
        	pLet.launchSelectSet(GameState.getSet());
			destroy();
        }
		
	 }
	 
	 protected static final int ID_SELECTTRACKCAMERA = 460089057;
	 
	
		protected void lastActions(Ironman pLet)
		{
	        // show the track
			if (getCurrentOption() != 3) 
			{
				World world = pLet.getWorld();
				// Also set here so getTrackNumber reflects the highlighted option while browsing.
				GameState.m_iTrack = getCurrentOption()+1;
				int pTrackNumber = GameState.getTrackNumber();
				
				// Load the scene (with level geometry)
		        pLet.finishRace();
		        		        			
				// The previous race is ended before the new track geometry is loaded.
				pLet.loadTrack(pTrackNumber);
				
				// Terrain and stadium are made visible, and the truck is hidden below, so only the
				// venue is shown.
				Node levelNode = Utils.FindNodeByID(world, Ironman.ID_TERRAIN);
				levelNode.setRenderingEnable(true);
				Node levelObjectsNode = Utils.FindNodeByID(world, Ironman.ID_STADIUM);
				levelObjectsNode.setRenderingEnable(true);
				
				
				// set a background color!!! 
				Utils.setBackgroundToColor(world,0);
				pLet.getTruck().setRenderingEnable(false);
				
				Object3D levelCamera = world.find(ID_SELECTTRACKCAMERA);
				// Switches to the dedicated preview camera found by its id.
				world.setActiveCamera((Camera) levelCamera);
				
				Object3D obj = Utils.FindObject3DByID(world, 253469715);
				AnimationController ac = (AnimationController) obj;
				// Anchors the found animation so that sequence position 0 is the current time in
				// milliseconds cast to int.
				ac.setPosition( 0.f, (int) System.currentTimeMillis());	
			}

        }
		
		public void destroy() 
		{
			// After the base teardown, the track is released and the garbage collector is
			// requested before the background is reloaded.
			super.destroy();
			
			//liberar el track
			TData.m_Ironman.releaseTrack();
			System.gc();
			
			//show the splash background again
			TData.m_Ironman.loadBackground(0);
		}   
}
