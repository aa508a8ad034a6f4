import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Shows a list of drivers with their times or points, depending on the game state
 */
public class ShowStageTimesPoints extends Menu2 {

	// Values
	boolean m_bDestroyed = false;	
	String m_sStage = "";		
	String m_sStageT = "";		
	Vector m_vDrivers = new Vector();   // List of driver names
	Vector m_vValues = new Vector();   // List of times/points	
		
	// Constants	
	private final static int MAX_TRACKS = 10;
	private final static int MAX_DRIVERS = 3;	
	private int pos_in_mainmenu = 3;	

	
	private final static boolean CONSOLE = false;
	
	/********************************************************************************************************/
	
	/** Draw a list of drivers with times/points (depending on the game state)
	 * @param p_Font the font used to draw the body
	 * @param p_Parent a reference to the parent object that created this menu
	 * @param p_Img an image with the menu background
	 */
	ShowStageTimesPoints (Font p_Font, Object p_Parent, Image p_Img) 
	{
		super (p_Font, p_Parent, p_Img);					
		
		setColorText (0x000000);
		setColorTextSelected (Menu.COLOR_NARANJA2);
		         		
		m_ColorRectBrushSelected = 0;
		m_ColorRectSelected = 0x000000;
		
		setMenuTitlePos(Menu.XPOS_FOR_TITLE, 8);

		switch (TData.m_Ironman.getGameState()) {
			case 20:
				// Stage times
				setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Track_Times));
				for (int iIndex = 0; iIndex < MAX_DRIVERS; iIndex++) {
					int iTime;
					if (!GameState.m_bArcadeMode)
						iTime = ChampionshipRMS.getTimeForPosition(iIndex);
					else
						iTime = TData.m_Ironman.m_viRaceTimes[iIndex];
					
					insertOption(Integer.toString(iIndex + 1));
					m_vDrivers.addElement(ChampionshipRMS.getDriverForPosition(iIndex));
					
					// Integer.MAX_VALUE marks a missing time
					if (iTime != Integer.MAX_VALUE)
						m_vValues.addElement(Utils.timeToString(iTime));
					else
						m_vValues.addElement("XX:XX:XX");
				}
				// The race position is 1-based and the option index is 0-based, so position 1
				// selects the first row.
				setCurrentOption(TData.m_Ironman.m_racePos - 1);
				break;
			case 21:
				{
					// Arcade records, one row per track with a stored record
					setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Track_Records));
					// Only records for tracks 0 to MAX_TRACKS-1 that are found in the store get a
					// row, so the list may hold fewer than MAX_TRACKS entries or none at all.
					if (ArcadeRMS.openStore(true)) {
						for (int iIndex = 0; iIndex < MAX_TRACKS; iIndex++) {
							int iId = RMS.findIndex(ArcadeRMS.recordStore, iIndex);
							if (iId != -1) {
								ArcadeRMS.getRecord(iId, true);
								String sTrack = getStageName(iIndex);
								insertOption(sTrack);
								m_vDrivers.addElement(ArcadeRMS.m_sDriver);
								m_vValues.addElement(Utils.timeToString(ArcadeRMS.m_iTime));
							}
						}
						// The store is closed only when it was opened; if opening fails, no rows
						// are added and the "Empty" option below is used.
						ArcadeRMS.close();
					}
					break;
				}
			case 22:
				{
					// Stage points
					setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Track_Points));
					for (int iIndex = 0; iIndex < MAX_DRIVERS; iIndex++) {
						insertOption(Integer.toString(iIndex + 1));
						m_vDrivers.addElement(ChampionshipRMS.getDriverForPosition(iIndex));
						m_vValues.addElement(Integer.toString(ChampionshipRMS.getPointsForPosition(iIndex)));
					}
					setCurrentOption(TData.m_Ironman.m_racePos - 1);
					break;
				}
			case 23:
				{
					// Championship standings
					setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Championship));
					for (int iIndex = 0; iIndex < MAX_DRIVERS; iIndex++) {
						insertOption(Integer.toString(iIndex + 1));
						m_vDrivers.addElement(ChampionshipRMS.getChampionshipDriverForPosition(iIndex));
						m_vValues.addElement(Integer.toString(ChampionshipRMS.getChampionshipPointsForPosition(iIndex)));
					}
					// The championship position is 1-based like the race position, hence the minus
					// one.
					setCurrentOption(ChampionshipRMS.getUserChampionshipPosition() - 1);
					break;
				}
			default:
				break;
		}
		
		// m_Opciones is still null when no branch inserted an option, such as an unknown state or
		// an arcade store with no records. It must be non-null before its size() is read below.
		if (m_Opciones == null) {				
    		insertOption("Empty");
		}
		
		int topy=20;

		// Arcade records have one header line, the other states two
		if (TData.m_Ironman.getGameState() == 21) {		
			// At most MAX_DRIVERS rows are visible at once. A shorter list shows all of its rows
			// and no scroll arrows.
			if (m_Opciones.size() < MAX_DRIVERS)
			    setNumDisplayOptions(m_Opciones.size());
			else 
			    setNumDisplayOptions(MAX_DRIVERS);
						
			// The rows start below the header lines. Arcade records use a two-font-line offset,
			// while the other states use three because they show a stage and a track line.
			setBaseY(topy + m_Font.getHeight() * 2);			
		} 
		else {
			if (m_Opciones.size() < MAX_DRIVERS)
			    setNumDisplayOptions(m_Opciones.size());
			else 
			    setNumDisplayOptions(MAX_DRIVERS);
			setBaseY(topy + m_Font.getHeight() * 3);
		}
		
        // BaseX is the horizontal center of the screen
		setBaseX(TData.m_Ironman.getWidth() / 2);	
		
		setStartOption(0);
		
		if (TData.m_Ironman.getGameState() == 23) {
			
			// Sets are numbered from 1 here, so set 1 maps to resource 191, the same base the
			// track branch below uses.
			m_sStage = ResourceBundle.getString(TData.INDEX_RSC_Set1 + (GameState.getSet() - 1));													
			
		}
		else if (TData.m_Ironman.getGameState() != 21) {
		
    		int iTrack = GameState.getTrackNumber();
    
    		// Track 0 belongs to no set, so only its own name is shown, as the first header line,
    		// and the second line stays empty.
    		if (iTrack == 0) {
    			m_sStage = getStageName (iTrack);					
    		}
    		else {
    			// Tracks 1-3 give set 0, 4-6 set 1, 7-9 set 2; for example track 5 gives (5-1)/3 =
    			// 1, which selects set name resource 192.
    			int iSet = (iTrack - 1) / 3;
    			m_sStage = ResourceBundle.getString(TData.INDEX_RSC_Set1 + iSet);				
    			m_sStageT = getStageName (iTrack);
    		}
		}
		else {
			//No stage for the arcade records
		}
	
	}
	
	/** Return a string with the name of the selected stage
	 * @param p_iTrack the stage number used to get the associated stage name from the resources file
	 */
	private static String getStageName (int p_iTrack) {
		
		// Stage names are stored from resource 200 upwards, one per track number, so track 0 reads
		// 200 and track 9 reads 209.
		return ResourceBundle.getString(TData.INDEX_RSC_Training + p_iTrack);		
	}
	
	/** Compose the whole list of drivers with titles and scrollbar arrows.
	 * @param gc the graphics object where to paint the screen
	 */
	public void paint(Graphics gc) {
		// This vertical offset must match y_offset in checkOptionSelected, or taps would miss the
		// drawn arrows.
		int posy = 50;
		
		gc.translate (MenuSettings.MENU_OFFSET_X, posy);
		
		paintTitle(gc);
		paintBody(gc);
		
		gc.translate (-MenuSettings.MENU_OFFSET_X, -posy);		
	}	
	
	/** Draws the position, driver and time/points for each row. Highlight the selected row
	 * @param gc the graphics object where to paint the screen	 
	 */
	public void paintBody(Graphics gc) {
		
		int iState, iIndex;
						
		if ( m_bDestroyed )
			return;
		
		iState = TData.m_Ironman.getGameState ();
		
		gc.setFont(m_Font);
		
		int iAltoFont = m_Font.getHeight();		
		
		if (m_Opciones != null) {			
			// The down arrow is placed one arrow height above the bottom of the background image
			// m_Image[INDEX_IMAGE_BESTTIMES_LAYOUT].
			int iInf = Ironman.m_Image[Ironman.INDEX_IMAGE_BESTTIMES_LAYOUT].getHeight() - Ironman.m_Image[Ironman.INDEX_IMAGE_ARROW_180_UP].getHeight();
			int yUp = Platform.Y_OFFSET_UP_ARROW;
			int yDown = iInf + Platform.Y_OFFSET_DOWN_ARROW;
			
				if (m_bUp)  {				
					if (getNumDisplayOptions() < getMaxOption())
					    gc.drawImage (Ironman.m_Image[Ironman.INDEX_IMAGE_ARROW_DOWN], gc.getClipWidth()/2 + 5, yUp, Graphics.TOP|Graphics.HCENTER);
					// m_iUp counts down the frames during which the pressed up arrow image stays
					// shown, after which the normal image returns.
					m_iUp--;
					if (m_iUp == 0) m_bUp = false;
				}
				else {
					if (getNumDisplayOptions() < getMaxOption())
					    gc.drawImage (Ironman.m_Image[Ironman.INDEX_IMAGE_ARROW_UP], gc.getClipWidth()/2 + 5, yUp, Graphics.TOP|Graphics.HCENTER);					
				}
				
				if (m_bDown)  {		
					if (getNumDisplayOptions() < getMaxOption())
					    gc.drawImage (Ironman.m_Image[Ironman.INDEX_IMAGE_ARROW_180_DOWN], gc.getClipWidth()/2 + 5, yDown, Graphics.TOP|Graphics.HCENTER);				
					m_iDown--;
					if (m_iDown == 0) m_bDown = false;
				}
				else {			
					if (getNumDisplayOptions() < getMaxOption())
					    gc.drawImage (Ironman.m_Image[Ironman.INDEX_IMAGE_ARROW_180_UP], gc.getClipWidth()/2 + 5, yDown, Graphics.TOP|Graphics.HCENTER);
				}
				
				int iX = gc.getClipWidth()/30;
				int iTX = (gc.getClipWidth() - (iX * 2)  );
				
				int iPosY = 20 + iAltoFont / 2;				
			
				// Draw the header lines (shadow first)
				gc.setColor (Menu.COLOR_MARRON_OSCURO);
				// The header text is drawn twice, first as a shadow offset by one pixel and then
				// in the highlight colour on top.
				if ((iState == 22) || (iState == 20)) {										
					gc.drawString(m_sStage, gc.getClipWidth()/2 + 1, iPosY + 1, Graphics.TOP|Graphics.HCENTER);
					gc.drawString(m_sStageT, gc.getClipWidth()/2 + 1, iPosY + iAltoFont  + 1, Graphics.TOP|Graphics.HCENTER);					
				}
				else {					
					gc.drawString(m_sStage, gc.getClipWidth()/2 + 1, iPosY + 1, Graphics.TOP|Graphics.HCENTER);					
				}
				
				gc.setColor(Menu.COLOR_NARANJA2);
				if ((iState == 22) || (iState == 20)) {										
					gc.drawString(m_sStage, gc.getClipWidth()/2, iPosY, Graphics.TOP|Graphics.HCENTER);
					gc.drawString(m_sStageT, gc.getClipWidth()/2, iPosY + iAltoFont, Graphics.TOP|Graphics.HCENTER);																
				}
				else {					
					gc.drawString(m_sStage, gc.getClipWidth()/2, iPosY, Graphics.TOP|Graphics.HCENTER);					
				}											
				
				/* Draw the different options*/
				for (iIndex=m_iOptionStart; iIndex<getMaxOption(); iIndex++) {
					// Only the rows inside the visible window, from m_iOptionStart to
					// m_iOptionsAtOnce further, are drawn.
					if (iIndex < (m_iOptionStart + m_iOptionsAtOnce) ) {
						int iBY, iXdiv2;
						
						iBY = getBaseY ();
						iXdiv2 = gc.getClipWidth() / 2;	// Position for the middle column				
									
						// Each row takes 1.25 font heights; for example, a font height of 16 gives
						// a 20 pixel pitch.
						iBY += ((iIndex - m_iOptionStart) * (iAltoFont + iAltoFont / 4) );						
						
						if (iIndex == m_OpcionActual) {
							gc.setStrokeStyle(Graphics.SOLID);
							gc.setColor(0);
						}
						else {
							gc.setStrokeStyle(Graphics.SOLID);
							gc.setColor(0);							
						}
						
						// No row background for the arcade records
						if (TData.m_Ironman.getGameState() != 21)
						    gc.fillRoundRect(iX, iBY, iTX, iAltoFont, 3, 3);
						
						if (iIndex == getCurrentOption ())
							gc.setColor (Platform.SHOWRECORDS_TEXT_SELECTED);
						else
							gc.setColor (Platform.SHOWRECORDS_TEXT_NOTSELECTED);
							
						if (TData.m_Ironman.getGameState() == 21) {
							/* Draw line*/
							if (m_vDrivers.size() > 0) {
								/* Show arcade mode records*/
								gc.drawString(((String) m_Opciones.elementAt(iIndex)), iXdiv2, iBY, Graphics.TOP|Graphics.HCENTER);
								// In arcade mode the driver name and time vectors hold one entry
								// per inserted option, so they share the option index. The "Empty"
								// placeholder has no entry, which the size check above skips.
								gc.drawString (((String)m_vDrivers.elementAt(iIndex)), iX + 6, iBY, Graphics.TOP|Graphics.LEFT);
								gc.drawString (((String)m_vValues.elementAt(iIndex)), gc.getClipWidth() - iX - 6, iBY, Graphics.TOP|Graphics.RIGHT);
							}
						}
						else {
							/* Draw line*/
							gc.drawString (((String) m_Opciones.elementAt(iIndex)), iX + 6, iBY, Graphics.TOP|Graphics.LEFT);
							// Each state inserts a name and a value for every option, so all three
							// vectors stay the same length.
							gc.drawString(((String)m_vDrivers.elementAt(iIndex)), iXdiv2, iBY, Graphics.TOP|Graphics.HCENTER);
							gc.drawString(((String)m_vValues.elementAt(iIndex)), gc.getClipWidth() - iX - 6, iBY, Graphics.TOP|Graphics.RIGHT);							
						}
					}
				}			
		}
		
	}
	
	/** Once the select command is pressed:
	 * 	- After the stage times: show the stage race points
	 * 	- After the stage points: show the championship points
	 *  - After the championship standings:
	 *    - If the progress is not at the end of a set, restore the championship state
	 *    - If the human player has finished at position 1, show the podium for the set
	 *    - Otherwise, step the progress back and show the lost championship dialog
	 * 	- In other cases: go to the main menu
	 */	
	public void selectAction (Ironman pLet) {
										
		if (TData.m_Ironman.getGameState() == 20) 
		    pLet.launchShowTrackRacePoints ();
		else if (TData.m_Ironman.getGameState() == 22) 		    							
            pLet.launchShowChampionshipPoints ();
		else if (TData.m_Ironman.getGameState() == 23) {
			
			// Progress values 13, 23 and 33 mark the end of the first, second and third set.
			if ((ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET1_TRACK_3_DONE) || (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET2_TRACK_3_DONE) ||
			    (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET3_TRACK_3_DONE)) {			    	
    			
				/* 1. Check if the user has finished at position 1.*/
			    if (ChampionshipRMS.getUserChampionshipPosition () == 1) {
			        /* 1.1 Show the podium for the finished set and store the progress*/
			    	if (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET1_TRACK_3_DONE) {
			    		pLet.launchLoadPodium (42);
			    		ChampionshipRMS.setAndStoreProgress (ChampionshipRMS.STATE_SET1_WIN);
			    	}
			    	else if (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET2_TRACK_3_DONE) {
			    		pLet.launchLoadPodium (43);
			    		ChampionshipRMS.setAndStoreProgress (ChampionshipRMS.STATE_SET2_WIN);
			    	}
			    	else {
			    			pLet.launchLoadPodium (44);
				    		ChampionshipRMS.setAndStoreProgress (ChampionshipRMS.STATE_SET3_WIN);
				    		
				    		// Reset the championship status
				    		ChampionshipRMS.reset();
			    	}			    	
			    }
				else {
					/* Show the lost championship dialog*/
					if (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET1_TRACK_3_DONE) {
						// When the set is lost, progress is stepped back to a value before that
						// set, so the set can be replayed.
						ChampionshipRMS.setAndStoreProgress (ChampionshipRMS.STATE_QUALIFIED_SET1);
					}
			    	else if (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET2_TRACK_3_DONE) {
			    		ChampionshipRMS.setAndStoreProgress (ChampionshipRMS.STATE_SET1_WIN);
			    	}
			    	else {
				    		ChampionshipRMS.setAndStoreProgress (ChampionshipRMS.STATE_SET2_WIN);
			    	}		
					
			    	pLet.launchDlgLostChampionship (this);					
				}		
			}
			else {
				/* Not at the end of a set: restore the championship state*/
				ChampionshipRMS.restoreState ();					
			}											
		} 
		else 					
			pLet.launchMainMenu (false, pos_in_mainmenu);
		
		// The vectors are cleared, and m_bDestroyed stops any later paintBody call from drawing.
		destroy();		
	}	
	
	public void menuFire (Ironman pLet) {
		super.menuFire(pLet);
		// The parent class handles the fire input first, and then the selection is acted on.
		selectAction(pLet);
	}
	
	/** Check if we pressed in the down arrow or up arrow.	 
	 * @param x the x component of the input pointer
	 * @param y the y component of the input pointer
	 * @param pLet a reference to the root object
	 * @return true if we pressed in the up or down arrow. False otherwise (any other input point)
	 */
	public boolean checkOptionSelected (int x, int y, Ironman pLet) {	
		
		// We've only got to worry about this if we have more
		// options than appear on screen at one time
		if (getNumDisplayOptions() >= getMaxOption())
			return false;		
		/* 		    
			        |-----------|
			        |    16     | Margin to the left and to the right (we support 16 pixels offset)
			        |-----------|
			     ___ ______ ___
			     |            |
			     |    #^#     |  Arrow up		    
			     |____________|
			     |            |
			     |            |
			     |            |
			     |    #V#     |  Arrow down
			     |____________|                      
		 */
		int margin = 16;		
		int arrowHeight = Ironman.m_Image[Ironman.INDEX_IMAGE_ARROW_180_UP].getHeight();			
		int y_offset = 50;
		int iInf = Ironman.m_Image[Ironman.INDEX_IMAGE_BESTTIMES_LAYOUT].getHeight() - arrowHeight;
		int yUp = y_offset + 8 + arrowHeight /2; 
		int yDown = y_offset + iInf - 4;	
		// The arrow's x position mirrors the paint code's clip width / 2 + 5, taking 160 as half
		// the width, and shifted by the menu offset.
		int xArrow = MenuSettings.MENU_OFFSET_X + 160 + 5;			
		
		// First: Fast X coordinate check (if we didn't press in the right zone just exit)
		if (( x < xArrow - margin) || (x > xArrow + margin))  
			return false;
		
		// Second: Fast Y coordinate check (if we didn't press in the right zone just exit)
		if (( y < yUp - margin) || (y > yDown + margin))  
			return false;		
		
		// Taps between the up and down zones fall through and return false.
		if (y < yUp + margin) {
			// We pressed in the up arrow
			menuUp();			
			return true;			
        } else if (y > yDown - margin) {
            // We pressed in the down arrow
        	menuDown();            
            return true;
        } else
            return false;
	}	
	
	public void cmdAction(Command cmd, Ironman pLet) {
		if (cmd == TData.okCommand) {

			selectAction (pLet);
		}
	}
	
	public void destroy () {
		
		super.destroy();
		
		if (m_vDrivers != null)
		    m_vDrivers.removeAllElements();
		if (m_vValues != null)
		    m_vValues.removeAllElements();
		// The flag is set after clearing, so paintBody returns early from then on.
		m_bDestroyed = true;		
	}
}
