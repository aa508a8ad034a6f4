/*
 * Font and colour settings for menus, dialogs and forms. Each group of three int constants is a
 * face, style and size triple, and the Font fields below are built from those triples once, when
 * the class initializes. Other code reads these statics directly, and Platform takes its soft key
 * font from FONT_MENU.
 */
import javax.microedition.lcdui.Font;


public class MenuSettings
{
	public static final int 	FONT_MENU_TITLE_STYLE 	  = Font.STYLE_PLAIN;
	public static final int 	FONT_MENU_TITLE_FACE 	  = Font.FACE_SYSTEM;
	public static final int 	FONT_MENU_TITLE_SIZE      = Font.SIZE_SMALL;
	
	/**
	 * The plain menu font uses the monospace face; every other triple here uses the system face.
	 */
	public static final int 	FONT_MENU_STYLE 		  = Font.STYLE_PLAIN;
	public static final int 	FONT_MENU_FACE 			  = Font.FACE_MONOSPACE;
	public static final int 	FONT_MENU_SIZE            = Font.SIZE_SMALL;
	
	/**
	 * No Font object in this class is built from the MENU2 triple; only the raw values are
	 * exposed.
	 */
	public static final int 	FONT_MENU2_STYLE 		  = Font.STYLE_PLAIN;
	public static final int 	FONT_MENU2_FACE 		  = Font.FACE_SYSTEM;				
	public static final int 	FONT_MENU2_SIZE           = Font.SIZE_SMALL;
	
	public static final int 	FONT_DLG_TITLE_STYLE 	  = Font.STYLE_PLAIN;
	public static final int 	FONT_DLG_TITLE_FACE 	  = Font.FACE_SYSTEM;
	public static final int 	FONT_DLG_TITLE_SIZE       = Font.SIZE_SMALL;
	
	public static final int 	FONT_DLG_STYLE 			  = Font.STYLE_PLAIN;
	public static final int 	FONT_DLG_FACE 			  = Font.FACE_SYSTEM;
	public static final int 	FONT_DLG_SIZE             = Font.SIZE_SMALL;

	public static final int 	FONT_FORM_STYLE           = Font.STYLE_PLAIN;     
	public static final int 	FONT_FORM_FACE 			  = Font.FACE_SYSTEM; 
	public static final int 	FONT_FORM_SIZE 			  = Font.SIZE_SMALL;

	
	/**
	 * Fixed system-face fonts that do not follow the configurable triples above.
	 */
	public static final Font 	FONT_SYSTEM_PLAIN_SMALL   = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	public static final Font 	FONT_SYSTEM_PLAIN_LARGE   = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	
	public static final Font 	FONT_SYSTEM_BOLD_SMALL    = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
	public static final Font 	FONT_SYSTEM_BOLD_MEDIUM   = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	

	/**
	 * Font.getFont runs during static initialization, so these final fonts pick up a changed
	 * triple only after recompiling.
	 */
	public static final Font 	FONT_MENU_TITLE 		  = Font.getFont(FONT_MENU_TITLE_FACE, FONT_MENU_TITLE_STYLE,FONT_MENU_TITLE_SIZE);
	public static final Font 	FONT_MENU 				  = Font.getFont(FONT_MENU_FACE, FONT_MENU_STYLE,FONT_MENU_SIZE);
	public static final Font 	FONT_DLG				  = Font.getFont(FONT_DLG_FACE, FONT_DLG_STYLE,FONT_DLG_SIZE);
	public static final Font 	FONT_DLG_TITLE			  = Font.getFont(FONT_DLG_TITLE_FACE, FONT_DLG_TITLE_STYLE,FONT_DLG_TITLE_SIZE);
	public static final Font 	FONT_FORM 				  = Font.getFont(FONT_FORM_FACE, FONT_FORM_STYLE,FONT_FORM_SIZE);



	/**
	 * Colours are packed 0x00RRGGBB ints, the form that MIDP Graphics.setColor(int) takes.
	 */
	public static final int TEXT_RGB 					= 0x00EF9732;
   
    /**
     * Unlike the other offsets this one is not final, so any code may change it at run time and
     * every reader sees the new value.
     */
    public static       int MENU_OFFSET_X = 0 ;
	public static final int MENU_OFFSET_Y = 0 ;
	public static final int MENU_OPTIONS_OFFSET_Y = 55 ;
	
	/**
	 * Same value as Platform.MENU_TEXT_SELECTED, but it is a separate constant, so changing one
	 * does not change the other.
	 */
	public static final int MENU_INGAME_TEXTCOLOR  		= 0x00FC9502; 

	public static final int MENU_TITLE_COLOR 			= 0x00ffffff;
	
	/**
	 * Mutable shared flag, false until some code sets it.
	 */
	public static boolean m_bTone = false;
}
