/**
 * Holds the game's input as static flags shared between the key-event callbacks and the code that
 * reads them. KeyPressed records the last code and raises the action flag whose GameSettings
 * constant matches it. KeyReleased lowers that flag and clears m_keyPressed once no action flag is
 * held, and KeyReleaseAll resets everything. ProcessInGameKeyboard folds the held action flags
 * into the m_upPressed-style latches, which only KeyReleaseAll clears. Every method is static
 * synchronized, so updates from the event thread and reads through these methods share one class
 * lock.
 */
public class KeyState
{
	//States
	public static boolean m_keyPressed = false;

	public static boolean m_ACTION_MENU_LEFT = false;
	public static boolean m_ACTION_MENU_RIGHT = false;
	public static boolean m_ACTION_MENU_UP = false;
	public static boolean m_ACTION_MENU_DOWN = false;
	public static boolean m_ACTION_MENU_SELECT = false;
	
	public static boolean m_ACTION_LEFT = false;
	public static boolean m_ACTION_RIGHT = false;
	public static boolean m_ACTION_SPEEDUP = false;
	public static boolean m_ACTION_SPEEDDOWN = false;
	public static boolean m_ACTION_FIRE = false;
	public static boolean m_ACTION_RESET = false;
		
	public static boolean m_upPressed = false;//For keys in the menu
	public static boolean m_downPressed = false;
	public static boolean m_leftPressed = false;
	public static boolean m_rightPressed = false;
		
	/**
	 * Last code passed to KeyPressed, kept even when it matches no action; KeyReleased leaves it
	 * unchanged.
	 */
	public static int m_keyCode = 0;
	/**
	 * Direction latch moved one step per speed key press: from neutral, down sets m_backwards, a
	 * following up clears it back to neutral, and a second up sets m_forward; only KeyReleaseAll
	 * resets both.
	 */
	static boolean m_forward = false;
	static boolean m_backwards = false;
	
	//Turns the held action keys into direction flags
	public static synchronized void ProcessInGameKeyboard()
	{		
		// Up wins over down, and left over right, when both are held; the latches are only ever
		// set true here, so one stays true after its key is released until KeyReleaseAll runs.
		if(m_ACTION_SPEEDUP || m_ACTION_MENU_UP)
		{
			m_upPressed = true;
		}
		else if(m_ACTION_SPEEDDOWN || m_ACTION_MENU_DOWN)
		{
			m_downPressed = true;
		}
		
		if(m_ACTION_LEFT || m_ACTION_MENU_LEFT)
		{
			m_leftPressed = true;
		}
		else if(m_ACTION_RIGHT|| m_ACTION_MENU_RIGHT)
		{
			m_rightPressed = true;
		}
	}
	
	/*
	 * Takes key codes
	 */
	public static synchronized void KeyPressed(int keyCode)
	{
		// Any key counts as pressed, including codes that match no action constant.
		m_keyPressed = true;	
		m_keyCode = keyCode;
					
		// The else-if chain stops at the first matching constant, so a code equal to two constants
		// raises only the earlier flag.
		if(keyCode == GameSettings.ACTION_LEFT)
    	{
    		m_ACTION_LEFT = true;    		
    	}
    	else if(keyCode == GameSettings.ACTION_RIGHT)
    	{
    		m_ACTION_RIGHT = true;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_SPEEDUP)
    	{
    		m_ACTION_SPEEDUP = true;
    		
    		// With m_backwards set, this press only returns to neutral: forward stays false and
    		// backwards is cleared; the menu-up branch behaves the same way, and the down branches
    		// mirror it.
    		if(!m_backwards) 
     		   m_forward = true;
     	   m_backwards = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_SPEEDDOWN)
    	{
    		m_ACTION_SPEEDDOWN = true;
    		if(!m_forward) 
    			m_backwards = true;
    		m_forward = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_FIRE)
    	{
    		m_ACTION_FIRE = true;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_UP)
    	{
    		m_ACTION_MENU_UP = true;
    		if(!m_backwards) 
    			m_forward = true;
    		m_backwards = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_DOWN)
    	{
    		m_ACTION_MENU_DOWN = true;
    		if(!m_forward) 
    			m_backwards = true;
    		m_forward = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_SELECT)
    	{
    		m_ACTION_MENU_SELECT = true;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_LEFT)
    	{
    		m_ACTION_MENU_LEFT = true;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_RIGHT)
    	{
    		m_ACTION_MENU_RIGHT = true;
    	}
			
	}
	
	public static synchronized void KeyReleased(int keyCode)
	{
		if(keyCode == GameSettings.ACTION_LEFT)
    	{
			m_ACTION_LEFT = false;
			// Releasing either steering key, in its game or menu form, clears IronCar.m_bigCrash.
			IronCar.m_bigCrash = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_RIGHT)
    	{
    		m_ACTION_RIGHT = false;
    		IronCar.m_bigCrash = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_SPEEDUP)
    	{
    		m_ACTION_SPEEDUP = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_SPEEDDOWN)
    	{
    		m_ACTION_SPEEDDOWN = false;    		
    	}
    	else
    	if(keyCode == GameSettings.ACTION_FIRE)
    	{
    		m_ACTION_FIRE = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_UP)
    	{
    		m_ACTION_MENU_UP = false;    		
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_DOWN)
    	{
    		m_ACTION_MENU_DOWN = false;    		
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_SELECT)
    	{
    		m_ACTION_MENU_SELECT = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_LEFT)
    	{
    		m_ACTION_MENU_LEFT = false;
    		IronCar.m_bigCrash = false;
    	}
    	else
    	if(keyCode == GameSettings.ACTION_MENU_RIGHT)
    	{
    		m_ACTION_MENU_RIGHT = false;
    		IronCar.m_bigCrash = false;
    	}
    	
    	
    	// m_keyPressed drops only when no action flag remains held, so releasing one of two held
    	// keys keeps it true.
    	if(!m_ACTION_LEFT
    			&& !m_ACTION_RIGHT
    			&& !m_ACTION_SPEEDUP
    			&& !m_ACTION_SPEEDDOWN
    			&& !m_ACTION_FIRE
    			&& !m_ACTION_RESET
    			&& !m_ACTION_MENU_UP
    			&& !m_ACTION_MENU_DOWN
    			&& !m_ACTION_MENU_SELECT
    			&& !m_ACTION_MENU_LEFT
    			&& !m_ACTION_MENU_RIGHT)
    	{
    		m_keyPressed = false;
    	}
	}
	
	public static synchronized void KeyReleaseAll()
	{
		// Unlike KeyReleased, this also zeroes the key code, the menu latches and the direction
		// latch.
		m_keyPressed = false;	
			
		m_ACTION_MENU_LEFT = false;
		m_ACTION_MENU_RIGHT = false;
		m_ACTION_MENU_UP = false;
		m_ACTION_MENU_DOWN = false;
		m_ACTION_MENU_SELECT = false;
		
		m_ACTION_LEFT = false;
		m_ACTION_RIGHT = false;
		m_ACTION_SPEEDUP = false;
		m_ACTION_SPEEDDOWN = false;
		m_ACTION_FIRE = false;
		m_ACTION_RESET = false;
		
		m_upPressed = false;//for keys in the menu
		m_downPressed = false;
		m_leftPressed = false;
		m_rightPressed = false;
		
		m_keyCode = 0;
		m_forward = false;
	    m_backwards = false;
	}

}
