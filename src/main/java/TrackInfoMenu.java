/*
 * Menu screen listing the chosen track's name, length and lap count over a map image. Outside
 * arcade mode, the constructor replaces the current track with a geometry-only load of GameState's
 * track. It also turns on terrain and stadium, hides the truck, switches to the track-selection
 * camera and restarts an animation. OK or fire tear down the previous screen and this one, then
 * start the countdown; back or main menu tear down this one and hand control to
 * finishTrackInfoMenu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.World;


public class TrackInfoMenu extends Menu
{
	TrackInfoMenu(Font p_Font, Object p_Parent, Image p_Img) 
	{
		super(p_Font, p_Parent, p_Img, 0);
		
		setMenuTitleText(ResourceBundle.getString(TData.INDEX_RSC_Track_Info));
		setMenuTitlePos(XPOS_FOR_TITLE, YPOS_FOR_TITLE);

		if (!GameState.m_bArcadeMode)
		{
			World world = TData.m_Ironman.getWorld();
		
			// The old track is removed first because addTrack attaches a new group and replaces
			// m_Track. Without this, the old group would stay in the world with nothing left to
			// remove it.
			if (TData.m_Ironman.m_track != null)
				TData.m_Ironman.m_track.removeFromWorld(world);
		
			int numTrack = GameState.getTrackNumber();

			// Geometry only: this screen just shows the scene, so control points, power-ups and
			// limits are skipped.
			TData.m_Ironman.m_track.addTrack(world, numTrack, true);

			Utils.FindNodeByID(world, Ironman.ID_TERRAIN).setRenderingEnable(true);
			Utils.FindNodeByID(world, Ironman.ID_STADIUM).setRenderingEnable(true);
			Utils.setBackgroundToColor(world, 0);

			TData.m_Ironman.getTruck().setRenderingEnable(false);

			world.setActiveCamera((Camera) world.find(SelectTrackMenu.ID_SELECTTRACKCAMERA));

			AnimationController ac = (AnimationController)Utils.FindObject3DByID(world, 253469715);
			// Puts the animation at sequence time 0 for the current world time, restarting it from
			// the beginning. The cast keeps only the low 32 bits of the clock.
			ac.setPosition(0, (int) System.currentTimeMillis());
		}
	}	


    public void paintBody(Graphics g)
	{
		g.setFont(MenuSettings.FONT_SYSTEM_PLAIN_SMALL);

		int iPosY = 55;
		int iPosX = 50;

		// Each block is drawn twice, black then colored. The labels share one position, so the
		// colored pass covers the black one, while the values are shifted one pixel to leave a
		// shadow.
		drawTrackConstInfo(g, iPosX, iPosY, false);
		drawTrackConstInfo(g, iPosX, iPosY, true);
		drawTrackVarInfo(g, iPosX, iPosY, false);
		drawTrackVarInfo(g, iPosX, iPosY, true);

		int trackNumber = GameState.getTrackNumber();
		g.drawImage( Ironman.m_Image[Ironman.INDEX_HUD_TRACK], Ironman.HUDMAP_POSX[trackNumber] + 170, g.getClipHeight(), Graphics.BOTTOM|Graphics.LEFT );
    }

	/**
	 * Labels sit at 0, 2.25 and 4.5 font heights below aPY; with a 12-pixel font that is 0, 27 and
	 * 54.
	 */
	public static void drawTrackConstInfo(Graphics g, int aPX, int aPY, boolean p_bNormal)
	{
		int ifh = g.getFont().getHeight();

		if (p_bNormal)
			g.setColor(TData.COLOR_SOFTKEY);
		else
			g.setColor(0);

		String sName = ResourceBundle.getString(TData.INDEX_RSC_Name);
		String sLong = ResourceBundle.getString(TData.INDEX_RSC_Length);
		String sLaps = ResourceBundle.getString(TData.INDEX_RSC_Laps);

		g.drawString(sName, aPX, aPY, Graphics.TOP|Graphics.LEFT );
		g.drawString(sLong, aPX, aPY+(int)(ifh*2.25f), Graphics.TOP|Graphics.LEFT );
		g.drawString(sLaps, aPX, aPY+(int)(ifh*4.5f), Graphics.TOP|Graphics.LEFT );
	}

	public static void drawTrackVarInfo(Graphics g, int aPX, int aPY, boolean p_bNormal)
	{
		int ifh = g.getFont().getHeight();
		int iPosY = (p_bNormal) ? aPY : aPY+1;
		// Values start one font height under aPY, so each sits on the row below its label.
		iPosY+=ifh;

		if (p_bNormal)
			g.setColor(Platform.MENU_TEXT_NOTSELECTED);
		else
			g.setColor(0);

		int trackNumber = GameState.getTrackNumber();

		// Track 2 reads key 202 for the name and key 1002 for the length.
		String sName  = ResourceBundle.getString(TData.INDEX_RSC_Training + trackNumber);
		String sLong  = ResourceBundle.getString(TData.INDEX_RSC_LengthStageTraining + trackNumber);
		String trackLaps = ""+GameState.m_numTrackLaps;
	
		g.drawString(sName, aPX, iPosY, Graphics.TOP|Graphics.LEFT );
		g.drawString(sLong, aPX, iPosY+(int)(ifh*2.25f), Graphics.TOP|Graphics.LEFT );
		g.drawString(trackLaps, aPX, iPosY+(int)(ifh*4.5f), Graphics.TOP|Graphics.LEFT );
	}


	public void selectAction(Ironman pLet)
	{
		// The previous screen is destroyed before this one, and the countdown starts only after
		// both are released.
		if (pLet.m_Previous != null)
			pLet.m_Previous.destroy();

		destroy();
		
		pLet.launchCountDown();
	}


    public void menuFire(Ironman pLet)
    {
        super.menuFire(pLet);
		selectAction(pLet);
    }

	public void  cmdAction(Command cmd, Ironman pLet)
	{
        if(cmd == TData.okCommand)
            selectAction(pLet);
		else if (cmd == TData.mainmenuCommand || cmd == TData.backCommand)
		{
			// destroyed first: destroy removes the current track, which the next screen replaces
			destroy();
			pLet.finishTrackInfoMenu();
		}
	}

	public void destroy()
	{
		super.destroy();

		Track track = TData.m_Ironman.getTrack();
		if (track!=null)
			track.removeFromWorld(TData.m_Ironman.getWorld());

		if (!GameState.m_bArcadeMode)
		{
			TData.m_Ironman.loadBackground(0);
		}
		System.gc();
	}

}
