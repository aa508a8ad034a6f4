import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  Dialog for entering the player's initials
 */
public class EnterInitials extends Dialog {

	// Layout definition constants
	private final static int NUM_INITIALS = 4;
	/**
	 * Slot i is centred at x = 34 + 17 * i. Pointer hit boxes reach half a slot (8 px) on each
	 * side.
	 */
	private final static int FIRST_SLOT_POS = 34;
	private final static int SLOT_WIDTH = 17;
	
	// current name
	protected int mCurrentSlot = 0;							// Current slot to be modified
	protected char[] mInitials = new char[NUM_INITIALS];		// Initials currently entered by user
	protected static char[] mLastInitials = new char[NUM_INITIALS];
	protected static boolean mLastInitialsStored = false;		

	// Charsets
	private final static int CHARSET_LATIN_UPPERCASE = 0;
	private final static int CHARSET_LATIN_LOWERCASE = 1;
	private final static int CHARSET_NUMBERS = 2;
	private final static int CHARSET_SYMBOLS = 3;
	private final static int CHARSET_HIRAGANA = 4;
	private final static int CHARSET_KATAKANA = 5;
	protected int mCurrentCharSet;							// Current charset enabled for initials
	protected int mNumCharSetsAvailables;					// Depending on the language, some characters can be disabled

	// Legal ranges per charset
	private final static char[] MIN_LEGAL_CHAR = {0x41, 0x61, 0x30, 0x20, 0x3041, 0x30A2};
	private final static char[] STARTING_CHAR = {0x41, 0x61, 0x30, 0x21, 0x3041, 0x30A2};
	private final static char[] MAX_LEGAL_CHAR = {0x5A, 0x7A, 0x39, 0x2F, 0x3090, 0x30FF};
	private static final String[] CHARSET_NAME = {ResourceBundle.getString(TData.INDEX_RSC_CharsetNameTableInit),
													ResourceBundle.getString(TData.INDEX_RSC_CharsetNameTableInit + 1),
													ResourceBundle.getString(TData.INDEX_RSC_CharsetNameTableInit + 2),
													ResourceBundle.getString(TData.INDEX_RSC_CharsetNameTableInit + 3),
													ResourceBundle.getString(TData.INDEX_RSC_CharsetNameTableInit + 4),
													ResourceBundle.getString(TData.INDEX_RSC_CharsetNameTableInit + 5)};
	private final static int NUM_CHARSETS = 6;

	// arrow buttons pressed - temporal feeback
	protected int mUpFramesPressed;							// Number of frames up arrow has been pressed
	protected int mDownFramesPressed;						// Number of frames down arrow has been pressed
	private final static int MAX_FRAMESPRESSED = 3;			// Maximum number of frames with up & down buttons pressed already

	// Constructor

	public EnterInitials( int p_iX, int p_iY, Font p_Font, Object p_Parent, Image p_ImgBackground, String p_sTitle )
	{
		super( p_Font, p_Parent, p_ImgBackground, p_sTitle);

		// set colors
		super.setColorBodyText(Menu.COLOR_NARANJA2);

		setBaseX(p_iX);
		setBaseY(p_iY);
		
		mCurrentCharSet = 0;

		// The locale must be non-null and at least 2 characters long. Only Japanese, "ja", enables
		// the last two charsets.
		String language=System.getProperty("microedition.locale");

		if( "ja".equals(language.substring(0,2)) )
			mNumCharSetsAvailables = NUM_CHARSETS;
		else
			mNumCharSetsAvailables = NUM_CHARSETS - 2;

		// The initials confirmed last are static, so every new dialog starts from them.
		for(int i=0;i<NUM_INITIALS;i++)
			if(mLastInitialsStored)
				mInitials[i] = mLastInitials[i];
			else
				mInitials[i] = STARTING_CHAR[mCurrentCharSet];
		
		mUpFramesPressed = 0;
		mDownFramesPressed = 0;

	}

	

	// methods

	public String getCharsetName()
	{
		return CHARSET_NAME[mCurrentCharSet];
	}

	protected void nextCharset()
	{
		mCurrentCharSet++;
		if(mCurrentCharSet>=mNumCharSetsAvailables)
			mCurrentCharSet=0;
		// Only the current slot is reset. Other slots keep characters from the charset they were
		// entered in.
		mInitials[mCurrentSlot] = STARTING_CHAR[mCurrentCharSet];
	}

