/**
 * State of the game being played: arcade or championship, and the set and track chosen.
 */
public class GameState
{
	/** 0 is the first single track; 1 to 3 are the sets of three tracks. */
	public static int m_iSet = 0;
	/** 0 with set 0, else 1 to 3 within the set. */
	public static int m_iTrack = 0;
	public static boolean m_bArcadeMode = true;
	public static int m_numTrackLaps = Ironman.NUM_RACELAPS;

	/** End of each of the 7 intro stages, in the intro animation's own time (ms). */
	public static final int[] INTROANIM_TIMES = {4000, 3000, 6000, 9000, 12000, 15000, 18000};

	public static int getSet()
	{
		return m_iSet;
	}

	/** 0 for set 0, else (set-1)*3 + track: tracks 0 to 9 over all sets. */
	public static int getTrackNumber()
	{
		if (m_iSet == 0)
			return 0;
		// Example: set 2, track 2 gives 3 + 2 = 5. Set 1, track 1 gives 1. Set 3, track 3 gives 9.
		return (m_iSet - 1) * 3 + m_iTrack;
	}
}
