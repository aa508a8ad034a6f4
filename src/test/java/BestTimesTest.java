/*
 * Tests of the arcade best times. checkHighScoreAndFastEnough uses m_raceTime and the truck's
 * damage to decide whether a race sets a record. ArcadeRMS keeps one time and driver per track
 * number. The best times screen lists the stored tracks in track order, shows three rows at a
 * time, and is emptied by reset scores. Each test first calls ArcadeRMS.deleteAll so that earlier
 * records do not count.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BestTimesTest
{
	@Test
	public void onlyAFasterUnbrokenRaceBeatsATracksTimeAndEachTrackKeepsItsOwn()
	{
		Ironman game = TestGame.inRace();
		ArcadeRMS.deleteAll();
		GameState.m_bArcadeMode = true;
		GameState.m_iSet = 1;
		GameState.m_iTrack = 1;
		game.m_raceTime = 50000;
		game.checkHighScoreAndFastEnough();
		assertTrue("any time is the first record", game.m_bHighScore);
		// The check only decides; the record is stored by calling addScore by hand.
		ArcadeRMS.addScore(1, "AAAA", 50000);

		// 10 ms slower than the 50000 record is not a record; 10 ms faster is.
		game.m_raceTime = 50010;
		game.checkHighScoreAndFastEnough();
		assertFalse(game.m_bHighScore);
		game.m_raceTime = 49990;
		game.checkHighScoreAndFastEnough();
		assertTrue(game.m_bHighScore);
		ArcadeRMS.addScore(1, "BBBB", 49990);
		assertEquals(49990, ArcadeRMS.getTime(1));
		assertEquals("BBBB", ArcadeRMS.m_sDriver);
		// Track 2 keeps its own entry, still 0 after track 1's record was beaten.
		assertEquals(0, ArcadeRMS.getTime(2));

		// Damage one past MAXIMUM_DAMAGE makes the truck broken, so even a 100 ms race is refused.
		game.m_carUser.m_damage = IronCar.MAXIMUM_DAMAGE + 1;
		game.m_raceTime = 100;
		game.checkHighScoreAndFastEnough();
		assertFalse("a broken truck sets no record", game.m_bHighScore);
	}

	@Test
	public void theBestTimesListTracksInOrderScrollThreeAtOnceAndResetScoresEmptiesThem()
	{
		Ironman game = TestGame.inMenuWorld();
		ArcadeRMS.deleteAll();
		// The tracks are stored out of order, each with a time of 60000 plus its track number, so
		// each row can be matched to its track.
		int[] tracks = {9, 0, 4, 7, 3};
		for (int i = 0; i < tracks.length; i++)
			ArcadeRMS.addScore(tracks[i], "T" + tracks[i], 60000 + tracks[i]);
		game.launchShowTrackRecords();
		ShowStageTimesPoints records = (ShowStageTimesPoints) game.m_CurrentMenu;
		assertEquals(Arrays.asList(new String[] {"Training", "Rock Pass", "Salt Flats", "Thunder Ridge", "Desert Storm"}), records.m_Opciones);
		// In track order 0, 3, 4, 7, 9, row 2 is track 4, so its driver is T4.
		assertEquals("T4", records.m_vDrivers.elementAt(2));

		TestGame.press(game, TestGame.UP); // from the first to the last, showing the last three
		assertEquals(4, records.getCurrentOption());
		// Five rows with three visible: selecting the last row starts the window at 5 - 3 = 2.
		assertEquals(2, records.m_iOptionStart);
		TestGame.press(game, TestGame.DOWN); // and back to the top
		// Three more DOWNs select row 3, and the window moves to start 1 so rows 1 to 3 show.
		for (int i = 0; i < 3; i++)
			TestGame.press(game, TestGame.DOWN);
		assertEquals(3, records.getCurrentOption());
		assertEquals(1, records.m_iOptionStart);

		game.launchResetScoresMenu();
		// Yes returns to state 5, the settings screen in MainMenuTest's mapping.
		TestGame.press(game, TestGame.SELECT); // yes
		assertEquals(5, game.getGameState());
		assertEquals(0, ArcadeRMS.getTime(7));
		game.launchShowTrackRecords();
		// With no record left, the list holds a single Empty row.
		assertEquals(Arrays.asList(new String[] {"Empty"}), game.m_CurrentMenu.m_Opciones);
	}
}
