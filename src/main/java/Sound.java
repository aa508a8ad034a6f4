import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/** Implements the functions that play sounds on the J2ME device.  
 */
public class Sound
{

    // Values
    protected boolean m_audioSupport = false;
    protected boolean m_midiSupport = false;
    protected Player m_sounds[];
    protected Player m_externalFile;
    protected Player m_introFile;
    protected String m_errorMessage = "No error";  	
	
    // Sounds
    protected static final int FILETYPE_WAV = 0;
    protected static final int FILETYPE_MIDI = 1;    
    protected static final int FILETYPE_TONE = 2;
    protected static final String m_fileTypeExt[] = {".wav", ".mid", ".ton"};
    protected static final String m_fileType[] = {"audio/x-wav", "audio/midi", "audio/x-tone-seq"};
        
    // Constants    
    protected static final int IDSOUND_GETPOWERUP = 0;
    protected static final int IDSOUND_LAPFINISHED = 1;     
    protected static final int IDSOUND_CRASHTRACK = 2;
    protected static final int NUMSOUNDS = 3;    

    /**
     * The lap-finished and power-up sounds both use the "win" file; the order must match the
     * IDSOUND_ indices.
     */
    protected static final String soundNames[] = {"win", "win", "crash"};

    /** Initialize the sound player (Get information about the supported formats of the phone*/
	public Sound()
	{
		try {
			// A failure while querying content types leaves every format flag false, so no sounds
			// are loaded or played.
			String s[] = Manager.getSupportedContentTypes(null);			
		    for(int i = 0; i < s.length; i++) {
		        if(s[i].equals(m_fileType[FILETYPE_WAV]))
		            m_audioSupport = true;
		        if(s[i].equals(m_fileType[FILETYPE_MIDI]))
		            m_midiSupport = true;
		    }

		    // Effects are loaded only when WAV is supported. Otherwise m_sounds stays null, and
		    // play() skips a null array or slot.
		    if (m_audioSupport) preLoadSounds();						
		} catch (Exception e) {}
	}	   	
		
	/** Return the description of the last error
	 * @return the last error message
	 */
	protected String getLastError()
	{
		return m_errorMessage;
	}
 
    /** Load the sound files specified in soundNames. Load the intro music as well 
     * as all the other sound effects (crash, etc)
     */
	protected void preLoadSounds() {
		
		m_sounds = new Player[NUMSOUNDS];
		for (int i=0; i<NUMSOUNDS; i++) 
			loadSound(i, soundNames[i], FILETYPE_WAV);
		
		//Load music
		String pFullName = "/intro.mid";
		InputStream is = getClass().getResourceAsStream(pFullName);
		try {
			m_introFile = Manager.createPlayer(is, "audio/midi");
			// A loop count of -1 makes the intro music repeat until it is stopped.
			m_introFile.setLoopCount (-1);		
		} catch (Exception e) {
			// A failed load leaves m_introFile null, and playIntroMusic checks for that.
			System.out.println("Can't load sound..."
					+pFullName);
		}
	}
 
	/** Load a single sound
	 * @param index sound number
	 * @param pFileName name of the sound
	 * @param type format of the sound (.wav, .mid)
	 */
	protected void loadSound (int index, String pFileName, int type)
	{		
		String pFullName = "/" + pFileName + m_fileTypeExt[type];
		InputStream is = getClass().getResourceAsStream(pFullName);
		
		try {
			m_sounds[index] = Manager.createPlayer(is, m_fileType[type]);
			// Each player is stopped right after it is created, so it rests in a known non-started
			// state.
			m_sounds[index].stop();
		} catch (Exception e) {
			// A failed load leaves that slot null.
			System.out.println("Can't load sound..."
					+pFullName);
		}			
	}
	
	/** Play the introduction music if the sound is enabled	 
	 */
	public void playIntroMusic () {
		
		if (GameSettings.m_bSound && m_introFile != null) {
		    // A closed player cannot be restarted, and a started one is left to play on.
		    if (m_introFile.getState() != Player.CLOSED && m_introFile.getState() != Player.STARTED) {
		    	try {
		    		m_introFile.start();
		    	}
		    	catch (Exception e) {
		    		System.out.println ("Error starting intro music");
		    	}
		    }
		}
	}
	
	/** Stop the music
	 */
	public void stopIntroMusic () {
		
		try {
            m_introFile.stop();
		}
		catch (Exception e) {};
	}	
	
	/** Play the intro music resource as an external file with the specified format
	 * @param pFileName name of the sound (not used)
	 * @param type format of the song (.wav or .mid)
	 */
	public void playFromFile (String pFileName, int type) {
		// The intro resource is always loaded, whatever pFileName says.
		String pFullName = "/intro.mid";	           
        InputStream is = getClass().getResourceAsStream(pFullName);
        
        try {        	
            m_externalFile = Manager.createPlayer(is, m_fileType[type]);

            if(((type == FILETYPE_WAV && m_audioSupport) || (type == FILETYPE_MIDI && m_midiSupport)) &&
                    GameSettings.m_bSound) {
            	if (m_externalFile.getState() != Player.CLOSED)
                    m_externalFile.start();
            }
        }
        catch (Exception e) {
            System.out.println("Can't load sound..."+ pFullName);        	
        }		
	}
	
	/** Stop the sound played from external file
	 */
	public void stopFile () {
		try {
			if (m_externalFile != null)
			    m_externalFile.stop();			
		} catch (Exception e) {};
		if (m_externalFile != null)
			m_externalFile.close();
		
		// The player is closed and dropped, so each call to playFromFile creates a new one.
		m_externalFile = null;
	}
 
    /** Play the given sound
     * @param index the sound number to be played
     */
	public void play(int index) {
		try {
	        if(m_audioSupport && GameSettings.m_bSound && m_sounds != null && m_sounds[index] != null) {
	        		// A sound that is already playing is not restarted, so overlapping triggers
	        		// are ignored.
	        		if (m_sounds[index].getState() != Player.STARTED) {	
	        			m_sounds[index].start();		        		
	        		}
	        }
		} catch (MediaException me) {}
        
	}
    
    /** Free the memory used by the sounds */
	public void destroy  () {
		
		if (m_sounds != null) {
			for (int i=0; i<NUMSOUNDS; i++) {
				if (m_sounds[i] != null)
				    m_sounds[i].close();
				// Clearing each slot and the array lets destroy be called more than once.
				m_sounds[i] = null;
			}
			m_sounds = null;
		}		
		if (m_introFile != null)
			m_introFile.close();
		stopFile();
	}
	
	public boolean isIntroMusicPlaying () {
		if (m_introFile != null && m_introFile.getState() == Player.STARTED)
		    return true;
		return false;
	}
	
}
