/*
 * Runs a 3D racing game on a full-screen MIDP canvas that owns the game state number, the M3G
 * world and the per-frame loop. executeOnce measures the frame delta and repaints. paint has
 * paintAll draw into a 320x240 offscreen image, which is then copied to the screen rotated.
 * paintAll advances the game through updateBeforeRender, renders the world with Graphics3D, and
 * overlays the HUD, the menu, dialog or form, and the soft keys. The launch methods switch screens
 * by resetting the soft-key commands, replacing the current menu, dialog or form, loading images
 * into the shared m_Image slots and calling changeMode. Key, pointer and command events are routed
 * by state to the active screen or to race input.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

/**
 * Extends Canvas for drawing and for key and pointer input, and listens for commands. Commands are
 * not handed to the platform: the overridden addCommand keeps them in leftSoftCommand and
 * rightSoftCommand, and drawSoftKeys paints them.
 */
public class Ironman extends Canvas implements CommandListener
{
	public static final String m_contentPath = "/";

	private boolean m_paused_game = false;
	/**
	 * Upper bound in milliseconds on the delta that game logic sees during states 100 to 120 or
	 * while paused. For example, a 200 ms stall is processed as 80 ms, so cars and camera advance
	 * by at most one capped step per frame.
	 */
	protected static final int MIN_DELTATIME_TO_BE_PLAYABLE = 80;
	protected static final int TIMETOLOADAPPLICATION = 500;
	/**
	 * Not final because startApp raises it to 2800 when GameMIDlet.m_kongzhong is set. That delays
	 * the move from the logo state to the scene intro and leaves room for the second logo, which
	 * appears after TIMETOLOGO2.
	 */
	protected static int TIMETOSWERVEINTRO	 = 1400;
	protected static final int TIMETOLOGO2 = 1400;
	protected static final boolean DO_SWV_INTRO = true;
	protected static final int NUM_AI_CARS = 2;
	public static final int NUM_RACELAPS = 3;
	protected static final boolean TESTING_DIALOGS = false;
	protected static final boolean CHEAT = false;
	protected static final boolean SWERVEDEBUG = false;
	protected static final boolean GOTO_RACING = false;
	protected static final boolean USE_TOP_CAMERA = false;
	protected static final boolean UNLOAD_IMAGES_WHEN_NOT_NEEDED = false;
	/**
	 * Compared with MyMath.squareOfDistance2D in updateRace, so the actual switch distance is the
	 * square root of 2, about 1.41 world units.
	 */
	protected static final float SQUAREOFDISTANCE_TO_REPLACEMENT_MODEL = 2.0f; // beyond this squared distance the AI cars use the simpler model

	protected int m_Image_MenuLayout_width;

	//////////////////// INTERFACE ////////////////////
	protected GameMIDlet m_midlet = null;

	protected Graphics3D g3d = null;

	protected DynCamera m_DynCamera = null;

	// Race data

	protected int m_raceLap = 0;
	/**
	 * The user car's 1-based place from getUserPos, recomputed on every race frame and shown on
	 * the HUD and in the race-over summary.
	 */
	protected int m_racePos;
	protected int m_raceTime 			= 0;
	protected int m_raceLapTime 		= 0;
	protected int m_raceLastLapTime 	= 0;
	/**
	 * processEndRace fills this with one total time per car, user first. A broken car gets
	 * Integer.MAX_VALUE. The array is then handed to ChampionshipRMS.assignStageTimes.
	 */
	protected int [] m_viRaceTimes 		= new int[NUM_RACELAPS];


	// Processing Loop
	private int m_currentTime 	= 0;
	/**
	 * 0 means no frame has been timed since the last changeMode, so executeOnce reports a delta of
	 * 0 for the next call.
	 */
	private long m_lastFrame;
	private int m_deltaTime;
	private	int m_numFrames				= 0;

	// In race display
	protected int m_raceLastLapTimeCounter;
	/**
	 * Holds one entry per lap of GameState.m_numTrackLaps, preset to Integer.MAX_VALUE in
	 * loadStage. A lap still at that value is printed as destroyed in the race-over summary.
	 */
	protected int [] m_raceLapTimes;
	protected int m_raceWrongWayTimer;
	/**
	 * Starts at -1, meaning no slide has run yet. launchMainMenu sets it to MAINMENU_SLIDINGTIME
	 * only from -1, pausing sets it again, and updateBeforeRender counts it down to 0.
	 */
	protected int m_slideMainMenuTimer = -1; // if > 0 then the main menu is sliding in
	/**
	 * Both message timers run for 3000 ms and exclude each other: powerupReached zeroes the damage
	 * timer and setWarningDamage zeroes the power-up timer, so at most one banner is drawn at a
	 * time.
	 */
	protected int m_catchPowerupTimer;
	protected int m_warningDamageTimer;
	protected int m_warningDamageAmount;

	///////////////////////////////////////// RACE ///////////////////////////////////////////

	protected World m_world;
	public Track m_track;
	protected IronCar [] m_cars;
	protected IronCar m_carUser;

	protected Node m_truck; // ironman truck (intro, menu and podium)
	protected Group m_truckParent = null;
	protected Object3D m_Podium;
	protected AnimationController m_PodiumAnim;

	protected Image2D m_imBackground = null;

	/**
	 * This single integer drives the whole flow. 0 is the logo, 1 the scene intro, 2 the 3D intro,
	 * 4 to 50 menus, forms and dialogs, 100 the countdown, 101 the pause menu, 110 the race, 120
	 * the race-over screen, and 200 loads straight into a race. Only changeMode writes it.
	 */
	private int m_gameState = 0;
	private int m_oldGameState; // para saber a donde volver cuando estas en el menu de pausa

	////////////////////////// POWER UPS ///////////////////////////////
	protected PowerUp m_powerups;

	//////////////////////// Pickup power up in use //////////////////////
	protected int m_powerupInUse = PowerUp.POWERUP_NULL;

	////////////////////////// HUD ///////////////////////////////
	protected int m_iClipWidth;
	protected int m_iClipHeight;

	public static Sound m_sound;

	protected static int m_hudmap_width;
	protected static int m_hudmap_height;
	/**
	 * Left x of the minimap for each track number, indexed by GameState.getTrackNumber() in
	 * draw2D. Its ten entries cover tracks 0 to 9.
	 */
	protected static final int [] HUDMAP_POSX = 	{4 ,4 ,12,8 ,16,6 ,3 ,8 ,7 ,9 };
	/**
	 * The minimap's top sits this many pixels above the bottom of the 240-pixel frame, at y 240 -
	 * 69 = 171.
	 */
	protected static final int HUDMAP_HEIGHT = 69;

	///////////////////////////////// INTRO ///////////////////////////
	protected int m_introCurrentStage = 0;
	protected Node m_introCurrentCamera = null;
	float [] m_introCameraPositionLastFrame = new float[3];
	protected AnimationController introAC;
	protected float[] m_dummyForTruckPos = new float[3]; // cojo el translation del truck del intro
	/**
	 * Horizontal crop offset into the background image, moved by updateBackground and applied by
	 * loadBackground. It starts at 0 and only decreases, and Java's float % keeps the dividend's
	 * sign, so it stays in (-320, 0].
	 */
	protected float m_Background_Crop = 0;
	public static final int BACKGROUND_WIDTH  = 320;
	public static final int BACKGROUND_HEIGHT  = 250;

	protected Group m_introNode;
	protected boolean m_introRunning;

	///////////////////////////////// LAYERS TEXT ///////////////////////////
	protected int m_textLayerWidth;
	protected int m_textLayerHeight;
	static int [] m_textLayerImagePixels = null;

	///////////////////////////////// LAYOUTS ///////////////////////////
	protected int m_ingameTopLayoutHeight = 0;
	protected int m_ingameBotLayoutHeight = 0;

	/**
	 * Set when the in-game top layout must be repainted in full, for example at the start of the
	 * countdown or on resume. draw2D clears it after drawing the layout image. The countdown
	 * update also reads it to decide whether the user car evolves.
	 */
	public static boolean bRedrawFullInGameInterface = true;

	// ingame layout
	protected int m_oldDamage = 0;
	/**
	 * The HUD values last drawn. draw2D repaints the damage bar, lap or position only when the
	 * current value differs, and -1 forces the first draw.
	 */
	protected int m_oldRaceLap = -1;
	protected int	m_oldRacePos = -1;

	// offscreen buffer
	protected Image m_layerImage = null;
	/**
	 * Graphics of the 320x240 offscreen image that paintAll draws into every frame; paint then
	 * copies that image rotated onto the screen.
	 */
	protected Graphics m_layerImageGC = null;

	protected static boolean m_bRepaintCinemascope = false;

	protected static String m_lastError = "No error";

	/**
	 * True from loadStage until stopIntroAndLoadRotatingCar. launchMainMenu checks it to decide
	 * whether race objects still have to be torn down.
	 */
	protected static boolean m_inrace = false;

	// para el logo de inicio
	private static boolean m_first_logo = true;

	/**
	 * Toggled on every frame in executeOnce, so the intro music call is made only on alternate
	 * frames.
	 */
	protected static boolean music_check = false;
	/**
	 * When false, updateBeforeRender ignores pressed keys entirely.
	 */
	protected static boolean keyboard_active = true;



