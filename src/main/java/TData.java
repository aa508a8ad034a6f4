/*
 * Central static holder shared across the game. It keeps references to the running Ironman
 * instance and the Display, integer keys passed to ResourceBundle.getString for localized text, a
 * second group of FILE indices, the shared softkey Command objects and a softkey color. Init must
 * run before code such as TrackInfoMenu dereferences m_Ironman, because every reference here
 * starts as null. Handlers compare commands against these fields by reference, so whatever is
 * assigned here has to be the same instances attached to the screens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

public class TData
{

	/**
	 * Init sets this to the same object as m_Ironman, so either name reaches the one instance.
	 */
	public static Ironman m_Ironmanlet=null;
	public static Ironman m_Ironman=null;
	/**
	 * Init leaves this null, and nothing in this class assigns it.
	 */
	public static Display m_Display=null;


	/**
	 * These are keys for ResourceBundle.getString, and the numbering has gaps (12, 25 to 39 and
	 * others). A key can only be reached by adding to a neighbour where the values are shown to be
	 * consecutive, as with Set1 to Set3 or Language_1 to Language_3.
	 */
	public final static int INDEX_RSC_Main_Menu			= 5;
	public final static int INDEX_RSC_Arcade			= 6;
	public final static int INDEX_RSC_Championship   	= 7;
	public final static int INDEX_RSC_Settings	 		= 8;
	public final static int INDEX_RSC_Best_Times 		= 9;
	public final static int INDEX_RSC_Help	 			= 10;
	public final static int INDEX_RSC_Exit	  			= 11;

	public final static int INDEX_RSC_Reset_Scores	= 13;
	public final static int INDEX_RSC_Sound	  		= 14;
	public final static int INDEX_RSC_Credits		= 15;

	
	public final static int INDEX_RSC_Help_Introduction	= 16;
	public final static int INDEX_RSC_Help_Rules			= 17;
	public final static int INDEX_RSC_Help_Methods		= 18;
	public final static int INDEX_RSC_About				= 19;
	
	public final static int INDEX_RSC_TotalRaceTime	= 20;
	public final static int INDEX_RSC_Position			= 21;
	public final static int INDEX_RSC_Laps				= 22;
	public final static int INDEX_RSC_Destroyed		= 23;
	public final static int INDEX_RSC_BrokenYourCar	= 24;

	public final static int INDEX_RSC_Select_Set	= 190;
	public final static int INDEX_RSC_Set1	 		= 191; 
	public final static int INDEX_RSC_Set2			= 192; 
	public final static int INDEX_RSC_Set3		 	= 193; 
	/**
	 * This is the base key for per-track names. TrackInfoMenu adds the track number to it, so
	 * track 2 reads key 202.
	 */
	public final static int INDEX_RSC_Training	 	= 200; 
	
	public final static int INDEX_RSC_Turbo			= 40;
	public final static int INDEX_RSC_Health			= 41;
	public final static int INDEX_RSC_On				= 45;
	public final static int INDEX_RSC_Off				= 46;
	public final static int INDEX_RSC_Locked			= 51;

	public final static int INDEX_RSC_Track_Info = 64;
	public final static int INDEX_RSC_Name		 = 65;
	public final static int INDEX_RSC_Length    	 = 66;

	public final static int INDEX_RSC_Enter_Name		= 71;
	public final static int INDEX_RSC_ChangeCharset	= 72;
	
	public final static int INDEX_RSC_Track_Records = 73;
	public final static int INDEX_RSC_Driver_1		= 75;

	public final static int INDEX_RSC_Power_up_Health = 79;
	public final static int INDEX_RSC_Power_up_Turbo  = 80;
	public final static int INDEX_RSC_Lap				= 81;
	public final static int INDEX_RSC_TimeInGame		= 82;
	public final static int INDEX_RSC_PositionInGame	= 83;
	public final static int INDEX_RSC_WarningDamage	= 84;
	public final static int INDEX_RSC_Damage			= 85;
	public final static int INDEX_RSC_DamageLower		= 88;
	
	public final static int INDEX_RSC_New_Game		= 86;
	public final static int INDEX_RSC_Continue		= 87;
	
	public final static int INDEX_RSC_Warning			= 91;
	
	public final static int	INDEX_RSC_Qualify				= 96;

	/**
	 * The RSC and FILE groups overlap in value (100, 130 and 180 appear in both). The prefix, not
	 * the number, tells which group a constant belongs to.
	 */
	public final static int INDEX_RSC_CharsetNameTableInit = 100;

	public final static int INDEX_RSC_Track_Times = 113;
	public final static int INDEX_RSC_Track_Points = 117;

	public final static int  INDEX_RSC_Language		= 130;
	public final static int  INDEX_RSC_Language_1	= 131;
	public final static int  INDEX_RSC_Language_2	= 132;
	public final static int  INDEX_RSC_Language_3	= 133;

	public final static int INDEX_RSC_Cancel			=  156;
	public final static int INDEX_RSC_Back			=  157;
	public final static int INDEX_RSC_Select			=  158;
	public final static int INDEX_RSC_Ok				=  159;
	public final static int INDEX_RSC_Skip			=  161;
	public final static int INDEX_RSC_Quit			=  162;
	public final static int INDEX_RSC_Race			=  163;
	public final static int INDEX_RSC_Pause			=  168;

	public final static int INDEX_RSC_Yes				=  171;
	public final static int INDEX_RSC_No				=  172;
	
	public final static int INDEX_RSC_CONGRATULATIONS	= 180;

	/**
	 * This is the base key for per-track length text, offset by the track number like
	 * INDEX_RSC_Training: track 3 reads key 1003.
	 */
	public final static int INDEX_RSC_LengthStageTraining	= 1000;


	/**
	 * FILE indices are not ordered like the RSC keys above, and several share values with them.
	 */
	public final static int INDEX_FILE_RESET			= 92;

	public final static int INDEX_FILE_EXTRAS			= 53;

	public final static int INDEX_FILE_GOAL_QUALIFY	= 100;
	public final static int INDEX_FILE_NOTFAST_SET1	= 106;

	public final static int INDEX_FILE_QUALIFIED_SET1			= 103;
	public final static int INDEX_FILE_ADVISE_GOAL_SET1	= 109;
	public final static int INDEX_FILE_ADVISE_GOAL_SET2	= 110;
	public final static int INDEX_FILE_ADVISE_GOAL_SET3	= 111;
	public final static int INDEX_FILE_WIN_SET1				= 130;
	public final static int INDEX_FILE_WIN_SET2				= 131;
	public final static int INDEX_FILE_WIN_SET3				= 132;


	public final static int INDEX_FILE_LOSTCHAMPIONSHIP	= 50;

	public final static int INDEX_FILE_CREDITS			= 176;
	public final static int INDEX_FILE_HELP				= 178;
	public final static int INDEX_FILE_BRIEFINFO			= 179;
	public final static int INDEX_FILE_CONTROLS			= 180;
	public final static int INDEX_FILE_GAMEMODES			= 181;
	public final static int INDEX_FILE_ABOUT_GWE			= 182;
	public final static int INDEX_FILE_ABOUT_KONGZ		= 183;


	/**
	 * The shared softkey commands are all null at load. Handlers test a received command with ==,
	 * so a command only matches once these fields hold the instances actually added to a screen.
	 */
	public static Command quitCommand                 = null;
	public static Command cancelCommand   			 	= null;
	public static Command backCommand                 = null;
	public static Command mainmenuCommand             = null;
	public static Command selectCommand               = null;
	public static Command okCommand                   = null;
	public static Command helpCommand                 = null;
	public static Command skipCommand                 = null;
	public static Command raceCommand                 = null;
	public static Command yesCommand                  = null;
	public static Command noCommand                   = null;
	public static Command pauseCommand                = null;
	public static Command continueCommand             = null;
	public static Command nextCharSetCommand          = null;



	/**
	 * This is 24-bit RGB in the form Graphics.setColor takes. TrackInfoMenu uses it for the
	 * foreground pass of the track labels.
	 */
	public static final int COLOR_SOFTKEY              = 0xfc9502;

	/**
	 * Stores the same instance in both Ironman references; m_Display and the commands are left
	 * untouched.
	 */
	public static void Init(Ironman pIronman)
	{
		m_Ironmanlet = pIronman;
		m_Ironman = pIronman;

	}
    
}
