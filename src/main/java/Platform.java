/*
 * Compile-time profile for a 320 by 240 landscape screen. It holds the display and 3D canvas size,
 * soft key codes and placement, menu and HUD coordinates, and text colours. The static final
 * booleans and ints are constants that javac folds into the code using them.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Platform {
    
    public final static int DEVICE_ID=0;
    public final static boolean  USE_LOWRESVERSION = false;
    public final static boolean LANDSCAPE = true; 
    
    public final static int DEVICE_DISPLAY_WIDTH = 320;
    public final static int DEVICE_DISPLAY_HEIGHT = 240;
	
    /**
     * The 3D view starts at the top and is as tall as the display, so it covers the full screen
     * height.
     */
    public final static int CANVAS3D_POSY = 0;
	public final static int CANVAS3D_HEIGHT = 240;

	/**
	 * Raw device-specific key codes, all negative, for the soft keys and the upper corner keys.
	 */
	public final static int DEVICE_KEY_LSK  = -20;
	public final static int DEVICE_KEY_RSK  = -21;	
	public final static int DEVICE_KEY_TOPBLEFT = -6;
	public final static int DEVICE_KEY_TOPBRIGHT = -7;


	public final static String  MENU_TOP_NAME = "/top.png";
	
	public final static int MENU_POSY = 0;
	/**
	 * Same value as MenuSettings.MENU_OPTIONS_OFFSET_Y; the two are separate constants.
	 */
	public final static int MENU_OPTIONS_POSY = 55;

	
	
	public final static boolean USE_HUD = true;

	public final static int HUDMAP_Y =0;

	public final static boolean USE_CINEMASCOPE = false;

    public final static boolean MENU_USEDUALBUTTONS= false;

    public final static int MENU_TEXT_SELECTED =  	   0x00FC9502;
    public final static int MENU_TEXT_NOTSELECTED = 0x00BFBEB9;
	
    public final static int SHOWRECORDS_TEXT_SELECTED =  	   0x00FC9502;
    public final static int SHOWRECORDS_TEXT_NOTSELECTED = 0x00BFBEB9;
    
    public final static int MENU_TOP_HEIGHT = 0;
      
    public final static int MENU_TEXT_DIALOG = 0x00FC9502;

    public final static int MENU_TEXT_OFFSET=2; 

    public final static int DIALOG_AJUSTE_DE_INTERLINADO=0;
	
	public final static boolean INTRO_PLAYTHEME = true;
	
	
    /**
     * Shares the menu Font object, which is not a compile-time constant, so initializing this
     * class also initializes MenuSettings.
     */
    public static final Font SoftKeyFont = 	MenuSettings.FONT_MENU;
	public static final int  SoftKeyColor = MENU_TEXT_SELECTED;
	
	/**
	 * Both soft key labels anchor at the right screen edge, x=320. The left one anchors by its
	 * bottom-right corner at y=220, the right one by its top-right corner at y=20.
	 */
	public final static int SoftKey_Left_PosX=Platform.DEVICE_DISPLAY_WIDTH;
	public final static int SoftKey_Left_PosY=220;
	public final static int SoftKey_Left_Alignment = Graphics.RIGHT|Graphics.BOTTOM; 
	public final static int SoftKey_Right_PosX=Platform.DEVICE_DISPLAY_WIDTH;
	public final static int SoftKey_Right_PosY=20;
	public final static int SoftKey_Right_Alignment = Graphics.RIGHT|Graphics.TOP;
    public final static int SofKey_YPosChange_PlayingRacing=0;
	

	
	
	public final static int DamagePosX= 257;
	public final static int DamagePosY=14;
	public final static int DamageBitmapPosY= DamagePosY;
	public final static int DamageImage=12;
    public final static int TamBarDamage=60;	

	
	/**
	 * Bitmap x positions come from the text x: Lap is at 190+25=215, Pos at 10+30=40, and Time
	 * reuses its own x, 77.
	 */
	public final static int LapPosX=190;
	public final static int LapPosY=10;
	public final static int LapBitmapPosX=LapPosX+25;
	public final static int LapBitmapPosY=10;
	public final static int LapImage=12;
	
	public final static int PosPosX=10;
	public final static int PosPosY=10;
	public final static int PosBitmapPosX=PosPosX+30;
	public final static int PosBitmapPosY=10;
	public final static int PosImage=12;

	public static final int TimePosX=77;
	public static final int TimePosY=10;
	public static final int TimeBitmapPosY=12;
	public static final int TimeBitmapPosX=TimePosX;
	public static final int TimeImage=12;
	
	public static final int WarningMessageY=50;

	/**
	 * Equal and opposite offsets of 8 for the up and down arrows.
	 */
	public static final int Y_OFFSET_UP_ARROW=8;
	public static final int Y_OFFSET_DOWN_ARROW=-8;
	  
  

	public static final int MAX_TRACK_RECORDS=3;
	public static final boolean RECTANGLES_ON_TRACK_TIMES=true;

	public static final int QUALIFY_TIME_Y=-1;
    public static final int DEFAULT_SCROLL=1;

}
