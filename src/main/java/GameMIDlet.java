import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: makes the Ironman canvas current and runs its frame loop in a thread of its
 * own until the MIDlet is destroyed.
 */
public class GameMIDlet extends MIDlet implements Runnable
{
	/** Set by pauseApp, cleared by Ironman.resumeApp. */
	public static boolean APPLICATION_PAUSED = false;
	/** The operator-logo variant stays off. */
	public static final boolean m_kongzhong = false;
	/** null: the device locale chooses the language. */
	public static final String DEFAULT_LANGUAGE = null;
	/** Shown on the About screen. */
	public static final String VERSION = "1.0";

	private Ironman m_canvas = null;
	private boolean m_running = false;

	protected void startApp()
	{
		// startApp runs again after every pause. Only the first call builds the canvas and starts
		// the loop thread; later calls only resume.
		if (m_canvas == null)
		{
			m_canvas = new Ironman(this);
			m_canvas.startApp(false);
			Display.getDisplay(this).setCurrent(m_canvas);
			// This is set before the thread starts, so run does not find it false and return at
			// once.
			m_running = true;
			new Thread(this).start();
		}
		else
			Ironman.resumeApp();
	}

	protected void pauseApp()
	{
		APPLICATION_PAUSED = true;
	}

	public void destroyApp(boolean unconditional)
	{
		// Clearing the flag ends run's loop after its current frame.
		m_running = false;
		notifyDestroyed();
	}

	public void run()
	{
		while (m_running)
		{
			m_canvas.executeOnce();
			// Sleeps 10 ms between frames, so the loop does not spin without pause.
			try { Thread.sleep(10); } catch (InterruptedException e) {}
		}
	}
}