	/**
	 * Builds every shared command in TData with a label taken from ResourceBundle, so the bundle
	 * must already be loaded. The command type decides which soft key addCommand puts it on. The
	 * priorities go to the Command constructor, but this canvas never reads them.
	 */
	public static void InitCommands(){
		TData.quitCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Exit)	, Command.EXIT		, 1);
		TData.cancelCommand 	= new Command(ResourceBundle.getString(TData.INDEX_RSC_Cancel)	, Command.CANCEL	, 1);
		TData.backCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Back)	, Command.BACK		, 2);
		TData.mainmenuCommand 	= new Command(ResourceBundle.getString(TData.INDEX_RSC_Quit)	, Command.BACK		, 2);
		TData.selectCommand 	= new Command(ResourceBundle.getString(TData.INDEX_RSC_Select)	, Command.ITEM		, 3);
		TData.okCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Ok)	, Command.OK		, 3);
		TData.helpCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Help)	, Command.HELP		, 3);
		TData.skipCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Skip)	, Command.ITEM		, 3);
		TData.raceCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Race)	, Command.ITEM		, 3);
		TData.yesCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Yes)	, Command.OK		, 3);
		TData.noCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_No)	, Command.BACK		, 3);
		TData.pauseCommand 		= new Command(ResourceBundle.getString(TData.INDEX_RSC_Pause)	, Command.ITEM		, 3);
		TData.continueCommand 	= new Command(ResourceBundle.getString(TData.INDEX_RSC_Continue)	, Command.ITEM		, 3);
		TData.nextCharSetCommand= new Command(ResourceBundle.getString(TData.INDEX_RSC_ChangeCharset)	, Command.SCREEN	, 3);
	}

	/**
	 * Drops all command references and builds them again, which picks up labels from whatever
	 * bundle is currently loaded. A command still held in leftSoftCommand or rightSoftCommand
	 * refers to the old object, so identity checks such as cmd == TData.okCommand fail until the
	 * screen adds its commands again.
	 */
	public static void reloadCommands() {
		TData.quitCommand 		= null;
		TData.cancelCommand 	= null;
		TData.backCommand 		= null;
		TData.mainmenuCommand 	= null;
		TData.selectCommand 	= null;
		TData.okCommand 		= null;
		TData.helpCommand 		= null;
		TData.skipCommand 		= null;
		TData.raceCommand 		= null;
		TData.yesCommand 		= null;
		TData.noCommand 		= null;
		TData.pauseCommand		= null;
		TData.continueCommand	= null;
		TData.nextCharSetCommand= null;
		System.gc();
		InitCommands();
	}

	/**
	 * Registers the Display in TData and switches to full-screen mode. Loading is left to
	 * startApp, and until g3d is set, paintAll only clears the frame to black.
	 */
	public Ironman(GameMIDlet midlet)
	{
		m_midlet = midlet;
		TData.m_Display = Display.getDisplay( m_midlet );
		this.setFullScreenMode(true);
	}

	/**
	 * Clears the application pause flag and forces a full in-game layout redraw, because the
	 * cached HUD values alone would not repaint the static top image.
	 */
	public static void resumeApp()
	{
		GameMIDlet.APPLICATION_PAUSED = false;
		bRedrawFullInGameInterface = true;
	}

	/**
	 * Runs start-up in an order the later steps depend on: offscreen buffer, Graphics3D, TData,
	 * the settings and championship stores, the language bundle, then commands (whose labels need
	 * the bundle), sound and intro logos. The isRestart argument is not read.
	 */
	public void startApp(boolean isRestart)
	{
		setCommandListener(this);
		if ( GameMIDlet.m_kongzhong )
			TIMETOSWERVEINTRO = 2800;

		// buffer de imagen
		m_layerImage = Image.createImage( 320, 240 );
		m_layerImageGC = m_layerImage.getGraphics( );

		// Fills the new buffer with magenta before the first frame is drawn into it.
		m_layerImageGC.setColor( 0xff00ff );
		m_layerImageGC.fillRect( 0, 0, 320, 240 );

		// Setting g3d is what lets paintAll start running logic and 3D rendering instead of only
		// clearing the frame.
		g3d = Graphics3D.getInstance();
		// Randomize
		Utils.m_Random.setSeed(System.currentTimeMillis());

		// TData es la clase que contiene datos estaticos comunes
		TData.Init(this); // ojo!! inicializa el canvas
		{ // RMS
			// Set when the settings store has to be reset; it then forces the championship store
			// to be wiped and recreated as well.
			boolean bDelete = false;
			// Try to open settings or else we create them if it is the first time
			GameSettings.init();
			// openStore(false) fails when the store does not exist yet, so the first run creates
			// it and writes the default settings.
			if (!GameSettings.openStore(false)) {
				// Create new Save record
				GameSettings.openStore(true);
				GameSettings.recordDefaultSettings();
			} else {
				// Apply settings
				GameSettings.loadKeys();
				GameSettings.m_iVersion = 0;
				if (GameSettings.m_iVersion == Integer.MIN_VALUE) {
					bDelete = true;
					GameSettings.deleteRecords();
					GameSettings.recordDefaultSettings();
				}
			}
			GameSettings.close();

			// Load the championship and arcade rms
			if (!ChampionshipRMS.openStore(false)) {
				ChampionshipRMS.openStore(true);
				ChampionshipRMS.create();
			} else {
				// A settings reset also wipes and recreates the championship records; otherwise
				// the saved championship is loaded.
				if (bDelete) {
					ChampionshipRMS.deleteRecords();
					ChampionshipRMS.create();
				} else {
					ChampionshipRMS.load();
				}
			}
			// Cargar el bundle con el lenguaje elegido
			ResourceBundle.loadBundle( this , m_contentPath);

			// Cargo los nombres de los pilotos de la IA en m_vsDRIVER
			for(int iIndex = 0; iIndex < 2; iIndex++)
			{
				// Slot 0 of m_vsDRIVER is the name later passed to ArcadeRMS.addScore. Slots 1 and
				// 2 get the two AI driver names from consecutive bundle entries starting at
				// INDEX_RSC_Driver_1.
				ChampionshipRMS.m_vsDRIVER[iIndex+1] = ResourceBundle.getString(TData.INDEX_RSC_Driver_1 + iIndex);
			}
		}

		// A missing bundle is only logged to standard output, and start-up continues regardless.
		if(!ResourceBundle.m_Loaded)
		{
			System.out.println("Error: ResourceBundle not loaded");
		}
// COMMANDS

		InitCommands();

		m_sound = new Sound();

		m_textLayerWidth = 150;
		m_textLayerHeight = 210;

		loadImagesIntro();

		System.gc();
	}

	// getter for IronCar
	public World getWorld() { return m_world; }

	public int getRaceLapTime(int pNumLap) { return m_raceLapTimes[pNumLap];}

	public int getGameState() { return m_gameState; }

	public void deactivateIntroSound() { m_sound.stopIntroMusic();	}

	/**
	 * Shows a banner for the power-up the user car now holds, for 3000 ms. draw2D finds its text
	 * through PowerUp.PowerResourceIndex[m_powerupInUse]. When the timer runs out,
	 * updateBeforeRender resets the power-up to POWERUP_NULL.
	 */
	public void powerupReached()
	{
		m_catchPowerupTimer = 3000;
		m_warningDamageTimer = 0;
		m_powerupInUse = m_carUser.getPowerUp();
	}

	/**
	 * Starts the 3000 ms damage banner, which shows amountDamage followed by " %".
	 */
	public void setWarningDamage(int amountDamage)
	{
		m_warningDamageTimer = 3000;
		m_catchPowerupTimer = 0;
		m_warningDamageAmount = amountDamage;
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// BACKGROUND

	protected void loadBackground(int pBackNumber)
	{
		// The background image is loaded once and kept across worlds. Each call attaches it to the
		// current world's Background with the current crop offset, so a new world scrolls from
		// where the previous one stopped.
		if( m_imBackground == null )
			m_imBackground = (Image2D)Utils.LoadScene("back1");

		Background bg = m_world.getBackground();
		bg.setImage(m_imBackground);
		bg.setCrop((int)m_Background_Crop, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
		// REPEAT horizontally lets the crop window slide past the image edge and wrap around;
		// BORDER vertically fills whatever lies beyond the image height.
		bg.setImageMode(Background.REPEAT, Background.BORDER);
	}
	//////////////////////////////////////////////////////////////////////////////////
	//
	// updateBackground
	//
	// Mueve el background para que dé sensación de movimiento
	//

	protected void updateBackground(int pDeltaTime)
	{
		// Returns without effect before a world or background exists, which is the case while the
		// logo is shown.
		if (m_world == null) return;
		Background bg = m_world.getBackground();
		if (bg == null) return;
		// The step uses integer arithmetic. A 50 ms frame gives 6*50/60 = 5, moving the crop 5
		// pixels left, and any frame under 10 ms moves nothing. Taking the result modulo
		// BACKGROUND_WIDTH wraps the offset every 320 pixels.
		m_Background_Crop = (m_Background_Crop - 6*pDeltaTime/60) % BACKGROUND_WIDTH;
		bg.setCrop((int)m_Background_Crop, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// Anade el track pedido al mundo
	//

	public void loadTrack(int pTrackNumber)
	{
		// releaseTrack always leaves m_track null, so a new Track is built below on every call.
		releaseTrack();

		if (m_track == null) {
			m_track = new Track();
		}
		m_track.addTrack(m_world, pTrackNumber);
	}

	/**
	 * Detaches the track from m_world and drops it, and does nothing when no track is loaded.
	 * m_world must still be the world the track was added to.
	 */
	public void releaseTrack()
	{
		if (m_track != null) {
			m_track.removeFromWorld(m_world);
			m_track = null;
		}
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// deactivateKeyboard / activateKeyboard
	//

	protected void deactivateKeyboard() { 	keyboard_active = false; }
	protected void activateKeyboard() { 	keyboard_active = true; }

	/////////////////////////////////////////////////////////////////////////
	//
	// loadStage(pTrackNumber)
	//
	// Cargo la carrera con el track apropiado
	//


	protected void loadStage(int pTrackNumber)
	{
		// First tears down any previous race: commands, intro music, power-ups, track, camera,
		// minimap image, lap times and all three cars. It then collects garbage before allocating
		// the new race's track, background, countdown images, cars, power-ups and chase camera. It
		// expects m_world to be the main scene containing ID_STADIUM, and m_truck to be loaded.
		removeCanvasCommands();
		deactivateIntroSound();
		m_powerups = null;

		releaseTrack();

		if (m_DynCamera != null)
		{
			m_DynCamera.removeFromWorld(m_world);
			m_DynCamera = null;
		}
		if (m_Image[INDEX_HUD_TRACK] != null)
		{
			m_Image[INDEX_HUD_TRACK] = null;
		}
		m_raceLapTimes = null;

		if (m_cars != null)
		{
			// Indices 0 to NUM_AI_CARS cover the user car plus the two AI cars, all three slots of
			// m_cars.
			for (int i = 0; i <= NUM_AI_CARS; i++)
			{
				m_cars[i].destroy();
				m_cars[i] = null;
			}
			m_cars = null;
		}

		System.gc();

		m_raceTime = 0;
		m_raceLap = 0;
		m_raceLastLapTime = 0;
		m_raceLapTime 		= 0;
		m_raceLastLapTimeCounter = 0;

		if( m_CurrentMenu != null )
		{
			m_CurrentMenu.setMenuTitleText("");
		}
		m_bRedrawLayout = true;

		// TRACK IN GAME
		loadTrack(pTrackNumber);

		// BACKGROUND
		loadBackground(0);

		// IMAGES
		unloadImages();
		loadImagesForCountDown();
		// COCHES, POWERUPS Y OTROS OBJETOS
		Utils.FindNodeByID(m_world, ID_STADIUM).setRenderingEnable( false );

		// Desactivo el truck del menu durante la carrera
		m_truck.setRenderingEnable(false);

		// Cars read the track through a static reference, so it has to be set before any car is
		// constructed.
		IronCar.SetTrack(m_track);

		m_cars = new IronCar[NUM_AI_CARS + 1];

		// Slot 0 is always the user car, and m_carUser refers to the same object. getUserPos,
		// updateRace and the minimap all depend on that order.
		m_carUser = m_cars[0] = new IronCar(0, m_world, m_cars, m_sound);

		for (int i = 1; i <= NUM_AI_CARS; i++)
		{
			m_cars[i] = new IronCarAI(i, m_world, m_cars, m_sound);
		}
		// Sized by the selected track's lap count from GameState, not by NUM_RACELAPS.
		m_raceLapTimes = new int[GameState.m_numTrackLaps];

		for( int i = 0; i < GameState.m_numTrackLaps; i++ )
			m_raceLapTimes[i] = Integer.MAX_VALUE;

		m_powerups = new PowerUp(m_track, m_world);

		// The chase camera is placed at the terrain's top height, follows the user car and becomes
		// the active camera. Its aspect ratio uses the full 320x240 clip, although the race
		// viewport set in paintAll is shorter.
		m_DynCamera = new DynCamera(m_world);
		m_DynCamera.setDynZpos(m_track.getTerrainTopZpos());
		m_DynCamera.attachTo(m_carUser);
		m_world.setActiveCamera(m_DynCamera.getCamera());
		int height = m_iClipHeight;
		Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth)/(float)height);

		try {
			// The minimap file name is built from the track number; for example, track 3 loads
			// /hud_track3.png. Its size is cached in the static m_hudmap_width and
			// m_hudmap_height, which scale the car dots in draw2D.
			m_Image[INDEX_HUD_TRACK] = Image.createImage(m_contentPath + "hud_track" + pTrackNumber + ".png");
		} catch (IOException e) {}

		m_hudmap_width = m_Image[INDEX_HUD_TRACK].getWidth();
		m_hudmap_height = m_Image[INDEX_HUD_TRACK].getHeight();

		// layout
		m_oldDamage = 0;
		// Resetting the cached HUD values forces the lap and position to be drawn on the first
		// frame of the race.
		m_oldRaceLap = -1;
		m_oldRacePos = -1;

		m_inrace = true;
		System.gc();
	}

	public DynCamera getDynCamera() { return m_DynCamera; }
	/////////////////////////////////////////////////////////////////////////
	//
	// METODOS DE CARGA Y DESCARGA DE IMAGENES SEGUN ESTEMOS EN UN MODO U OTRO DEL JUEGO
	//

	protected void loadImagesIntro()
	{
		// Loads logo images into the shared slots only when they are empty: two logos when
		// m_kongzhong is set, one otherwise. The state-0 branch of draw2D chooses which one to
		// show.
		try {
			if (GameMIDlet.m_kongzhong)
			{
				if (m_Image[INDEX_LOGO_0] == null) {
					m_Image[INDEX_LOGO_0] = Image.createImage(m_contentPath + "monternet.png");
				}
				if (m_Image[INDEX_LOGO_1] == null) {
					m_Image[INDEX_LOGO_1] = Image.createImage(m_contentPath + "cota.png");
				}
			}
			else if (m_Image[INDEX_LOGO_0] == null) {
				m_Image[INDEX_LOGO_0] = Image.createImage(m_contentPath + "GWE_logo.png");
			}
		} catch (IOException e) {}
	}

	protected void loadImagesForEnterInitials()
	{
		try {
			if (m_Image[INDEX_IMAGE_ARROW_UP] == null) {
				m_Image[INDEX_IMAGE_ARROW_UP] = Image.createImage(m_contentPath + "arrow_up.png");
			}
			if (m_Image[INDEX_IMAGE_ARROW_DOWN] == null) {
				m_Image[INDEX_IMAGE_ARROW_DOWN] = Image.createImage(m_contentPath + "arrow_down.png");
			}
			if (m_Image[INDEX_IMAGE_ARROW_180_UP] == null) {
				m_Image[INDEX_IMAGE_ARROW_180_UP] = Image.createImage(m_contentPath + "arrow_180_up.png");
			}
			if (m_Image[INDEX_IMAGE_ARROW_180_DOWN] == null) {
				m_Image[INDEX_IMAGE_ARROW_180_DOWN] = Image.createImage(m_contentPath + "arrow_180_down.png");
			}
			if (m_Image[INDEX_IMAGE_MENU_LAYOUT] == null) {
				m_Image[INDEX_IMAGE_MENU_LAYOUT] = Image.createImage(m_contentPath + "top.png");
			}
			// The menu layout width feeds the slide-in offset that draw2D computes.
			m_Image_MenuLayout_width = m_Image[INDEX_IMAGE_MENU_LAYOUT].getWidth();
		}
		catch (IOException e) {}
	}

	protected void loadImagesForMenu()
	{
		try {
			if (m_Image[INDEX_IMAGE_MENU_LAYOUT] == null) {
				m_Image[INDEX_IMAGE_MENU_LAYOUT] = Image.createImage(m_contentPath + "top.png");
			}
			m_Image_MenuLayout_width = m_Image[INDEX_IMAGE_MENU_LAYOUT].getWidth();
		}
		catch (IOException e) {}
	}
	//////////////////////////// Countdown //////////////////////////////
	protected void loadImagesForCountDown()
	{
		try {
			// Builds a language suffix by prefixing "_" to the bundle's language code, for example
			// _xx. English maps to no suffix, so wrongway.png is used rather than wrongway_en.png.
			String loc = new StringBuffer("_").append(ResourceBundle.getLanguage()).toString();
			if( "_en".equals( loc ) )
				loc = "";
			if (m_Image[INDEX_IMAGE_DIGIT01] == null) {
				m_Image[INDEX_IMAGE_DIGIT01] = Image.createImage(m_contentPath + "digit1.png");
			}
			if (m_Image[INDEX_IMAGE_DIGIT02] == null) {
				m_Image[INDEX_IMAGE_DIGIT02] = Image.createImage(m_contentPath + "digit2.png");
			}
			if (m_Image[INDEX_IMAGE_DIGIT03] == null) {
				m_Image[INDEX_IMAGE_DIGIT03] = Image.createImage(m_contentPath + "digit3.png");
			}
			// las imagenes con texto se recargan siempre por si ha cambiado el idioma
			m_Image[INDEX_IMAGE_DIGITGO] = null;
			m_Image[INDEX_IMAGE_DIGITGO] = Image.createImage(m_contentPath + "digitgo" + loc + ".png");
			m_Image[INDEX_IMAGE_WRONG_WAY] = null;
			m_Image[INDEX_IMAGE_WRONG_WAY] = Image.createImage(m_contentPath + "wrongway" + loc + ".png");
			m_Image[INDEX_IMAGE_GAMEPAUSED] = null;
			// The pause image has a single localised variant: the suffix _sc selects pause_sc.png,
			// and every other language uses pause.png.
			if ("_sc".equals( loc ))
				m_Image[INDEX_IMAGE_GAMEPAUSED] = Image.createImage(m_contentPath + "pause_sc.png");
			else
				m_Image[INDEX_IMAGE_GAMEPAUSED] = Image.createImage(m_contentPath + "pause.png");
			if (m_Image[INDEX_HUD_USERCAR] == null) {
				m_Image[INDEX_HUD_USERCAR] = Image.createImage(m_contentPath + "punto_azul.png");
			}
			if (m_Image[INDEX_HUD_AICAR] == null) {
				m_Image[INDEX_HUD_AICAR] = Image.createImage(m_contentPath + "punto_rojo.png");
			}
			if (m_Image[INDEX_TOP_INGAME] == null) {
				m_Image[INDEX_TOP_INGAME] = Image.createImage(m_contentPath + "top_ingame.png");
			}
			// The height of the in-game top image sets where the race viewport begins in paintAll
			// and where the race-over title is anchored vertically.
			m_ingameTopLayoutHeight = m_Image[INDEX_TOP_INGAME].getHeight();
		} catch (IOException e) {}
	}

	protected static void unloadImagesOfCountDown()
	{
	}

	/**
	 * Frees both logo slots. launchSwerveIntro calls it once the logo screen is over.
	 */
	protected static void unloadImagesIntro()
	{
		m_Image[INDEX_LOGO_0] = null;
		m_Image[INDEX_LOGO_1] = null;
	}

	protected static void unloadImages()
	{
	}

	/**
	 * Uses the same language-suffix rule as loadImagesForCountDown, and loads into the slot only
	 * while it is empty.
	 */
	protected void loadImagesForRaceOver()
	{
		try {
			String loc = new StringBuffer("_").append(ResourceBundle.getLanguage()).toString();
			if( "_en".equals( loc ) )
				loc = "";
			if (m_Image[INDEX_IMAGE_RACEFINISH] == null) {
				m_Image[INDEX_IMAGE_RACEFINISH] = Image.createImage(m_contentPath + "raceover" + loc + ".png");
			}
		} catch (IOException e) {}
	}

	/**
	 * Static because it only touches the shared m_Image array. The records screens need the
	 * best-times frame plus the four scroll arrows.
	 */
	protected static void loadImagesForShowRecords()
	{
		try {
			if (m_Image[INDEX_IMAGE_BESTTIMES_LAYOUT] == null) {
				m_Image[INDEX_IMAGE_BESTTIMES_LAYOUT] = Image.createImage(m_contentPath + "best_times.png");
			}
			if (m_Image[INDEX_IMAGE_ARROW_UP] == null) {
				m_Image[INDEX_IMAGE_ARROW_UP] = Image.createImage(m_contentPath + "arrow_up.png");
			}
			if (m_Image[INDEX_IMAGE_ARROW_DOWN] == null) {
				m_Image[INDEX_IMAGE_ARROW_DOWN] = Image.createImage(m_contentPath + "arrow_down.png");
			}
			if (m_Image[INDEX_IMAGE_ARROW_180_UP] == null) {
				m_Image[INDEX_IMAGE_ARROW_180_UP] = Image.createImage(m_contentPath + "arrow_180_up.png");
			}
			if (m_Image[INDEX_IMAGE_ARROW_180_DOWN] == null) {
				m_Image[INDEX_IMAGE_ARROW_180_DOWN] = Image.createImage(m_contentPath + "arrow_180_down.png");
			}
		} catch (IOException e) {}
	}

	/**
	 * Advances the game by one frame before rendering. It caps the delta, routes a pressed key to
	 * menu or race input, scrolls the background outside the race and runs the current state's
	 * update. It then animates the world outside the race and ticks the menu-slide and banner
	 * timers. Timeouts compare m_currentTime, which paintAll accumulates from frame deltas since
	 * the last changeMode.
	 */
	protected void updateBeforeRender(int pDeltaTime) 	// pseudo EvolveGame
	{
		// For example, during the race a 150 ms frame is processed as 80 ms, while menus keep the
		// real delta.
		if (((m_gameState >= 100 && m_gameState <= 120) || is_game_paused())
				&& pDeltaTime > MIN_DELTATIME_TO_BE_PLAYABLE )
		{
			pDeltaTime = MIN_DELTATIME_TO_BE_PLAYABLE;
		}

		// A key is acted on only while KeyState reports a pressed, non-zero code. States 100 and
		// 110 use the in-game key handling; every other state goes through processMenuKeyboard,
		// which acts once per press.
		if (keyboard_active && KeyState.m_keyPressed && KeyState.m_keyCode != 0)
		{
			if ( m_gameState != 110 && m_gameState != 100) {
				processMenuKeyboard();
			}
			else {
				KeyState.ProcessInGameKeyboard();
			}
		}

		if (m_gameState < 100 && !is_game_paused())
		{
			// Uses the field m_deltaTime, the uncapped frame delta, rather than the capped
			// pDeltaTime.
			updateBackground(m_deltaTime);
		}

		switch (m_gameState) {
		  // logo de inicio
		  case 0:
		  {
			  // For example, with m_kongzhong set, TIMETOSWERVEINTRO is 2800: the first logo shows
			  // for 1400 ms, the second until 2800 ms, and then the scene intro starts. Without
			  // the flag, the single logo shows for 1400 ms.
			  if (m_currentTime > TIMETOSWERVEINTRO) {
				  launchSwerveIntro();
			  } else if(GameMIDlet.m_kongzhong) {
				  if( m_currentTime > TIMETOLOGO2 ) {
					  m_first_logo = false;
				  }
			  }
			  break;
		  }
		  // swerve intro
		  case 1:
		  {
			  // changeMode(1) reset the clock, so this waits 1400 + 3160 + 500 = 5060 ms of
			  // accumulated frame time before the 3D intro. With the 2800 ms setting the wait is
			  // 6460 ms.
			  if (m_currentTime > (TIMETOSWERVEINTRO + 3160 + TIMETOLOADAPPLICATION))
				launchIntro();
			  break;
		  }
		  // intro 3D
		  case 2:
		  {
			  updateIntro();
			  break;
		  }
		  // countdown
		  case 100:
		  {
			  // UPDATE CARS CHARACTERS

			  int cBegin = (bRedrawFullInGameInterface? 0 : 1);
			  // While the full layout still has to be drawn, every car runs evolve and postEvolve.
			  // Once draw2D has cleared the flag, the loop starts at 1, so the user car is skipped
			  // and the AI cars only run postEvolve.
			  for (int i = cBegin; i <= NUM_AI_CARS; i++) {
				  if (bRedrawFullInGameInterface)
					  m_cars[i].evolve(pDeltaTime);
				  m_cars[i].postEvolve(pDeltaTime, m_powerups);
			  }
			  // For the 3500 ms of the countdown, the camera is updated at 40% of the delta; an 80
			  // ms frame becomes 32 ms. Afterwards held keys are released, so nothing pressed
			  // during the countdown carries into the race, and the race state begins.
			  if (m_currentTime < 3500) {
				  m_DynCamera.update( (int)(pDeltaTime*0.4f) );
			  } else
			  {
				  unloadImagesOfCountDown();
				  KeyState.KeyReleaseAll();
				  changeMode(110);
			  }
			  break;
		  }
		  // race
		  case 110:
		  {
			  m_DynCamera.update(pDeltaTime);
			  updateRace(pDeltaTime);
			  break;
		  }
		  // end of the race
		  case 120:
		  {
			  // After the finish, the camera is turned by a fixed 2.0 on every frame before its
			  // normal update.
			  m_DynCamera.TurnCamera(2.0f);
			  m_DynCamera.update(pDeltaTime);
			  break;
		  }
		  case 200:
		  {
			  // State 200 goes straight into a race. It loads the main scene, builds a fresh main
			  // menu as the screen to return to, loads the selected stage and starts racing
			  // without a countdown.
			  m_world = (World)Utils.LoadScene("/Main");
			  m_Previous = null;
			  m_CurrentMenu = null;
			  m_CurrentMenu = new MainMenu(MenuSettings.FONT_MENU, null, m_Image[INDEX_IMAGE_MENU_LAYOUT], 0);
			  m_bRedrawLayout = true;
			  loadStage(GameState.getTrackNumber());
			  changeMode(110);
			  break;
		  }
		  default:
			  break;
		}

		// animation of the world outside the race
		if( m_gameState < 100 && m_gameState != 0 && m_gameState != 101
				&& !is_game_paused() )  // omito la animacion durante las pausas del juego
			m_world.animate( (int)System.currentTimeMillis());

		// sliding main menu
		if (m_slideMainMenuTimer > 0) {
			// Clamps the slide timer to exactly 0, so draw2D's offset formula ends at zero.
			m_slideMainMenuTimer -= pDeltaTime;
			if (m_slideMainMenuTimer < 0) m_slideMainMenuTimer = 0;
		}

		// used to show powerup in-use
		if (m_catchPowerupTimer > 0) {
			// When the power-up banner expires, the displayed power-up returns to none.
			m_catchPowerupTimer -= pDeltaTime;
			if (m_catchPowerupTimer <= 0) {
				m_catchPowerupTimer = 0;
				m_powerupInUse = PowerUp.POWERUP_NULL;
			}
		}

		// used to show warning damage
		if (m_warningDamageTimer > 0) {
			m_warningDamageTimer -= pDeltaTime;
			if (m_warningDamageTimer <= 0) m_warningDamageTimer = 0;
		}
	}

	/**
	 * Each intro stage ends once the animation controller's position passes
	 * GameState.INTROANIM_TIMES for that stage. Stage 0 then switches to the second intro scene,
	 * stages 1 to 5 only change camera, and stage 6 opens the main menu without reloading the
	 * world.
	 */
	protected void updateIntro()
	{
		if( introAC.getPosition((int)System.currentTimeMillis() ) > GameState.INTROANIM_TIMES[m_introCurrentStage])
		{
			if (m_introCurrentStage == 6)
				launchMainMenu(false,0);
			else
			{
				if (m_introCurrentStage == 0) {
					launchIntro2(m_introCurrentStage + 1);
				} else
					launchIntroStage(m_introCurrentStage + 1);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// launchSwerveIntro: Launch the swerveIntro
	//

	public void launchSwerveIntro()
	{
		// Replaces the world with the scene loaded from "swerve" and restarts its animation at
		// position 0 from the current time. It then frees the logos and enters state 1.
		m_world = (World)Utils.LoadScene("swerve");
		Utils.setAspectRatioActiveCamera(m_world, 4.0f/3.0f);
		AnimationController ac = (AnimationController)Utils.FindObject3DByID(m_world, 489216463);
		ac.setPosition(0, (int)System.currentTimeMillis() );

		unloadImagesIntro();
		changeMode(1);
	}

	///////////////////////////////////////////
	//
	// launchIntro();
	//
	public void launchIntro()
	{
		// Loading and launching of the first level intro
		removeCanvasCommands();


		// The stage counter restarts. The main scene gets track 0, added with the extra true
		// argument, plus the first intro scene. The intro scene is moved onto the track's dummy
		// node so the two line up, and the intro's truck dummy translation is saved in
		// m_dummyForTruckPos.
		m_introCurrentStage = 0;
		m_world 	= (World)Utils.LoadScene("Main");
		Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth)/m_iClipHeight);


		// Track loading
		releaseTrack();
		if (m_track == null) {
			m_track = new Track();
		}
		m_track.addTrack(m_world, 0, true);

		m_introNode = (Group)Utils.LoadScene("intro0");
		m_world.addChild(m_introNode);

		Utils.FindNodeByID(m_world, ID_INTRO_DUMMYFORTRUCK).getTranslation(m_dummyForTruckPos);

		// recolocamos el intro en la posicion del dummy del track
		float [] dummieTrackPos = new float[3];
		Node node = Utils.FindNodeByID(m_world, Track.ID_DUMMY_FOR_TRACK);
		node.getTranslation(dummieTrackPos);
		m_introNode.setTranslation(dummieTrackPos[0], dummieTrackPos[1], dummieTrackPos[2]);

		// truck
		m_truck = loadTruck((Group)Utils.FindObject3DByID(m_introNode, 65361094));

		// Music
		m_sound.playIntroMusic();

		// Cameras are looked up by a generated name. Stage 0 uses Camera_intro1, so the number in
		// the name is always the stage plus 1.
		changeIntroCamera((Camera)m_introNode.find(Utils.GenerateID("Camera_intro" + (m_introCurrentStage+1) )) );
		introAC = (AnimationController)Utils.FindObject3DByID(m_introNode, 253469715);
		int currentMillis = (int)System.currentTimeMillis();
		// Restarting the intro controller from the current clock gives the zero point that
		// updateIntro measures stage end times against.
		introAC.setPosition(0, currentMillis);
		m_introRunning = true;

		// Only the skip command is offered. In state 2, commandAction answers it by opening the
		// main menu with a world reload.
		addCommand(TData.skipCommand);

		changeMode(2);
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// Cambia la camara del intro y el activecamera con ella
	//

	protected void changeIntroCamera(Camera cam)
	{
		// Keeps the camera's parent as the current intro camera node and saves the camera's
		// translation. It then makes the camera active and fits its aspect ratio to the clip size.
		m_introCurrentCamera = cam.getParent();
		cam.getTranslation(m_introCameraPositionLastFrame);
		m_world.setActiveCamera(cam);

		Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth)/m_iClipHeight);
	}

	/////////////////////////////////////////////////////////////////
	//
	// updateBackgroundIntro
	//

	protected static void updateBackgroundIntro(int pDeltaTime)
	{
	}

	//////////////////////////////////////////////////////////////////////////////////
	//
	// Intro2
	//
	// Carga el segundo intro y continua en el stage indicado
	//

	public void launchIntro2(int introStage)
	{
		// Swaps the first intro scene for the second; the old truck is removed along with it. It
		// then loads a truck inside the new scene and hides its shadow by zeroing the shadow
		// mesh's default colour. Finally it continues at the given stage, with the second scene's
		// controller restarted at position 0.
		removeIntroFromWorld();

		m_introNode = (Group)Utils.LoadScene("intro1");
		m_world.addChild(m_introNode);
		Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth)/m_iClipHeight);

		// recolocamos el intro en la posicion del dummy del track
		float [] dummieTrackPos = new float[3];
		Node node = Utils.FindNodeByID(m_world, Track.ID_DUMMY_FOR_TRACK);
		node.getTranslation(dummieTrackPos);
		m_introNode.setTranslation(dummieTrackPos[0], dummieTrackPos[1], dummieTrackPos[2]);

		// truck
		m_truck = loadTruck((Group)Utils.FindObject3DByID(m_introNode, 264742189));

		// hide shadow
		((Mesh)Utils.FindObject3DByName(m_introNode, "sombra2_Ani1")).getVertexBuffer().setDefaultColor(0);

		changeIntroCamera((Camera)m_introNode.find(Utils.GenerateID("Camera_intro" + (introStage+1) )) );
		introAC = (AnimationController)Utils.FindObject3DByID(m_introNode, 288251626);
		introAC.setPosition(0, (int)System.currentTimeMillis());

		launchIntroStage(introStage);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// loadTruck
	//
	// Carga el camion y lo cuelga del nodo padre indicado
	public Node loadTruck(Group pParent)
	{
		// destruyo el camion si le habia!
		if (m_truck != null && m_truckParent != null)
		{
			// The previous truck is removed from its recorded parent first, so repeated calls do
			// not stack trucks under one parent. When m_truckParent is null, the old node is left
			// where it is.
			m_truckParent.removeChild(m_truck);
			m_truck = null;
			m_truckParent = null;
		}

		// Each call loads a new copy of the truck scene. The shadow and the ultra-low-resolution
		// car node are hidden, and the protector mesh's default colour is set to 0, before the
		// truck is attached at the parent's origin. This method only records the parent, so the
		// caller must store the result in m_truck.
		Node idtruck = (Node)Utils.LoadScene("car_ironman");
		Utils.FindNodeByID(idtruck, ID_SOMBRAT).setRenderingEnable(false);
		((Mesh)Utils.FindObject3DByName(idtruck, "protector")).getVertexBuffer().setDefaultColor(0);
		Utils.FindNodeByID(idtruck, IronCar.ID_ULTRALOWRESCAR).setRenderingEnable(false);
		pParent.addChild(idtruck);
		m_truckParent = pParent;
		idtruck.setTranslation(0, 0, 0);

		return idtruck;
	}

	/**
	 * Adds the podium scene at the main scene's podium dummy and moves the truck from the menu
	 * dummy onto the podium's car dummy. It then activates the truck's in-car camera and restarts
	 * its animation from the current time. freePodium reverses the reparenting, so the two calls
	 * must be paired while m_truck stays the same node.
	 */
	public void loadPodium()
	{
		m_Podium = Utils.LoadScene("podium");
		m_world.addChild((Node)m_Podium);
		float [] aPos = new float[3];
		Utils.FindNodeByID(m_world, ID_DUMMYPODIUM_IN_MAIN).getTranslation(aPos);
		((Node)m_Podium).setTranslation(aPos[0], aPos[1], aPos[2]);

		Group dummycar = (Group)Utils.FindNodeByID(m_Podium, ID_CARINPODIUM);
		Group dummyfortruck = (Group)Utils.FindNodeByID(m_world, ID_MENU_DUMMYFORTRUCK);
		dummyfortruck.removeChild(m_truck);
		dummycar.addChild(m_truck);
		m_truck.setTranslation(0, 0, 0);
		m_world.setActiveCamera((Camera)Utils.FindObject3DByID(m_truck, ID_CAMERA_MENU_IN_CAR) );
		m_PodiumAnim = (AnimationController)Utils.FindObject3DByID(m_truck, (ID_ANIM_MENU_IN_CAR));
		m_PodiumAnim.setPosition(0, (int)System.currentTimeMillis());
	}

	public void freePodium()
	{
		// Moves the truck back under the menu dummy before removing the podium, then restores the
		// menu camera and hides the stadium through showTruckOnly.
		Group dummycar = (Group)Utils.FindNodeByID(m_Podium, ID_CARINPODIUM);
		Group dummyfortruck = (Group)Utils.FindNodeByID(m_world, ID_MENU_DUMMYFORTRUCK);
		dummycar.removeChild(m_truck);
		dummyfortruck.addChild(m_truck);
		m_truck.setTranslation(0, 0, 0);

		if (m_Podium != null) m_world.removeChild((Node)m_Podium);
		m_Podium = null;
		m_PodiumAnim = null;

		showTruckOnly();

	}

	public Track getTrack()   { return m_track;  }

	public Node getTruck() { return m_truck; }

	///////////////////////////////////////////////////////////////////////////////////////
	//
	// launchIntroStage
	//
	// Salta al siguiente stage del intro
	//

	public void launchIntroStage(int stage)
	{
		// Looks the camera up in the whole world rather than in the intro node, and changeMode(2)
		// resets the state clock. The stage number is stored last, so updateIntro then compares
		// against the new stage's end time.
		changeIntroCamera((Camera)m_world.find(Utils.GenerateID("Camera_intro" + (stage+1) )) );
		changeMode(2);
		m_introCurrentStage = stage;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//
	// removeIntroFromWorld
	//

	protected void removeIntroFromWorld()
	{
		// Does nothing without an intro node. Otherwise it detaches the truck from its parent,
		// removes the intro scene and clears the truck references, so any caller that needs a
		// truck must load a new one.
		if( m_introNode != null )
		{
			introAC = null;
			if (m_truckParent != null) m_truckParent.removeChild(m_truck);
			m_world.removeChild(m_introNode);
			m_truck = null;  // truck
			m_truckParent = null;
			m_introNode = null;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//
	// stopIntroAndLoadRotatingCar
	//

	protected void stopIntroAndLoadRotatingCar()
	{
		// Turns the current world into the menu backdrop. It removes the intro, sets the scrolling
		// background and makes sure a truck exists under the menu dummy, with its shadow shown and
		// its rotation animation restarted. It then tears down any race through finishRace.
		removeIntroFromWorld();

		// background
		loadBackground(0);

		// truck
		if (m_truck == null)
			m_truck = loadTruck((Group)Utils.FindObject3DByID(m_world, ID_MENU_DUMMYFORTRUCK));
		else
			m_truck.setRenderingEnable(true); // lo vuelvo a activar

		// activo la sombra
		Utils.FindNodeByID(m_truck, ID_SOMBRAT).setRenderingEnable(true);
		((Mesh)Utils.FindObject3DByName(m_truck, "sombra2")).getVertexBuffer().setDefaultColor(0);

		// animacion de rotacion
		AnimationController ac = (AnimationController)Utils.FindObject3DByID(m_truck, ID_ANIM_MENU_IN_CAR);
		ac.setPosition(0, (int)System.currentTimeMillis());

		// finishRace null-checks every part, so this works both after the intro and after a race;
		// it also releases the intro's track.
		finishRace();
		showTruckOnly();

		Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth)/m_iClipHeight);

		m_introRunning = false;

		m_inrace = false;
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchMainMenu
	//
	// In order to be able to show the rotating car, we set the main menu without backstage
	//

	public void launchMainMenu(boolean loadWorld, int opt)
	{
		// Tears down the intro or race only when asked to, or while m_inrace is set. It then
		// builds a fresh MainMenu with no parent, starting at option opt, and discards the
		// previous menu chain. The soft keys end up as select on the left and quit on the right.
		removeCanvasCommands();
		m_sound.playIntroMusic();
		if (loadWorld || m_inrace)
		{ // Load the suitable world with only the rotating car as backstage
			stopIntroAndLoadRotatingCar();
		}

		unloadImages();
		loadImagesForMenu();

		// main menu
		m_Previous = null;
		m_CurrentMenu = null;

		System.gc();
		m_CurrentMenu = new MainMenu(MenuSettings.FONT_MENU, null, m_Image[INDEX_IMAGE_MENU_LAYOUT], opt);
		// The slide-in runs only on the first opening, while the timer is still -1, or after a
		// pause has set the timer. Later returns show the menu in place.
		if (m_slideMainMenuTimer == -1)
		{
			m_slideMainMenuTimer = MAINMENU_SLIDINGTIME;
		}
		Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth/m_iClipHeight));

		addCommand(TData.selectCommand);
		addCommand(TData.quitCommand);
		changeMode(4);
	}

	//////////////////////////////////////////////////////////////////////////////////
	//
	// Activo truck
	//
	protected void showTruckOnly()
	{
		// truck
		if (m_truck == null)
			m_truck = loadTruck(m_world);
		else m_truck.setRenderingEnable(true);

		// Switches to the fixed menu camera, hides the stadium and drops the track, leaving only
		// the truck and the background visible. When no truck exists, one is loaded directly under
		// the world root.
		m_world.setActiveCamera((Camera)m_world.find(ID_CAMERAMENU) );

		Utils.FindNodeByID(m_world, ID_STADIUM).setRenderingEnable( false );
		releaseTrack();
	}

	//////////////////////////////////////////////////////////////////////////////////
	//
	// finishRace
	//
	// finishes the race destroying the vehicles and the power ups
	//
	protected void finishRace()
	{
		// Releases every race resource in turn and null-checks each, so repeated calls are
		// harmless. The menu camera is restored only if a race camera existed. All three banner
		// timers are cleared so nothing carries over into the next race.
		releaseTrack();

		if (m_cars != null)
		{
			for (int i = 0; i <= NUM_AI_CARS; i++)
			{
				if (m_cars[i] != null)
				{
					m_cars[i].removeFromWorld(m_world);
					m_cars[i].destroy();
					m_cars[i] = null;
				}
			}
			m_cars = null;
		}

		if (m_powerups != null) {
			m_powerups.removePowerUp();
			m_powerups = null;
		}

		m_raceLapTimes = null;

		if (m_DynCamera != null)
		{
			m_DynCamera.removeFromWorld(m_world);
			m_DynCamera = null;

			m_world.setActiveCamera((Camera)m_world.find(ID_CAMERAMENU) );
			Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth)/m_iClipHeight);
		}

		if (m_Image[INDEX_HUD_TRACK] != null)
		{
			m_Image[INDEX_HUD_TRACK] = null;
		}

		m_raceWrongWayTimer = 0;
		m_catchPowerupTimer = 0;
		m_warningDamageTimer = 0;

		System.gc();
	}

	/////////////////////////////////////////////////////////////////////////////////
	// launchTrackInfo
	//
	// Muestra el menu con la infomacion del track
	//

	public void launchTrackInfo()
	{
		removeCanvasCommands();
		// stop the intro
		if (m_introRunning) { // Load the suitable world with only the rotating car as backstage
			stopIntroAndLoadRotatingCar();
		}

		if (!GameState.m_bArcadeMode) {
			ChampionshipRMS.updateSetAndTrack();
		}

		// Add new commands
		addCommand(TData.okCommand);
		// Arcade mode offers back to the previous menu, while championship mode offers the
		// quit-to-main-menu command. Both are BACK commands and land on the right soft key, with
		// ok on the left.
		if (GameState.m_bArcadeMode){
			addCommand(TData.backCommand);
		} else {
			addCommand(TData.mainmenuCommand);
		}

		if (m_track == null) m_track = new Track();

		// MENU

		loadImagesForMenu();

		m_Previous = null;
		// The current menu becomes the parent of the new one, so the new menu can return to it.
		// The other launch methods repeat the same m_Previous pattern.
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;

		m_CurrentMenu = new TrackInfoMenu(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT]);

		try {
			// Loads this track's minimap, for example /hud_track2.png for track 2, and caches its
			// size the same way loadStage does.
			m_Image[INDEX_HUD_TRACK] = Image.createImage(m_contentPath + "hud_track" + GameState.getTrackNumber() + ".png");
		} catch (IOException e) {}

		m_hudmap_width = m_Image[INDEX_HUD_TRACK].getWidth();
		m_hudmap_height = m_Image[INDEX_HUD_TRACK].getHeight();
		changeMode(18);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchSettingsMenu
	//

	public void launchSettingsMenu(int opt)
	{
		removeCanvasCommands();
		// stop the intro
		if (m_introRunning) {
			stopIntroAndLoadRotatingCar();
		}
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		m_CurrentMenu = new SettingsMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT], opt);
		addCommand(TData.selectCommand);
		addCommand(TData.backCommand);
		changeMode(5);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchResetScoresMenu
	//

	public void launchResetScoresMenu()
	{
		removeCanvasCommands();
		// stop the intro
		if (m_introRunning) {
			stopIntroAndLoadRotatingCar();
		}

		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		m_CurrentMenu = new ResetScoresMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		addCommand(TData.selectCommand);
		addCommand(TData.backCommand);
		changeMode(6);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchSoundMenu
	//

	public void launchSoundMenu()
	{
		removeCanvasCommands();
		// stop the intro
		if (m_introRunning) { // Load the suitable world with only the rotating car as backstage
			stopIntroAndLoadRotatingCar();
		}

		// MENU
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		m_CurrentMenu = new SoundMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		addCommand(TData.selectCommand);
		addCommand(TData.backCommand);
		changeMode(11);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchHelpMenu
	//

	public void launchHelpMenu(int opt)
	{
		removeCanvasCommands();
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		m_CurrentMenu = new HelpMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT], opt);
		addCommand(TData.selectCommand);
		addCommand(TData.backCommand);
		changeMode(7);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchLanguageMenu
	//

	public void launchLanguageMenu()
	{
		removeCanvasCommands();
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		m_CurrentMenu = new LanguageMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		addCommand(TData.selectCommand);
		addCommand(TData.backCommand);
		changeMode(7);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchPauseMenu
	//

	public void launchPauseMenu(int opt)
	{
		// Opens the pause menu over the frozen race. It sets the paused flag, after which paintAll
		// blacks the frame before drawing and logic deltas are capped. It enters state 101 and
		// releases all held keys. Callers save m_oldGameState beforehand so returnToGame can
		// resume.
		removeCanvasCommands();
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		m_CurrentMenu = new PauseMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT], opt);
		addCommand(TData.mainmenuCommand);
		addCommand(TData.selectCommand);

		set_paused_game( true );
		changeMode(101);
		KeyState.KeyReleaseAll();
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchSelectSet
	//
	public void launchSelectSet(int opt)
	{
		// stop the intro
		if (m_introRunning) { // Load the suitable world with only the rotating car as backstage
			stopIntroAndLoadRotatingCar();
		}

		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		// lastActions is called right after construction, and this launcher neither removes nor
		// adds soft-key commands itself.
		m_CurrentMenu = new SelectSetMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT], opt);
		m_CurrentMenu.lastActions(this);
		showTruckOnly();
		changeMode(14);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchShowTrackRecords
	//

	public void launchShowTrackRecords()
	{
		removeCanvasCommands();
		addCommand(TData.okCommand);

		if (m_introRunning) {
			stopIntroAndLoadRotatingCar();
		}

		// The mode changes before the images load, so the garbage collection inside changeMode
		// runs before the records frame is allocated.
		changeMode(21);
		unloadImages();
		loadImagesForShowRecords();

		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		m_CurrentMenu = new ShowStageTimesPoints(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), m_Previous, m_Image[INDEX_IMAGE_BESTTIMES_LAYOUT]);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchCountDown
	//

	public void launchCountDown()
	{
		// Builds the race for the selected track, forces a full HUD redraw and enters state 100,
		// clearing any key still held from the menu.
		loadStage(GameState.getTrackNumber());
		// LAUNCH COUNTDOWN
		bRedrawFullInGameInterface = true;
		changeMode(100);
		KeyState.KeyReleaseAll();
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchChampMenu
	//

	public void launchChampMenu(int opt)
	{
		removeCanvasCommands();
		if (m_introRunning) { // Load the suitable world with only the rotating car as backstage
			stopIntroAndLoadRotatingCar();
		}

		unloadImages();
		loadImagesForMenu();
		changeMode(12);

		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;
		// The championship menu uses a small monospace system font rather than
		// MenuSettings.FONT_MENU.
		m_CurrentMenu = new ChampMenu(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT], opt);

		addCommand(TData.selectCommand);
		addCommand(TData.backCommand);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchEnterName
	//

	public void launchFormEnterName(Object p_Parent)
	{
		// Shows the name-entry dialog in state 49, with p_Parent as its parent. Ok goes on the
		// left soft key and next-charset, a SCREEN command, on the right. Touches in state 49 go
		// to this dialog rather than to a menu.
		removeCanvasCommands();
		loadImagesForEnterInitials();

		EnterInitials enterInitialsDialog = new EnterInitials(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				p_Parent, m_Image[INDEX_IMAGE_MENU_LAYOUT], ResourceBundle.getString(TData.INDEX_RSC_Enter_Name));
		m_CurrentDialog = enterInitialsDialog;

		addCommand(TData.okCommand);
		addCommand(TData.nextCharSetCommand);

		changeMode(49);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// Dialog Warning reset all data
	//

	public void launchDlgWarningReset(Object p_Parent)
	{
		// The warning dialog's body comes from a bundle-built file name for INDEX_FILE_RESET.
		// Cancel lands on the right soft key and ok on the left.
		removeCanvasCommands();
		changeMode(31);

		unloadImages();
		loadImagesForMenu();

		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				p_Parent, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				ResourceBundle.getString(TData.INDEX_RSC_Warning), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_RESET)));

		addCommand(TData.cancelCommand);
		addCommand(TData.okCommand);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchDlgLostChampionship
	//

	public void launchDlgLostChampionship(Object p_Parent)
	{
		removeCanvasCommands();
		changeMode(45);

		unloadImages();
		loadImagesForMenu();

		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				p_Parent, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				ResourceBundle.getString(TData.INDEX_RSC_Warning), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_LOSTCHAMPIONSHIP)) );

		addCommand(TData.okCommand);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchDlgGoalQualify_Set1
	//

	public void launchDlgGoalQualify_Set1()
	{
		removeCanvasCommands();
		changeMode(34);

		unloadImages();
		loadImagesForMenu();

		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				null, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				ResourceBundle.getString(TData.INDEX_RSC_Qualify), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_GOAL_QUALIFY)));

		addCommand(TData.okCommand);
		addCommand(TData.backCommand);
	}


	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchDlgShowGoal
	//

	public void launchDlgShowGoal()
	{
		// Picks the title and body from the championship progress: qualified for set 1, won set 1,
		// or won set 2 each announce the goal of the next set. Any other progress leaves an empty
		// title and file index 0.
		String sTitle = "";
		int iIndexFile = 0;

		switch (ChampionshipRMS.getProgress()) {
			case ChampionshipRMS.STATE_QUALIFIED_SET1:
				sTitle += ResourceBundle.getString(TData.INDEX_RSC_Set1);
				iIndexFile = TData.INDEX_FILE_ADVISE_GOAL_SET1;
				break;
			case ChampionshipRMS.STATE_SET1_WIN:
				sTitle += ResourceBundle.getString(TData.INDEX_RSC_Set2);
				iIndexFile = TData.INDEX_FILE_ADVISE_GOAL_SET2;
				break;
			case ChampionshipRMS.STATE_SET2_WIN:
				sTitle += ResourceBundle.getString(TData.INDEX_RSC_Set3);
				iIndexFile = TData.INDEX_FILE_ADVISE_GOAL_SET3;
				break;
		}

		removeCanvasCommands();
		unloadImages();
		loadImagesForMenu();

		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				null, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				sTitle, ResourceBundle.makeFileName(Integer.toString(iIndexFile)) );


		// For the set 3 announcement, the dialog title is moved to x 4 on the menu title row.
		if (ChampionshipRMS.getProgress() == ChampionshipRMS.STATE_SET2_WIN)
			m_CurrentDialog.setTitlePos(4, Menu.YPOS_FOR_TITLE);


		addCommand(TData.okCommand);
		changeMode(41);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchSelectTrack
	//

	public void launchSelectTrack(int opt)
	{
		removeCanvasCommands();
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;

		m_CurrentMenu = new SelectTrackMenu(MenuSettings.FONT_MENU, m_Previous, m_Image[INDEX_IMAGE_MENU_LAYOUT], opt);
		addCommand(TData.selectCommand);
		addCommand(TData.backCommand);

		changeMode(15);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchDlgHelpExtras
	//

	public void launchDlgHelpExtras(Object p_Parent)
	{
		removeCanvasCommands();
		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				MenuSettings.FONT_DLG,
				p_Parent, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				ResourceBundle.getString(TData.INDEX_RSC_Help), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_EXTRAS)));

		addCommand(TData.okCommand);

		changeMode(30);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchDlgNotFastEnough
	//

	public void launchDlgNotFastEnough()
	{
		removeCanvasCommands();

		unloadImages();
		loadImagesForMenu();

		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				null, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				ResourceBundle.getString(TData.INDEX_RSC_Warning), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_NOTFAST_SET1)));

		addCommand(TData.yesCommand);
		addCommand(TData.noCommand);

		changeMode(39);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// launchDlgQualified_Set1
	//

	public void launchDlgQualified_Set1()
	{
		removeCanvasCommands();

		unloadImages();
		loadImagesForMenu();

		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				null, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				ResourceBundle.getString(TData.INDEX_RSC_Qualify), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_QUALIFIED_SET1)) );
		addCommand(TData.okCommand);
		changeMode(37);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchLoadPodium
	//
	// Launch the podium depending on the position reached in the championship
	//

	public void launchLoadPodium(int p_iGameState)
	{
		// State 42, 43 or 44 selects the win text for set 1, 2 or 3 and passes 1, 2 or 3 to
		// setAndStorePersistentProgressIfBigger. The podium scene is loaded first, and the state
		// passed in becomes the new mode.
		int iIndexRSC = TData.INDEX_RSC_CONGRATULATIONS;
		int iIndexFile = 0;
		removeCanvasCommands();

		loadPodium();

		switch (p_iGameState) {
			case 42: iIndexFile = TData.INDEX_FILE_WIN_SET1;
				GameSettings.setAndStorePersistentProgressIfBigger(1);
				break;
			case 43: iIndexFile = TData.INDEX_FILE_WIN_SET2;
				GameSettings.setAndStorePersistentProgressIfBigger(2);
				break;
			case 44: iIndexFile = TData.INDEX_FILE_WIN_SET3;
				GameSettings.setAndStorePersistentProgressIfBigger(3);
				break;
		}

		unloadImages();
		loadImagesForMenu();

		m_CurrentDialog = new DialogResource(DIALOG_X, DIALOG_Y,
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				null, m_Image[INDEX_IMAGE_MENU_LAYOUT],
				ResourceBundle.getString(iIndexRSC), ResourceBundle.makeFileName(Integer.toString(iIndexFile)) );
		addCommand(TData.okCommand);
		changeMode(p_iGameState);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchShowTrackRaceTimes
	//

	public void launchShowTrackRaceTimes()
	{
		removeCanvasCommands();

		// The three results screens share ShowStageTimesPoints and differ only in the state, 20,
		// 22 or 23, set before the menu is built.
		changeMode(20);
		unloadImages();
		loadImagesForShowRecords();

		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;

		m_CurrentMenu = new ShowStageTimesPoints(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				m_Previous, m_Image[INDEX_IMAGE_BESTTIMES_LAYOUT]);

		addCommand(TData.okCommand);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchShowTrackRacePoints
	//

	public void launchShowTrackRacePoints()
	{
		removeCanvasCommands();

		changeMode(22);
		unloadImages();
		loadImagesForShowRecords();

		// MENU
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;

		m_CurrentMenu = new ShowStageTimesPoints(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				m_Previous, m_Image[INDEX_IMAGE_BESTTIMES_LAYOUT]);

		addCommand(TData.okCommand);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchShowChampionshipPoints
	//

	public void launchShowChampionshipPoints()
	{
		removeCanvasCommands();

		changeMode(23);
		unloadImages();
		loadImagesForShowRecords();

		// MENU
		m_Previous = null;
		m_Previous = m_CurrentMenu;
		m_CurrentMenu = null;

		m_CurrentMenu = new ShowStageTimesPoints(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				m_Previous, m_Image[INDEX_IMAGE_BESTTIMES_LAYOUT]);

		addCommand(TData.okCommand);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchCreditsForm
	//

	public void launchCreditsForm(int back_opt)
	{
		removeCanvasCommands();
		// Forms are scrolling text files loaded through bundle-built names. back_opt is stored on
		// the form with setHelpID. Credits use state 25 and every help or about form uses state
		// 27.
		m_CurrentForm = new CScrollFile(ResourceBundle.getString(TData.INDEX_RSC_Credits), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_CREDITS)), MenuSettings.FONT_FORM, this, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		m_CurrentForm.setHelpID(back_opt);

		changeMode(25);
		addCommand(TData.okCommand);
	}
	///////////////////////////////////////////////////////////////////////////////
	//
	// launchHelpForm
	//

	public void launchHelpForm()
	{
		removeCanvasCommands();
		m_CurrentForm = new CScrollFile(ResourceBundle.getString(TData.INDEX_RSC_Help), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_HELP)), MenuSettings.FONT_FORM, this, m_Image[INDEX_IMAGE_MENU_LAYOUT]);

		changeMode(27);
		addCommand(TData.okCommand);
	}
	///////////////////////////////////////////////////////////////////////////////
	//
	// launchHelpForm1
	//

	public void launchHelpForm1(int back_opt)
	{
		removeCanvasCommands();
		m_CurrentForm = new CScrollFile(ResourceBundle.getString(TData.INDEX_RSC_Help_Introduction), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_BRIEFINFO)), MenuSettings.FONT_FORM, this, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		m_CurrentForm.setHelpID(back_opt);
		changeMode(27);
		addCommand(TData.okCommand);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchHelpForm2
	//

	public void launchHelpForm2(int back_opt)
	{
		removeCanvasCommands();
		m_CurrentForm = new CScrollFile(ResourceBundle.getString(TData.INDEX_RSC_Help_Rules), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_CONTROLS)), MenuSettings.FONT_FORM, this, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		m_CurrentForm.setHelpID(back_opt);
		changeMode(27);
		addCommand(TData.okCommand);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchHelpForm3
	//

	public void launchHelpForm3(int back_opt)
	{
		removeCanvasCommands();
		m_CurrentForm = new CScrollFile(ResourceBundle.getString(TData.INDEX_RSC_Help_Methods), ResourceBundle.makeFileName(Integer.toString(TData.INDEX_FILE_GAMEMODES)), MenuSettings.FONT_FORM, this, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		m_CurrentForm.setHelpID(back_opt);
		changeMode(27);
		addCommand(TData.okCommand);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// launchAboutForm
	//

	public void launchAboutForm(int back_opt)
	{
		removeCanvasCommands();

		int id_distributor;
		// The about text file is chosen by the m_kongzhong flag.
		if( GameMIDlet.m_kongzhong )
			id_distributor = TData.INDEX_FILE_ABOUT_KONGZ;
		else
			id_distributor = TData.INDEX_FILE_ABOUT_GWE;

		m_CurrentForm = new CScrollFile(ResourceBundle.getString(TData.INDEX_RSC_About), ResourceBundle.makeFileName(Integer.toString(id_distributor)) , MenuSettings.FONT_FORM, this, m_Image[INDEX_IMAGE_MENU_LAYOUT]);
		m_CurrentForm.setHelpID(back_opt);
		changeMode(27);
		addCommand(TData.okCommand);
	}

	////////////////////////////////////////////////////////////////
	//
	// RACE OVER
	//

	public void drawEndRace(Graphics g)
	{
		// Runs on every frame of state 120; the image loader returns quickly once its slot is
		// filled. With OPENCUP_YPOS fixed at 0, only the first case runs, centring the race-over
		// image on the bottom edge of the top layout. The totals are drawn twice, black shadow
		// first and then colour, so the coloured text ends up on top.
		unloadImages();
		loadImagesForRaceOver();
		final int OPENCUP_YPOS = 0;
		switch ( OPENCUP_YPOS )
		{
		case 0:
			g.drawImage(m_Image[INDEX_IMAGE_RACEFINISH], g.getClipWidth()/2, m_Image[INDEX_TOP_INGAME].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
			break;

		case 1:
			g.drawImage(m_Image[INDEX_IMAGE_RACEFINISH], g.getClipWidth()/2, 5, Graphics.TOP | Graphics.HCENTER);
			break;

		default:
			g.drawImage(m_Image[INDEX_IMAGE_RACEFINISH], g.getClipWidth()/2, 10, Graphics.TOP | Graphics.HCENTER);
			break;
		}

		g.setFont( MenuSettings.FONT_SYSTEM_PLAIN_SMALL );
		drawTotalRaceTime( g , false);
		drawTotalRaceTime( g , true);
	}


	void drawTotalRaceTime(Graphics g , boolean p_bNormal)
	{
		// Worked example with a 13-pixel font: yPos2 = yPos1 + 32 and yPos3 = yPos1 + 65, from 2.5
		// and 5 font heights truncated. Lap i is drawn (i+1) font heights below yPos3. The shadow
		// pass adds 1 to both x and y.
		int ifh =  g.getFont().getHeight();
		int yPos1 = 0;
		int yPos2 = 0;
		int yPos3 = 0;
		final int OPENCUP_YPOS = 0;
		switch ( OPENCUP_YPOS )
		{
		case 0:
			yPos1 = m_Image[INDEX_IMAGE_RACEFINISH].getHeight() + m_Image[INDEX_TOP_INGAME].getHeight() + (p_bNormal? 0 : 1);
			yPos2 = yPos1 + (int)(ifh*2.5f);
			yPos3 = yPos1 + (int)(ifh*5f);
			break;

		case 1:
			yPos1 = 5 + m_Image[INDEX_IMAGE_RACEFINISH].getHeight() + (p_bNormal? 0 : 1);
			yPos2 = yPos1 + (int)(ifh*2f);
			yPos3 = yPos1 + (int)(ifh*4f);
			break;

		default:
			yPos1 = 15 + m_Image[INDEX_IMAGE_RACEFINISH].getHeight() + (p_bNormal? 0 : 1);
			yPos2 = yPos1 + (int)(ifh*2f);
			yPos3 = yPos1 + (int)(ifh*4f);
		}

		// the shadow pass (p_bNormal == false) is drawn one pixel offset in black
		int iMidX = g.getClipWidth()/2 + (p_bNormal? 0 : 1);
		if( !m_carUser.isBroken() )
		{
			if( p_bNormal )
				g.setColor(Menu.COLOR_NARANJA2);
			else
				g.setColor(0x000000);
			g.drawString(ResourceBundle.getString(TData.INDEX_RSC_TotalRaceTime) , iMidX, yPos1, Graphics.TOP | Graphics.HCENTER );
			g.drawString(ResourceBundle.getString(TData.INDEX_RSC_Position), iMidX, yPos2, Graphics.TOP | Graphics.HCENTER );
			g.drawString(ResourceBundle.getString(TData.INDEX_RSC_Laps), iMidX, yPos3, Graphics.TOP | Graphics.HCENTER );
			if( p_bNormal )
				g.setColor(0xffffff);
			else
				g.setColor(0x000000);
			g.drawString( Utils.timeToString(m_raceTime), iMidX, yPos1+ifh, Graphics.TOP | Graphics.HCENTER );
			g.drawString( Integer.toString( m_racePos ), iMidX, yPos2+ifh, Graphics.TOP | Graphics.HCENTER );
			// Lap times are printed in order until the first lap still holding Integer.MAX_VALUE;
			// that lap prints the destroyed text and the list stops.
			for( int iIndex = 0; iIndex < GameState.m_numTrackLaps; iIndex++ ) {
				// compruebo si ha acabado todas las vueltas
				if( getRaceLapTime(iIndex) == Integer.MAX_VALUE ) {
					g.drawString( ResourceBundle.getString(TData.INDEX_RSC_Destroyed), iMidX, yPos3+ifh*(iIndex+1), Graphics.TOP | Graphics.HCENTER );
					break;
				}
				g.drawString( Utils.timeToString(getRaceLapTime(iIndex)), iMidX, yPos3+ifh*(iIndex+1), Graphics.TOP | Graphics.HCENTER );
			}

		} else  // broken
		{
			if( p_bNormal )
				g.setColor(Menu.COLOR_VERDECLARO);
			else
				g.setColor(0);
			g.drawString( ResourceBundle.getString(TData.INDEX_RSC_BrokenYourCar), iMidX, yPos1, Graphics.TOP | Graphics.HCENTER );
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	public void drawPauseGame(Graphics g)
	{
		// The pause image's top-left corner sits 20 pixels right of centre and 20 pixels above it,
		// at (180, 100) on the 320x240 frame.
		g.drawImage(m_Image[INDEX_IMAGE_GAMEPAUSED], m_iClipWidth/2+20,	m_iClipHeight/2 - 20, Graphics.TOP | Graphics.LEFT);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//
	// OVERWRITE APP METHODS
	//
	//////////////////////////////////////////////////////////////////////////////////////


	public void destroyApp(boolean unconditional)
	{
		// Sound is released before the MIDlet is told to destroy itself.
		m_sound.destroy();
		m_midlet.destroyApp( unconditional );
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// Remove canvas commands
	//
	// Remove the commands that the canvas set
	//
	protected void removeCanvasCommands()
	{
		// Passes every shared command through removeCommand. The list contains commands of every
		// type, so both soft-key slots end up null.
		removeCommand(TData.quitCommand);
		removeCommand(TData.backCommand);
		removeCommand(TData.cancelCommand);
		removeCommand(TData.mainmenuCommand);
		removeCommand(TData.helpCommand);
		removeCommand(TData.okCommand);
		removeCommand(TData.selectCommand);
		removeCommand(TData.skipCommand);
		removeCommand(TData.raceCommand);
		removeCommand(TData.yesCommand);
		removeCommand(TData.noCommand);
		removeCommand(TData.pauseCommand);
		removeCommand(TData.continueCommand);
		removeCommand(TData.nextCharSetCommand);
	}

	//////////////////////////////////////////////////////////////////////////////////
	//
	// changeMode()
	//
	// Changes the current mode of the game and reset the timer variables
	//
	protected void changeMode(int mode)
	{
		// Besides setting the state, resets the frame clock. With m_lastFrame at 0, the next
		// executeOnce reports a delta of 0, so the first frame of a new state is drawn without
		// running updateBeforeRender. m_currentTime then counts from 0 for the state's timeouts.
		m_gameState 			= mode;
		m_currentTime 			= 0;
		m_deltaTime 			= 0;
		m_lastFrame 			= 0;
		m_numFrames 			= 0;

		// Garbage Collector
		System.gc();
	}

	///////////////////////////////////////////////////////////////////////
	//
	// checkHighScoreAndFastEnough
	//
	public boolean m_bHighScore,m_bFastEnough;

	/**
	 * Called once when the race ends. In championship mode before qualification, the user is fast
	 * enough when the car is intact and the time is under TIME_TO_QUALIFY_SET1; for example, 54321
	 * ms qualifies and 55000 ms does not. In later progress states, the race only advances the
	 * saved progress by one track. The arcade record holds when the car is intact and either beats
	 * the stored time or no time is stored (0).
	 */
	public void checkHighScoreAndFastEnough()
	{
		m_bFastEnough = false;
		m_bHighScore = false;

		// FAST ENOUGH
		if( !GameState.m_bArcadeMode )
		{
			switch( ChampionshipRMS.getProgress() )
			{
				case ChampionshipRMS.STATE_INIT:  // solo en el primer set
				{
					if (m_raceTime < TIME_TO_QUALIFY_SET1 && !m_carUser.isBroken())
						m_bFastEnough = true;
					break;
				}
				case ChampionshipRMS.STATE_ADVISED_GOAL_SET1: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET1_TRACK_1_DONE); break;
				case ChampionshipRMS.STATE_SET1_TRACK_1_DONE: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET1_TRACK_2_DONE); break;
				case ChampionshipRMS.STATE_SET1_TRACK_2_DONE: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET1_TRACK_3_DONE); break;
				case ChampionshipRMS.STATE_ADVISED_GOAL_SET2: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET2_TRACK_1_DONE); break;
				case ChampionshipRMS.STATE_SET2_TRACK_1_DONE: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET2_TRACK_2_DONE); break;
				case ChampionshipRMS.STATE_SET2_TRACK_2_DONE: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET2_TRACK_3_DONE); break;
				case ChampionshipRMS.STATE_ADVISED_GOAL_SET3: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET3_TRACK_1_DONE); break;
				case ChampionshipRMS.STATE_SET3_TRACK_1_DONE: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET3_TRACK_2_DONE); break;
				case ChampionshipRMS.STATE_SET3_TRACK_2_DONE: ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_SET3_TRACK_3_DONE); break;
			}
		}

		// HIGH SCORE
		int iTimeToBeat = ArcadeRMS.getTime(GameState.getTrackNumber());
		if( (m_raceTime < iTimeToBeat || iTimeToBeat == 0 ) && !m_carUser.isBroken() )
		{
			m_bHighScore = true;
		}

	}

	///////////////////////////////////////////////////////////////////////
	//
	// updateRace
	//
	public void updateRace(int pDeltaTime)
	{
		// Runs each race frame while laps remain and the user car is intact. It adds the frame to
		// the race and lap times and evolves every car. Collisions are checked between the evolve
		// and postEvolve passes over all cars, so they see the moved positions.
		m_racePos = getUserPos();

		if (m_raceLap < GameState.m_numTrackLaps && !m_carUser.isBroken())
		{
			m_raceTime += pDeltaTime;
			m_raceLapTime += pDeltaTime;

			if (m_raceLastLapTime > 0) m_raceLastLapTimeCounter -= pDeltaTime;

			// UPDATE CARS CHARACTERS
			for (int i = 0; i <= NUM_AI_CARS; i++) {
				m_cars[i].evolve(pDeltaTime);
			}
			IronCar.CheckCarCollisions(m_cars);
			for (int i = 0; i <= NUM_AI_CARS; i++) {
				m_cars[i].postEvolve(pDeltaTime, m_powerups);
			}

			// The user's 2D position is read once into a shared scratch array and compared with
			// each AI car's position held in the second scratch array. Using the squared distance
			// avoids a square root. For example, an AI car 1.5 units away gives 2.25 > 2.0 and
			// uses the replacement model.
			float [] userPos = m_float2Temp1;
			m_cars[0].getNewPosition2D(userPos);
			for (int i = 1; i <= NUM_AI_CARS; i++) {
				float [] aiPos = m_float2Temp2;
				m_cars[i].getNewPosition2D(aiPos);
				float sqdist = MyMath.squareOfDistance2D(userPos, aiPos);
				if (sqdist > SQUAREOFDISTANCE_TO_REPLACEMENT_MODEL) {
					m_cars[i].useAIReplacementModel();
				} else {
					m_cars[i].useAICloseupModel();
				}
			}

			m_DynCamera.update(pDeltaTime);

			// check lap times

			if ( m_carUser.getLap() > m_raceLap)
			{
				// Stores the finished lap's time at the old lap index before advancing; crossing
				// into lap 1 writes m_raceLapTimes[0]. The last lap time then flashes on the HUD
				// for the next 2000 ms.
				m_raceLapTimes[m_raceLap] = m_raceLapTime;
				m_raceLap = m_carUser.getLap();
				m_raceLastLapTime 	= m_raceLapTime;
				m_raceLapTime 		= 0;
				m_raceLastLapTimeCounter = 2000;
				m_sound.play(Sound.IDSOUND_LAPFINISHED);
			}

			// Wrong-way time accumulates while driving backwards and resets immediately otherwise.
			// draw2D shows the warning only after more than 500 ms.
			if (m_carUser.isWrongWay()) {
				m_raceWrongWayTimer += pDeltaTime;
			}
			else {
				m_raceWrongWayTimer = 0;
			}

			m_powerups.update(pDeltaTime);

		} else
		{
			// Runs once all laps are done or the car is broken. Driving input is cleared, only ok
			// remains as a soft key and the cars go back to the full model. The state becomes 120,
			// and the result flags that processEndRace needs are computed.
			KeyState.m_forward = false;
			KeyState.m_backwards = false;

			removeCanvasCommands();
			m_bRedrawLayout = true;

			addCommand(TData.okCommand);

			Utils.setAspectRatioActiveCamera(m_world, ((float)m_iClipWidth)/m_iClipHeight);

			// Stop the cars
			for (int i = 0; i <= NUM_AI_CARS; i++) {
				m_cars[i].useFullModel();
			}

			changeMode(120);
			checkHighScoreAndFastEnough();
		}
	}

	/**
	 * Prints the screen size, the MIDlet-Version property, the locale and the encoding to standard
	 * output.
	 */
	private void printInfo() {
		System.out.println("INFO");
		System.out.println("\tScreen Witdh :\t" + this.getWidth());
		System.out.println("\tScreen Height:\t" + this.getHeight());
		System.out.println("\tGame Version:\t" + m_midlet.getAppProperty("MIDlet-Version"));
		System.out.println("\tLocale:\t\t" + System.getProperty("microedition.locale"));
		System.out.println("\tEncoding:\t" + System.getProperty("microedition.encoding"));
	}

	/**
	 * One tick of the main loop, skipped while another Displayable is shown. The delta is the
	 * wall-clock gap between calls, and 0 on the first call after changeMode. repaint followed by
	 * serviceRepaints runs paint before this method returns.
	 */
	public void executeOnce()
	{
		Display display = Display.getDisplay( m_midlet );
		if ( display.getCurrent() == this )
		{
			long frm = System.currentTimeMillis();
			if (m_lastFrame == 0) {
				m_deltaTime = 0;
			} else {
				m_deltaTime = (int) (frm - m_lastFrame);
				m_numFrames++;
			}
			m_lastFrame = frm;

			// Flush the graphics
			repaint();
			this.serviceRepaints();
			// keeps the intro music going in the menus every other frame
			if ( music_check && !m_paused_game && !GameMIDlet.APPLICATION_PAUSED && m_gameState < 100 && m_gameState > 1)
				m_sound.playIntroMusic();

			// The flag flips after the check, so the music call above happens on every second
			// frame. It happens only in states 2 to 99, and only while neither the game nor the
			// application is paused.
			music_check = !music_check;
		}
	}

	protected void paintCinemascope(Graphics g)
	{
	}

	public void paint(Graphics g)
	{
		// The logical frame is fixed at 320x240 whatever the real screen size. paintAll fills the
		// offscreen buffer, and TRANS_ROT270 draws it onto the screen rotated, which is why
		// pointerPressed remaps touch coordinates.
		m_iClipWidth = 320;
		m_iClipHeight = 240;

		paintAll(m_layerImageGC);

		// the 320x240 frame is drawn rotated 270 degrees onto the screen
		g.drawRegion(m_layerImage, 0, 0, 320, 240, Sprite.TRANS_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paintAll(Graphics g)
	{
		// Logic runs only when the delta is positive. During states 100 to 119, or while paused,
		// the 3D viewport leaves room for the top and bottom layouts; otherwise it covers the
		// whole frame. The 2D overlays and soft keys are drawn after the 3D render, and the
		// frame's delta is added to m_currentTime last.
		g.setClip(0, 0, m_iClipWidth, m_iClipHeight);

		// If g3d == null the game is still loading so we don't paint
		if( g3d == null || is_game_paused() )
		{
			// A paused game clears the frame to black but still goes on to render the world; only
			// a missing g3d stops here.
			g.setColor(0, 0, 0);
			g.fillRect( 0, 0, m_iClipWidth, m_iClipHeight );
			if (g3d == null) return;
		}

		if ( m_deltaTime > 0) {
			updateBeforeRender(m_deltaTime);
		}
		if( m_world != null )
		{
			g3d.bindTarget(g);
			// reset the viewport
			if ((m_gameState >= 100 && m_gameState < 120) || is_game_paused()) {
				g3d.setViewport(0,m_ingameTopLayoutHeight, m_iClipWidth, m_iClipHeight - m_ingameTopLayoutHeight - m_ingameBotLayoutHeight);
			} else {
				g3d.setViewport(0, 0, m_iClipWidth, m_iClipHeight);
			}
			g3d.render(m_world);
			g3d.releaseTarget();
		}

		draw2D(g);

		drawSoftKeys(g);

		m_currentTime += m_deltaTime;
	}

	protected void drawSoftKeys( Graphics g )
	{
		// No soft keys are drawn during the countdown or the race. Each key is a black rounded box
		// 90 pixels wide starting at x 260, with a double outline. The label is centred at x (320
		// + 260) / 2 = 290. The left label's bottom sits at SoftKey_Left_PosY and the right
		// label's top at SoftKey_Right_PosY.
		if( m_gameState == 110 || m_gameState == 100)
			return;

		if( m_ImageBottomLayout != null )
			g.drawImage(m_ImageBottomLayout, 0, m_iClipHeight, Graphics.BOTTOM | Graphics.LEFT);

		g.setFont( Platform.SoftKeyFont );
		int rect_pos = 260;
		int rect_width = 90;
		int round_radius = 15;
		int ychange = (m_gameState == 101)? 0 : 0;
		if( leftSoftCommand != null )
		{
			g.setStrokeStyle(Graphics.SOLID);
			g.setColor(0, 0, 0);
			g.fillRoundRect( rect_pos, Platform.SoftKey_Left_PosY+ychange-Soft_Key_font_H-Soft_Key_rect_margin, rect_width, Soft_Key_Height, round_radius, round_radius );
			g.setColor(Platform.SoftKeyColor);
			g.drawRoundRect( rect_pos, Platform.SoftKey_Left_PosY+ychange-Soft_Key_font_H-Soft_Key_rect_margin, rect_width, Soft_Key_Height, round_radius, round_radius );
			g.drawRoundRect( rect_pos-1, Platform.SoftKey_Left_PosY+ychange-Soft_Key_font_H-Soft_Key_rect_margin-1, rect_width+2, Soft_Key_Height+2, round_radius+2, round_radius+2 );
			g.drawString(leftSoftCommand.getLabel(), (320+rect_pos)/2, Platform.SoftKey_Left_PosY+ychange, Graphics.HCENTER|Graphics.BOTTOM );
		}
		if( rightSoftCommand != null )
		{
			g.setStrokeStyle(Graphics.SOLID);
			g.setColor(0, 0, 0);
			g.fillRoundRect( rect_pos, Platform.SoftKey_Right_PosY+ychange-Soft_Key_rect_margin, rect_width, Soft_Key_Height, round_radius, round_radius );
			g.setColor(Platform.SoftKeyColor);
			g.drawRoundRect( rect_pos, Platform.SoftKey_Right_PosY+ychange-Soft_Key_rect_margin, rect_width, Soft_Key_Height, round_radius, round_radius );
			g.drawRoundRect( rect_pos-1, Platform.SoftKey_Right_PosY+ychange-Soft_Key_rect_margin-1, rect_width+2, Soft_Key_Height+2, round_radius+2, round_radius+2 );
			g.drawString(rightSoftCommand.getLabel(), (320+rect_pos)/2, Platform.SoftKey_Right_PosY+ychange, Graphics.HCENTER|Graphics.TOP );
		}
	}

	protected int getUserPos()
	{
		// Position is 1 plus the number of AI cars counted ahead. During the race, a car is ahead
		// when its getRacePosition is larger than the user's; a user value of 120 against AI
		// values 150 and 90 gives 2. After the last lap, AI cars are compared with
		// IronCar.GetFinishPosition instead. A broken user car is always placed third.
		int racePos = 0;
		if (!m_carUser.isBroken())
		{
			if (m_raceLap < GameState.m_numTrackLaps)
			{
				int [] carPos 	= new int[NUM_AI_CARS +1];
				for (int i = 0; i <= NUM_AI_CARS; i++)
				{
					carPos[i] = m_cars[i].getRacePosition();
				}

				racePos = 1;
				for (int i = 1; i <= NUM_AI_CARS; i++)
				{
					if (carPos[i] > carPos[0])
						racePos++;
				}
			} else
			{
				racePos = 1;
				for (int i = 1; i <= NUM_AI_CARS; i++)
				{
					if (m_cars[i].getRacePosition() > IronCar.GetFinishPosition())
						racePos++;
				}
			}
		} else
		{
			racePos = 3;
		}
		return racePos;
	}

	protected void draw2D(Graphics g)
	{
		g.setFont( MenuSettings.FONT_SYSTEM_PLAIN_SMALL );
		int color = MenuSettings.MENU_INGAME_TEXTCOLOR;

		// In the countdown and race states (100 to 119, except 101), draws the HUD incrementally
		// over the top layout image. The whole image is drawn only after a reset; after that, only
		// parts whose values changed are redrawn, plus the per-frame banners, minimap dots and
		// chronometer. Outside the race it computes the menu slide offset, and then each state
		// draws its own overlay.
		if (m_gameState >= 100 && m_gameState < 120 && m_gameState != 101)
		{
			if (bRedrawFullInGameInterface)
			{
				g.drawImage(m_Image[INDEX_TOP_INGAME], 0, 0, Graphics.TOP | Graphics.LEFT);
				bRedrawFullInGameInterface = false;
				m_oldDamage = 0;
				m_oldRaceLap = -1;
				m_oldRacePos = -1; // fuerzo que dibuje el primer resultado
			}

			// warning damage
			if (m_warningDamageTimer > 0)
			{
				int damageColor;
				// The banner flashes for the first 1200 ms of its 3000 ms life, alternating every
				// 100 ms: 2850 ms gives 28, which is even, so white, and 2950 ms gives 29, so
				// orange. Below 1800 ms it stays orange.
				if ((m_warningDamageTimer / 100) % 2 == 0 && m_warningDamageTimer > 1800)
					damageColor = 0xffffff;
				else
					damageColor = Menu.COLOR_NARANJA2;

				Font oldFont = g.getFont();

				g.setFont( MenuSettings.FONT_SYSTEM_PLAIN_LARGE );

				drawText(g, TData.INDEX_RSC_WarningDamage, null, m_iClipWidth/2, Platform.WarningMessageY, damageColor, Graphics.TOP | Graphics.HCENTER);
				// The second line shows the damage amount followed by " %", one large-font line
				// lower.
				drawText(g, TData.INDEX_RSC_Damage,
						new StringBuffer("").append(m_warningDamageAmount).append(" %").toString(), m_iClipWidth/2 ,
								Platform.WarningMessageY + g.getFont().getHeight(), damageColor, Graphics.TOP | Graphics.HCENTER);
				g.setFont(oldFont);
			}

			// damage
			int damage = m_carUser.getDamage();
			if (damage != m_oldDamage)
			{
				int posx = Platform.DamagePosX;
				int posybar = Platform.DamagePosY;
				int posybitmap = Platform.DamageBitmapPosY;
				int tamBar;
				// The bar length scales damage out of 500, so damage 250 fills half of
				// TamBarDamage. When damage drops, the bar area is first restored from the top
				// image, because the fill only ever paints over it.
				float porcentDamage = damage/500.0f;

				tamBar = ((int)(porcentDamage*Platform.TamBarDamage));

				if (damage < m_oldDamage)
					g.drawRegion(m_Image[INDEX_TOP_INGAME], posx, posybitmap, Platform.TamBarDamage, 12, 0, posx, posybar, Graphics.TOP | Graphics.LEFT);

				// A 2-pixel dark top edge and a 10-pixel body in the in-game colour make up the
				// 12-pixel bar.
				g.setColor(0x6D4900);
				g.fillRect(posx, posybar, tamBar, 2);

				g.setColor(color);
				g.fillRect(posx, posybar+2, tamBar, 10);

				m_oldDamage = damage;
			}

			// Lap
			if (m_raceLap != m_oldRaceLap && m_raceLap < NUM_RACELAPS)
			{
				// The lap label is redrawn only when the lap changed and is below NUM_RACELAPS.
				// Its 25x16 background is restored first, and the lap is shown 1-based.
				int xpos = Platform.LapPosX;
				int ypos = Platform.LapPosY;
				int xposbitmap = Platform.LapBitmapPosX; // en el bitmap
				int yposbitmap = Platform.LapBitmapPosY;
				g.drawRegion(m_Image[INDEX_TOP_INGAME], xposbitmap, yposbitmap, 25, 16, 0, xposbitmap, yposbitmap, Graphics.TOP | Graphics.LEFT);
				drawText(g, TData.INDEX_RSC_Lap, new StringBuffer("").append(m_raceLap+1).toString(),xpos, ypos, color, Graphics.TOP | Graphics.LEFT);
				m_oldRaceLap = m_raceLap;
			}

			// RacePos
			if (m_oldRacePos != m_racePos)
			{
				int xpos = Platform.PosPosX;
				int ypos = Platform.PosPosY;
				int xposbitmap = Platform.PosBitmapPosX; // en el bitmap
				int yposbitmap = Platform.PosBitmapPosY;
				// Restores the 21x16 background region under the position text before drawing the
				// new value.
				g.drawRegion(m_Image[INDEX_TOP_INGAME], xposbitmap, yposbitmap, 21, 16, 0, xposbitmap, yposbitmap, Graphics.TOP | Graphics.LEFT);
				drawText(g, TData.INDEX_RSC_PositionInGame, new StringBuffer("").append(m_racePos).toString(),xpos, ypos, color, Graphics.TOP | Graphics.LEFT);
				m_oldRacePos = m_racePos;
			}

			// wrong way
			if(m_raceWrongWayTimer > 500) {
				g.drawImage(m_Image[INDEX_IMAGE_WRONG_WAY], m_iClipWidth/2 , m_iClipHeight/2-20, Graphics.TOP | Graphics.HCENTER);
			}

			// catched powerup
			if (m_catchPowerupTimer > 0) {
				int catchPowerupColor;
				if ( (m_catchPowerupTimer / 100) % 2 == 0 && m_catchPowerupTimer > 1800)
					catchPowerupColor = 0xffffff;
				else
					catchPowerupColor = Menu.COLOR_NARANJA2;

				Font oldFont = g.getFont();

				g.setFont( MenuSettings.FONT_SYSTEM_PLAIN_LARGE );

				// Draws the power-up name line, then a second line: the health text for the health
				// power-up, and the turbo text for any other kind.
				drawText(g, PowerUp.PowerResourceIndex[m_powerupInUse],null, m_iClipWidth/2, Platform.WarningMessageY, catchPowerupColor, Graphics.TOP | Graphics.HCENTER);
				if (PowerUp.PowerResourceIndex[m_powerupInUse] == TData.INDEX_RSC_Health)
					drawText(g, TData.INDEX_RSC_Power_up_Health,null, m_iClipWidth/2, Platform.WarningMessageY + g.getFont().getHeight() + 2, catchPowerupColor, Graphics.TOP | Graphics.HCENTER);
				else
					drawText(g, TData.INDEX_RSC_Power_up_Turbo,null, m_iClipWidth/2, Platform.WarningMessageY + g.getFont().getHeight() + 2, catchPowerupColor, Graphics.TOP | Graphics.HCENTER);

				g.setFont(oldFont);
			}

			// map
			int hudPosY = m_iClipHeight - HUDMAP_HEIGHT;
			// The minimap's top is at 240 - 69 = 171. Each car dot is placed by the car's position
			// relative to the track limits, and drawn only when both fractions lie strictly
			// between 0 and 1. For example, relX 0.5 on a 60-pixel map for track 0 gives x = 0.5 *
			// 60 + 4 = 34, and the dot is drawn 2 pixels up and left of that point.
			int trackNumber = GameState.getTrackNumber();
			g.drawImage(m_Image[INDEX_HUD_TRACK], HUDMAP_POSX[trackNumber]  ,  hudPosY, Graphics.TOP | Graphics.LEFT);

			for (int i = 0; i <= NUM_AI_CARS; i++)
			{
				float [] carPos = m_float2Temp1;
				m_cars[i].getNewPosition2D(carPos);

				float relX = m_track.getPosXRelativeToLimits(carPos[0]);
				float relY = m_track.getPosYRelativeToLimits(carPos[1]);

				if (relX < 1 && relY < 1 && relX > 0 && relY > 0)
				{
					int hudCarX = (int)( relX*m_hudmap_width + HUDMAP_POSX[trackNumber]);
					int hudCarY = (int)( relY*m_hudmap_height+ hudPosY);

					int hudpointtamdiv2 = 2;
					g.drawImage(m_Image[i == 0 ? INDEX_HUD_USERCAR : INDEX_HUD_AICAR], hudCarX - hudpointtamdiv2, hudCarY - hudpointtamdiv2, Graphics.TOP | Graphics.LEFT);
				}
			}

			// chronometer
			int titleResource;
			String titleText;
			// For 2000 ms after a lap, the chronometer shows the last lap time with the lap label,
			// flashing white on even 100 ms blocks; otherwise it shows the total race time. Its
			// 100x15 region is restored every frame before drawing, because this value changes
			// every frame.
			if( m_raceLastLapTimeCounter > 0)
			{
				if ((m_raceLastLapTimeCounter / 100  ) % 2 == 0) color = 0xffffff;
				else color = Menu.COLOR_NARANJA2;
				titleResource = TData.INDEX_RSC_Lap;
				titleText = Utils.timeToString(m_raceLastLapTime);
			} else
			{
				g.setColor(Menu.COLOR_NARANJA2);
				titleResource = TData.INDEX_RSC_TimeInGame;
				titleText = Utils.timeToString(m_raceTime);
			}

			int xpos = Platform.TimePosX;
			int ypos = Platform.TimePosY;
			int xposbitmap = Platform.TimeBitmapPosX; // en el bitmap
			int yposbitmap = Platform.TimeBitmapPosY;
			g.drawRegion(m_Image[INDEX_TOP_INGAME], xposbitmap, yposbitmap, 100, 15, 0, xposbitmap, yposbitmap, Graphics.TOP | Graphics.LEFT);
			drawText(g, titleResource, titleText, xpos,ypos,color, Graphics.TOP | Graphics.LEFT);
		} else	{
			// en el menu construimos el offset para poder hacer el slide effect
			if (m_slideMainMenuTimer > 0 || MenuSettings.MENU_OFFSET_X != 0) {
				// Example with a 200-pixel layout: a timer of 700 gives -200 (off-screen to the
				// left), 350 gives -100, and 0 gives 0. At 0 the condition stops recomputing the
				// offset.
				MenuSettings.MENU_OFFSET_X = (int)(m_Image_MenuLayout_width/(float)MAINMENU_SLIDINGTIME*(MAINMENU_SLIDINGTIME-m_slideMainMenuTimer) - m_Image_MenuLayout_width);
			}
		}

		switch(m_gameState) {
			case 0:
			{
				// logo de inicio
				int w = 320;
				int h = 240;
				// The logo screen paints a white 320x240 background. With m_kongzhong set, it
				// shows one of two centred logos chosen by m_first_logo; otherwise it shows one
				// logo 30 pixels above centre with three text lines below it.
				g.setClip(0, 0, w, h);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, w, h);
				g.setFont( MenuSettings.FONT_SYSTEM_PLAIN_SMALL );
				g.setColor(0, 0, 0);

				if( GameMIDlet.m_kongzhong )
				{
					if( m_first_logo ) {
						g.drawImage( m_Image[INDEX_LOGO_0], m_iClipWidth/2, m_iClipHeight/2, Graphics.HCENTER | Graphics.VCENTER );
					} else {
						g.drawImage( m_Image[INDEX_LOGO_1], m_iClipWidth/2, m_iClipHeight/2, Graphics.HCENTER | Graphics.VCENTER );
					}
				} else {
					int posy = m_iClipHeight/2 - 30;
					g.drawImage( m_Image[INDEX_LOGO_0], m_iClipWidth/2, posy, Graphics.HCENTER | Graphics.VCENTER );

					posy += m_Image[INDEX_LOGO_0].getHeight()*0.5f + 20;
					g.drawString("Copyright (c) 2004", m_iClipWidth/2, posy, Graphics.TOP | Graphics.HCENTER );
					posy += g.getFont().getHeight();
					g.drawString("Example Mobile Studio", m_iClipWidth/2, posy, Graphics.TOP | Graphics.HCENTER );
					posy += g.getFont().getHeight();
					g.drawString("All Rights Reserved", m_iClipWidth/2, posy, Graphics.TOP | Graphics.HCENTER );
				}
				break;
			}
		case 4:		case 5:		case 6:		case 7:
		case 11:	case 12:	case 14:	case 15:
		case 18:	case 20:	case 21:	case 22:
		case 23:	case 101:
			{
				// Menus paint over the veiled 3D frame. The set-selection menu also gets its own
				// update call, and the pause image is added in the pause state, or in state 7
				// while the game is paused.
				veilBackground(g);
				m_CurrentMenu.paint(g);
				if (m_gameState == 14)
					((SelectSetMenu)m_CurrentMenu).update(g);
				else if ((m_gameState == 101) || (m_gameState == 7 && is_game_paused()))
					drawPauseGame(g);
				break;
			}
			case 25:
			case 27:
			{
				veilBackground(g);
				m_CurrentForm.paint(g);
				break;
			}
		case 30:	case 31:	case 32:	case 34:
		case 37:	case 39:	case 41:	case 42:
		case 43:	case 44:	case 45:	case 49:
		case 50:
			{
				veilBackground(g);
				drawDialog(g);
				break;
			}
		case 100:
		{
			// Each countdown digit shows for 1000 ms of state time, 3 then 2 then 1, and then GO
			// slides down for 500 ms. With a height of 240 the slide step is 140/500 = 0.28 pixels
			// per ms, so at 3250 ms GO is 70 pixels below its starting y of 100.
			if (m_currentTime < 1000) {
				g.drawImage(m_Image[INDEX_IMAGE_DIGIT03], m_iClipWidth/2  , m_iClipHeight/2 - 20, Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (m_currentTime < 2000) {
				g.drawImage(m_Image[INDEX_IMAGE_DIGIT02], m_iClipWidth/2  , m_iClipHeight/2 - 20, Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (m_currentTime < 3000) {
				g.drawImage(m_Image[INDEX_IMAGE_DIGIT01], m_iClipWidth/2  , m_iClipHeight/2 - 20, Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (m_currentTime < 3500) {
				int xdespl = 0;
				int ydespl = (int)((m_iClipHeight/2+20)/500.0f*(m_currentTime-3000));
				g.drawImage(m_Image[INDEX_IMAGE_DIGITGO], m_iClipWidth/2 + xdespl, m_iClipHeight/2 - 20 + ydespl, Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		}

		case 120:
		{
			veilBackground(g);
			drawEndRace(g);
			break;
		}
		default:
			break;
		} // endswitch
	 }

	void drawDialog(Graphics g)
	{
		m_CurrentDialog.paint(g);
		// The qualification dialog, state 34, also prints the 55000 ms target time: first in black
		// one pixel right and down, then in light green on top. With a 240-pixel frame and a
		// 13-pixel font it sits at y 33 + 120 + 13 = 166.
		if(m_gameState == 34) {
			Font f = g.getFont();
			g.setFont( Font.getFont(	f.getFace(), Font.STYLE_PLAIN, f.getSize()));
			int iY = -1;
			if(iY < 0)
				iY =  33 + m_iClipHeight/2 + g.getFont().getHeight() + 0;
			g.setColor(0x000000);
			drawText(g, Utils.timeToString(TIME_TO_QUALIFY_SET1), 67, iY+1, Graphics.TOP | Graphics.HCENTER );
			g.setColor(Menu.COLOR_VERDECLARO);
			drawText(g, Utils.timeToString(TIME_TO_QUALIFY_SET1), 66, iY, Graphics.TOP | Graphics.HCENTER );
			g.setFont(f);
		}
	}

	public static void drawText(Graphics g, String text, int x,int y, int anchor)
	{
		g.drawString(text, x,y, anchor);
	}

	public static void drawText(Graphics g, int idResource,int x, int y, int anchor)
	{
		g.drawString(ResourceBundle.getString(idResource), x,y, anchor);
	}

	/**
	 * Appends text, if given, to the bundle string for idResource, then draws the result with a
	 * one-pixel black shadow below-right. The graphics colour is left set to color.
	 */
	public static void drawText(Graphics g, int idResource, String text, int x,int y, int color, int anchor)
	{
		String completeText;
		completeText = ResourceBundle.getString(idResource);

		if (text != null) { completeText+= text;	}

		// shadow, then text
		g.setColor(0);
		g.drawString(completeText, x+1,y+1, anchor);
		g.setColor(color);
		g.drawString(completeText, x,y, anchor);
	}

	/**
	 * Simulates a release of the last pressed key code, which also re-arms processMenuKeyboard.
	 */
	public void resetkeyPressed() {
		keyReleased( KeyState.m_keyCode );
	}

	protected void keyRepeated(int keyCode)
	{
		// Key repeats reach KeyState only during the race, so holding a key does not scroll a
		// menu.
		if( m_gameState == 110 ) {
			KeyState.KeyPressed(keyCode);
		}
	}

	protected void keyPressed(int keyCode)
	{
		// The soft keys run the command shown on them before any other handling. In the race
		// GAME_D, and outside it TOPBRIGHT, act as the left soft command, falling back to back.
		// Outside the countdown and race, TOPBLEFT acts as the right soft command, falling back to
		// ok. Every other key goes to KeyState for the next frame.
		int gameAction = getGameAction(keyCode);
		if( keyCode == Platform.DEVICE_KEY_LSK && leftSoftCommand != null ) {
			commandAction(leftSoftCommand,this);
			return;
		} else if( keyCode == Platform.DEVICE_KEY_RSK && rightSoftCommand != null ) {
			commandAction(rightSoftCommand,this);
			return;
		}
		if( (gameAction == GAME_D && m_gameState == 110) || (keyCode == Platform.DEVICE_KEY_TOPBRIGHT && m_gameState != 110) ) { // GAME_D in race or right soft key out of race
			if (leftSoftCommand != null)
				commandAction(leftSoftCommand,this);
			else
				commandAction(TData.backCommand, this);
			return;
		}
		else if( (keyCode == Platform.DEVICE_KEY_TOPBLEFT) && m_gameState != 110 && m_gameState != 100) {
			if (rightSoftCommand != null)
				commandAction(rightSoftCommand,this);
			else
				commandAction(TData.okCommand, this);
			return;
		}

		KeyState.KeyPressed(keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		// Re-arms menu handling so that the next press is processed once.
		m_menu_keys_nrep = true;
		KeyState.KeyReleased(keyCode);
	}

	protected void processMenuKeyboard()
	{
		// Acts at most once per physical press: the flag is cleared after every call and set again
		// only by keyReleased. States map to whichever of menu, form or dialog is current. In the
		// 3D intro and after the race, only select is acted on.
		if (m_menu_keys_nrep) {
			switch (m_gameState) {
				case 2:
				if (KeyState.m_ACTION_MENU_SELECT) {
					launchMainMenu(true,0);
				}
				break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 11:
				case 12:
				case 14:
				case 15:
				case 18:
				case 20:
				case 21:
				case 22:
				case 23:
				case 101:
					{
						m_CurrentMenu.processKey(this);
						break;
					}
				case 25:
				case 27:
					{
						m_CurrentForm.processKey(this);
						break;
					}
				case 30:
				case 31:
				case 32:
				case 34:
				case 37:
				case 39:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 49:
				{
					m_CurrentDialog.processKey(this);
					break;
				}
				case 50:
				{
					if (KeyState.m_ACTION_MENU_SELECT)
					{
						// State 50 steps through the test dialogs and returns to the intro after
						// NUM_DIALOGS_FOR_TESTING of them, which is 12.
						currentIdDialogForTesting++;
						if (currentIdDialogForTesting >= NUM_DIALOGS_FOR_TESTING)
						{
							launchIntro();
						}
						else launchDialogLoop();
					}
					break;
				}
				case 120:
				{
					if (KeyState.m_ACTION_MENU_SELECT)
					{
						processEndRace();
					}
					break;
				}
				default:
					break;
			}
		}
		m_menu_keys_nrep = false;
	}

	public void commandAction(Command cmd, Displayable disp) {
		// Dispatches by state to the current menu, form or dialog. During the countdown or race
		// only back is handled: it saves the state for returnToGame, arms the menu slide and opens
		// the pause menu at option 2. Quit is handled after the switch, in any state.
		switch (m_gameState) {
			case 2:
			System.out.println("STATEOFTHEGAME_INTRO command pillado!");
			System.out.println("cmd:"+cmd);
			if( cmd == TData.skipCommand )
				launchMainMenu(true,0);
			break;

			case 4:
			case 5:
			case 6:
			case 7:
			case 11:
			case 12:
			case 14:
			case 15:
			case 18:
			case 20:
			case 21:
			case 22:
			case 23:
			{
				m_CurrentMenu.cmdAction(cmd, this);
				break;
			}

			case 25:
			case 27:
			{
				m_CurrentForm.cmdAction( cmd, this );
				break;
			}

			case 30:
			case 31:
			case 32:
			case 34:
			case 37:
			case 39:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 49:
			{
				m_CurrentDialog.cmdAction(cmd, this);
				break;
			}
			case 100:
			case 110:
				{
					if (cmd == TData.backCommand)
					{
						m_oldGameState = m_gameState;
						m_slideMainMenuTimer = MAINMENU_SLIDINGTIME;
						launchPauseMenu(2);
					}
					break;
				}
			case 101:
				{
					m_CurrentMenu.cmdAction(cmd, this);
				break;
				}
			case 120:
			{
				if (cmd == TData.okCommand)
				{
				  processEndRace();
				}
				break;
			}
			default:
			break;
		}

		if (cmd == TData.quitCommand) {
			// Exceptions thrown by destroyApp are swallowed.
			try { m_midlet.destroyApp( false ); } catch (Exception e)  {}
		}
	}

	/**
	 * Resumes the state saved when pausing. changeMode resets m_currentTime, so a pause during the
	 * countdown restarts its 3500 ms. The full layout redraw repaints the HUD that the pause
	 * screen covered.
	 */
	public void returnToGame() {
		removeCanvasCommands();
		changeMode(m_oldGameState);
		bRedrawFullInGameInterface = true;// recarga todos los valores del layout
	}

	protected void processEndRace()
	{
		// Collects every car's time before finishRace destroys the cars: the user's race time,
		// each AI car's finish time, and Integer.MAX_VALUE for a broken car. In arcade mode a
		// record is stored, or the name form opens; otherwise the main menu returns. In
		// championship mode it first shows qualified or not fast enough, and later stores and
		// shows the stage times, also saving a record to arcade.
		m_textLayerImagePixels = null;

		for( int i = 0; i < NUM_AI_CARS + 1; ++i )  {
			if( i == 0 )  // usuario --> tiempo total
				m_viRaceTimes[i] = m_cars[i].isBroken() ? Integer.MAX_VALUE : m_cars[i].getRaceTime();
			else
				m_viRaceTimes[i] = m_cars[i].isBroken() ? Integer.MAX_VALUE : m_cars[i].getFinishTime();
		}

		finishRace();

		if (GameState.m_bArcadeMode)
		{	// Arcade
			if( m_bHighScore )
			{
				m_bHighScore = false;
				// Progress beyond STATE_INIT is taken to mean a driver name is already in
				// m_vsDRIVER[0], so the score is stored without asking.
				if( ChampionshipRMS.getProgress() > ChampionshipRMS.STATE_INIT )   // si habia campeonato ya tenemos el nombre
				{
					ArcadeRMS.addScore(GameState.getTrackNumber(), ChampionshipRMS.m_vsDRIVER[0], getRaceTime());
					launchShowTrackRecords();
				}
				else   // si no le pedimos que meta el nombre
					launchFormEnterName(null);
			} else
			{
				launchMainMenu(true,0);
			}
		} else
		{	//Championship
			// launch intro with truck and menu background
			stopIntroAndLoadRotatingCar();

			switch( ChampionshipRMS.getProgress() )
			{
				// No se ha clasificado en el primer set
				case ChampionshipRMS.STATE_INIT:
				if( m_bFastEnough ) {
					m_bFastEnough = false;
					launchDlgQualified_Set1();
					ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_QUALIFIED_SET1);
				} else {
					launchDlgNotFastEnough();
				}
				break;

				// campeonato funcionando
				default:
				{
					if(ChampionshipRMS.getProgress() != ChampionshipRMS.STATE_INIT)
					{
						ChampionshipRMS.assignStageTimes( m_viRaceTimes );
						launchShowTrackRaceTimes();
					}
					break;
				}
			}

			// record arcade
			if( m_bHighScore )
			{
				m_bHighScore = false;
				ArcadeRMS.addScore(GameState.getTrackNumber(), ChampionshipRMS.m_vsDRIVER[0], m_raceTime);
			}
		 }

	}

	public void finishTrackInfoMenu()
	{
		// In arcade mode, any track other than 0 reopens track selection at option m_iTrack - 1;
		// m_iTrack 2 gives option 1. Track 0 reopens set selection. Championship mode goes to the
		// main menu at option 1 with a world reload.
		if( GameState.m_bArcadeMode )
		{
			// seleccion de track si no es el primero, si no seleccion de set; the option is the
			// track's place in its set
			if (GameState.getTrackNumber() != 0)
				launchSelectTrack(GameState.m_iTrack-1);
			else
				launchSelectSet(0);
		}
		else
			launchMainMenu(true,1);
	}


	///////////////////////////////////////////////////////////////////////////
	//
	// PointerPressed
	//


	protected void pointerPressed(int x, int y)
	{
		// Outside the countdown and race, a touch is remapped to the 320x240 layout and handled
		// once until it is released. Soft-key hit boxes are checked first, then the current menu,
		// or the name dialog in state 49. A touch at (50, 300) maps to layout point (20, 50).
		// During the countdown or race, any touch pauses the game the same way back does.
		if (m_gameState != 100 && m_gameState != 110)
		{
			// screen coordinates to the rotated 320x240 layout
			m_mouseX = 320 - y;
			m_mouseY = x;
			final int REGION_POSX_SK = 320;
			final int REGION_POSY_LSK = 220;
			final int REGION_POSY_RSK = 20;
			if( !m_PointerPressed )
			{
				m_PointerPressed = true;
				// The soft-key hit boxes span x 260 to 320. The left key's band ends at y 222 and
				// the right key's begins at y 18; each is Soft_Key_Height tall plus 2 pixels of
				// margin.
				if( m_mouseX > REGION_POSX_SK-Soft_Key_Width && m_mouseX < REGION_POSX_SK )
				{
					if( m_mouseY > REGION_POSY_LSK-2-Soft_Key_Height && m_mouseY < REGION_POSY_LSK+2 )
					{
						if( leftSoftCommand != null )
						{
							commandAction(leftSoftCommand,this);
							return;
						}
					} else if( m_mouseY > REGION_POSY_RSK-2 && m_mouseY < REGION_POSY_RSK+2+Soft_Key_Height
							&& rightSoftCommand != null )
					{
						commandAction(rightSoftCommand,this);
						return;
					}
				}
				// In every state except 49, a non-null m_CurrentMenu receives the touch.
				if( m_CurrentMenu != null && m_gameState != 49 )
				{
					m_CurrentMenu.checkOptionSelected( m_mouseX, m_mouseY, this );
					return;
				}
				if( m_gameState == 49 )
					m_CurrentDialog.checkOptionSelected( m_mouseX, m_mouseY, this );
			}
			return;
		}
		// touching the screen during the race pauses the game
		m_oldGameState = m_gameState;
		m_slideMainMenuTimer = MAINMENU_SLIDINGTIME;
		launchPauseMenu(2);
	}


	protected void pointerReleased(int x, int y)
	{
		// Re-arms pointerPressed for the next touch.
		m_PointerPressed = false;
	}

	protected void pointerDragged(int x, int y)
	{
			// Dragging only updates the remapped pointer position.
			m_mouseX =320 - y;
			m_mouseY = x;
	}

	public int getRaceTime() { return m_raceTime; }

	//////////////////////////////////////////////////////////////////////////////
	//
	// MIDP2.0 Functions
	//
	//////////////////////////////////////////////////////////////////////////////

	public void addCommand(Command c)
	{
		// Overrides Canvas.addCommand to keep commands in two soft-key slots that drawSoftKeys
		// paints. SCREEN, BACK, CANCEL and EXIT go right; OK, HELP and ITEM go left. A later
		// command for the same side replaces the earlier one, so launchPauseMenu ends with select
		// on the left and main-menu on the right.
		switch( c.getCommandType() )
		{
			case Command.SCREEN:
			case Command.BACK:
			case Command.CANCEL:
			case Command.EXIT: rightSoftCommand = c; break;

			case Command.OK:
			case Command.HELP:
			case Command.ITEM: leftSoftCommand = c; break;

			default: break;
		}
	}

	public void removeAllCommands()
	{
		removeCanvasCommands();
	}

	public void removeCommand(Command c)
	{
		// Clears a slot by command type alone, without checking which command is stored there.
		// SCREEN, BACK, CANCEL and EXIT clear the left slot; OK, HELP and ITEM clear the right.
		switch( c.getCommandType() )
		{
			case Command.SCREEN:
			case Command.BACK:
			case Command.CANCEL:
			case Command.EXIT:
				leftSoftCommand = null;
			break;

			case Command.OK:
			case Command.HELP:
			case Command.ITEM:
				rightSoftCommand = null;
			break;

			default:
			break;
		}
	}

	// darkens the 3D background with horizontal lines every other row
	private final void veilBackground(Graphics g)
	{
		// Draws 120 black lines on the even rows of the 320x240 frame, darkening the 3D scene
		// before a menu, form or dialog is drawn.
		int w = 320;
		int h = 240;
		g.setColor(0);
		for (int y = 0; y < h; y += 2)
		{
			g.drawLine(0, y, w, y);
		}
	}

	/**
	 * Read by paintAll and updateBeforeRender: while set, frames are blacked, the delta is capped,
	 * and background scrolling and world animation stop.
	 */
	public void set_paused_game(boolean paused)
	{
		m_paused_game = paused;
	}

	public boolean is_game_paused()
	{
		return m_paused_game;
	}

	//////////////////////////////////////////////////////////////////////////////
	//
	// Vars
	//
	//////////////////////////////////////////////////////////////////////////////

	protected int currentIdDialogForTesting = 0; // TESTING

	/**
	 * The titles and bodies at the same index form one test dialog; both arrays have 12 entries.
	 */
	protected static final int[] idDialogsTitlesForTesting = {
		TData.INDEX_RSC_Warning, TData.INDEX_RSC_Warning, TData.INDEX_RSC_Qualify,
		TData.INDEX_RSC_Set1, TData.INDEX_RSC_Set2, TData.INDEX_RSC_Set3,
		TData.INDEX_RSC_Help, TData.INDEX_RSC_Warning, TData.INDEX_RSC_Qualify,
		TData.INDEX_RSC_CONGRATULATIONS, TData.INDEX_RSC_CONGRATULATIONS, TData.INDEX_RSC_CONGRATULATIONS
	};

	protected static final int[] idDialogsBodiesForTesting = {
		TData.INDEX_FILE_RESET, TData.INDEX_FILE_LOSTCHAMPIONSHIP, TData.INDEX_FILE_GOAL_QUALIFY,
		TData.INDEX_FILE_ADVISE_GOAL_SET1, TData.INDEX_FILE_ADVISE_GOAL_SET2, TData.INDEX_FILE_ADVISE_GOAL_SET3,
		TData.INDEX_FILE_EXTRAS, TData.INDEX_FILE_NOTFAST_SET1, TData.INDEX_FILE_QUALIFIED_SET1,
		TData.INDEX_FILE_WIN_SET1, TData.INDEX_FILE_WIN_SET2, TData.INDEX_FILE_WIN_SET3
	};

	protected static final int NUM_DIALOGS_FOR_TESTING = idDialogsTitlesForTesting.length;


	public void launchDialogLoop()
	{
	}

	/**
	 * Scratch arrays shared by updateRace and draw2D to avoid allocating every frame. They are
	 * static, so their contents are only valid until the next call that fills them.
	 */
	protected static float [] m_float2Temp1 = new float[2];
	protected static float [] m_float2Temp2 = new float[2];

	/**
	 * User IDs of objects in the loaded scenes, looked up with Utils.FindNodeByID,
	 * Utils.FindObject3DByID or World.find.
	 */
	protected static final int ID_TOPCAMERA					= 124296655;
	protected static final int ID_CAMERAMENU				= 125356466;

	protected static final int ID_STADIUM                   = 917994323;
	protected static final int ID_TERRAIN					= 258728499;

	protected static final int ID_INTRO_DUMMYFORTRUCK       = 173982020;

	protected static final int ID_SOMBRAT					= 268591851;
	protected static final int ID_CARINPODIUM				= 1012044474;
	protected static final int ID_DUMMYPODIUM_IN_MAIN 		= 259492488;
	protected static final int ID_MENU_DUMMYFORTRUCK 		= 776394329;
	// MISC
	protected static int m_mouseX;
	protected static int m_mouseY;

	private boolean m_PointerPressed = false;

	public Menu m_Previous;
	public Menu m_CurrentMenu;
	/**
	 * At most one form and one dialog are current at a time, and the state number decides whether
	 * the menu, the form or the dialog receives keys and paints.
	 */
	private CScrollFile m_CurrentForm = null;
	private Dialog m_CurrentDialog = null;

	/**
	 * The soft-key slots, filled by addCommand, cleared by removeCommand, and painted and
	 * hit-tested as the on-screen keys.
	 */
	Command leftSoftCommand = null;
	Command rightSoftCommand = null;

	protected boolean m_bRedrawLayout;

	/**
	 * Set by keyReleased and cleared by processMenuKeyboard, so menu input acts once per press.
	 */
	private boolean m_menu_keys_nrep = true;

	// Images
	public static final int INDEX_IMAGE_DIGITGO = 0;
	public static final int INDEX_IMAGE_DIGIT01 = 1;
	public static final int INDEX_IMAGE_DIGIT02 = 2;
	public static final int INDEX_IMAGE_DIGIT03 = 3;
	public static final int INDEX_IMAGE_WRONG_WAY = 4;
	public static final int INDEX_IMAGE_RACEFINISH = 5;
	public static final int INDEX_IMAGE_GAMEPAUSED = 6;
	public static final int INDEX_IMAGE_MENU_LAYOUT = 7;
	public static final int INDEX_IMAGE_ARROW_180_UP = 8;
	public static final int INDEX_IMAGE_ARROW_UP = 9;
	public static final int INDEX_IMAGE_ARROW_180_DOWN = 10;
	public static final int INDEX_IMAGE_ARROW_DOWN = 11;
	public static final int INDEX_TOP_INGAME = 12;
	public static final int INDEX_BOT_INGAME = 13;
	public static final int INDEX_HUD_TRACK = 14;
	public static final int INDEX_HUD_USERCAR = 15;
	public static final int INDEX_HUD_AICAR = 16;
	public static final int INDEX_IMAGE_BESTTIMES_LAYOUT = 17;
	public static final int INDEX_LOGO_0 = 18;
	public static final int INDEX_LOGO_1 = 19;

	/**
	 * Size of m_Image, one more than the highest slot index, 19.
	 */
	public static final int N_LAYOUT_IMAGES = 20;

	/**
	 * Shared image slots indexed by the INDEX_ constants; null means not loaded. Each loader fills
	 * a slot only while it is null, except the language-dependent countdown images, which are
	 * reloaded every time.
	 */
	public static Image m_Image[]= new Image[N_LAYOUT_IMAGES];
	public static Image m_ImageBottomLayout = null;

	/**
	 * Has the same value as ID_CAMERAMENU, so both constants look up the same object ID.
	 */
	public static final int ID_CAMERA_MENU_IN_CAR = 125356466;
	public static final int ID_ANIM_MENU_IN_CAR = 415443472;

	/**
	 * Championship qualification limit in milliseconds (55 s), also printed in the state-34
	 * dialog.
	 */
	public static final int TIME_TO_QUALIFY_SET1 = 55000;

	/**
	 * Top-left corner of every dialog on the 320x240 frame.
	 */
	public static final int DIALOG_X = 66;
	public static final int DIALOG_Y = 53;

	public static final boolean CUSTOM_SOFTKEYS = true;

	/**
	 * Duration in milliseconds of the main menu slide-in, used both by the timer and by draw2D's
	 * offset formula.
	 */
	public static final int MAINMENU_SLIDINGTIME = 700;

	private static final int Soft_Key_font_H = Platform.SoftKeyFont.getHeight();
	private static final int Soft_Key_rect_margin = 2;
	private static final int Soft_Key_Width = 60;
	/**
	 * Soft-key boxes are the soft-key font height plus 4 pixels tall. Soft_Key_Width, 60, sets the
	 * touch hit boxes, while drawSoftKeys draws boxes 90 pixels wide.
	 */
	private static final int Soft_Key_Height = Soft_Key_font_H+4;
}