	public void paintBody(Graphics gc) 
	{

		gc.setColor(m_iColorBodyText);
		int xpos = FIRST_SLOT_POS,
			ypos = 0 + m_iPosY + 10,
			fwidth = SLOT_WIDTH,
			fheight;

		gc.setFont(Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// m_ImageTop must not be null here.
		gc.drawString(getCharsetName(),m_ImageTop.getWidth()/2 - 4, ypos, Graphics.TOP | Graphics.HCENTER );

		ypos += gc.getFont().getHeight() + 5;

		// Draw modifying arrow images
		gc.setFont(Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		fheight = gc.getFont().getHeight();
		int idImage1 = 0, idImage2 = 0;
		// The counters reset to 0 on a press and rise once per paint. So the ARROW_DOWN and
		// ARROW_180_DOWN images show for the 4 paints after a press, and ARROW_UP and ARROW_180_UP
		// afterwards.
		if(mUpFramesPressed>MAX_FRAMESPRESSED)
			idImage1 = Ironman.INDEX_IMAGE_ARROW_UP;
		else
			idImage1 = Ironman.INDEX_IMAGE_ARROW_DOWN;
		if(mDownFramesPressed>MAX_FRAMESPRESSED)
			idImage2 = Ironman.INDEX_IMAGE_ARROW_180_UP;
		else
			idImage2 = Ironman.INDEX_IMAGE_ARROW_180_DOWN;
		final int imHeight = Ironman.m_Image[idImage1].getHeight();
		
		gc.drawImage(Ironman.m_Image[idImage1], xpos + mCurrentSlot*fwidth , ypos, Graphics.TOP | Graphics.HCENTER);	

		ypos += imHeight + 5;

		// Draw initials entered
		for(int i=0;i<NUM_INITIALS;i++)
		{
			gc.drawChar(mInitials[i], xpos + i*fwidth , ypos, Graphics.TOP | Graphics.HCENTER);
		}

		ypos += fheight + 5;
		
		gc.drawImage(Ironman.m_Image[idImage2],  xpos + mCurrentSlot*fwidth , ypos, Graphics.TOP | Graphics.HCENTER);	

		mUpFramesPressed++;
		mDownFramesPressed++;
		
	}

	// pointer management
	public boolean checkOptionSelected(int iX, int iY, Ironman pLet)
	{	
		// This mirrors the layout in paintBody; both must change together. The up arrow calls
		// prevChar, and the down arrow calls nextChar using the up image's height.
		int xpos = FIRST_SLOT_POS,
			ypos = 0 + m_iPosY + 10,
			fwidth = SLOT_WIDTH,
			fheight;
		final int half_fwidth = fwidth / 2;
		int idImage1 = 0;

		if(mUpFramesPressed>MAX_FRAMESPRESSED)
			idImage1 = Ironman.INDEX_IMAGE_ARROW_UP;
		else
			idImage1 = Ironman.INDEX_IMAGE_ARROW_DOWN;

		ypos += Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 5;

		fheight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).getHeight();

		final int imHeight = Ironman.m_Image[idImage1].getHeight();

		// Check whether a change in a given slot has been requested
		if((iX>xpos + mCurrentSlot*fwidth - half_fwidth)&&(iX<xpos + (mCurrentSlot+1)*fwidth - half_fwidth))
		{
			if((iY>ypos)&&(iY<ypos+imHeight))
			{
				prevChar();
				return true;
			}
			ypos += imHeight + 5 + fheight + 5;
			if((iY>ypos)&&(iY<ypos+imHeight))
			{
				nextChar();
				return true;
			}
		}

		ypos += imHeight + 5;

		// Check whether a new target slot has been selected
		if((iY>ypos)&&(iY<ypos+fheight))
		{
			for(int i=0;i<NUM_INITIALS;i++)
				if((iX>xpos + i*fwidth - half_fwidth)&&(iX<xpos + (i+1)*fwidth - half_fwidth))
				{
					mCurrentSlot = i;
					return true;
				}
		}

		return false;
	}

	// menu command management
	public void cmdAction(Command c, Ironman pLet)
	{
		if( c == TData.okCommand )
			fire(pLet);
		else if( c == TData.nextCharSetCommand )
			nextCharset();
	}

	
	// GUI 
	
	// Action processing	
	public void processKey(Ironman pLet)
	{
		if(KeyState.m_ACTION_MENU_RIGHT)
			nextSlot();
		else if(KeyState.m_ACTION_MENU_LEFT)
			prevSlot();
		else if(KeyState.m_ACTION_MENU_DOWN)
			nextChar();
		else if(KeyState.m_ACTION_MENU_UP)
			prevChar();
		else if(KeyState.m_ACTION_MENU_SELECT)
			fire(pLet);		
	}
	
	// methods	
	private void prevChar()
	{
		// Stepping past either end of the current charset's range wraps to the other end.
		if(mInitials[mCurrentSlot]>MIN_LEGAL_CHAR[mCurrentCharSet])
			mInitials[mCurrentSlot]--;
		else
			mInitials[mCurrentSlot]= MAX_LEGAL_CHAR[mCurrentCharSet];
		mUpFramesPressed = 0;
	}

	private void nextChar()
	{
		if(mInitials[mCurrentSlot]<MAX_LEGAL_CHAR[mCurrentCharSet])
			mInitials[mCurrentSlot]++;
		else
			mInitials[mCurrentSlot]= MIN_LEGAL_CHAR[mCurrentCharSet];
		mDownFramesPressed = 0;
	}
	
	protected void fire( Ironman pLet )
	{
		String sName="";
		for(int i=0;i<NUM_INITIALS;i++)
		{
			mLastInitials[i] = mInitials[i];
			sName = sName + mInitials[i];
		}
		mLastInitialsStored = true;
		
		if(sName.compareTo("") != 0)
		{
			// If name is welformed, save it as last name
			GameSettings.setAndStoreLastName(sName);
						
			// A null parent records an arcade score. Any other parent stores the championship
			// driver name.
			if(m_Parent == null)
			{
				ArcadeRMS.addScore(GameState.getTrackNumber(), sName, TData.m_Ironman.getRaceTime());
				TData.m_Ironman.launchShowTrackRecords();
			}
			else 
			{
				// championship: store driver name, then show the qualify goal dialog
				ChampionshipRMS.setAndStoreUserDriver(sName);
				TData.m_Ironman.launchDlgGoalQualify_Set1();
			}
		}
	}
	
	// slot navigation

	protected void nextSlot()
	{
		// Slot selection wraps around over the 4 slots.
		mCurrentSlot++;
		if(mCurrentSlot>=NUM_INITIALS)
			mCurrentSlot=0;
	}

	protected void prevSlot()
	{
		mCurrentSlot--;
		if(mCurrentSlot<0)
			mCurrentSlot=NUM_INITIALS-1;
	}
}
