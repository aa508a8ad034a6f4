/*
 * Championship tests. A new championship asks for initials and then shows the qualifying goal.
 * Qualifying needs a time under TIME_TO_QUALIFY_SET1. Each race of a set shows stage times, stage
 * points and standings before moving on to the next track. Points add up over the set, losing a
 * set sends progress back to its goal, and a restart reads the stored progress. As the asserts
 * show, progress is 9 after qualifying, 10 to 13 through the first set and 14 once it is won. Most
 * tests start with ChampionshipRMS.reset, which gives an empty championship.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ChampionshipTest
{
	@Test
	public void aNewChampionshipAsksForTheNameThenTheQualifyingGoal()
	{
		Ironman game = TestGame.inMenuWorld();
		ChampionshipRMS.reset();
		EnterInitials.mLastInitialsStored = false;
		// Main menu option 1 is the championship.
		game.launchMainMenu(false, 1);
		TestGame.press(game, TestGame.SELECT);
		assertEquals(12, game.getGameState());
		assertEquals("nothing to continue", 2, game.m_CurrentMenu.getMaxOption());
		TestGame.press(game, TestGame.SELECT);
		// With no driver stored, state 49 asks for initials; DOWN turns the first letter from A to
		// B.
		assertEquals(49, game.getGameState());
		TestGame.press(game, TestGame.DOWN);
		TestGame.press(game, TestGame.SELECT);
		// The name BAAA is stored, and state 34 shows the qualifying goal.
		assertEquals(34, game.getGameState());
		assertEquals("BAAA", ChampionshipRMS.m_vsDRIVER[0]);
		// getTrackNumber is 0 only for set 0, so the track 0 result below shows that OK puts set 0
		// back even though set 2 was chosen here.
		GameState.m_iSet = 2;
		okThenTrackInfo(game);
		assertEquals("the training track", 0, GameState.getTrackNumber());
	}

	@Test
	public void onlyAQualifyingRaceUnderTheTimeLeadsToTheFirstSet()
	{
		Ironman game = TestGame.inRace();
		ChampionshipRMS.reset();
		GameState.m_bArcadeMode = false;
		// 10 ms over the qualifying time fails; the second race, 10 ms under, passes.
		game.m_raceTime = Ironman.TIME_TO_QUALIFY_SET1 + 10;
		endRace(game);
		assertEquals("not fast enough: again?", 39, game.getGameState());
		// Declining to race again leads to the main menu, state 4.
		game.commandAction(TData.noCommand, game);
		assertEquals(4, game.getGameState());

		game = TestGame.inRace();
		game.m_raceTime = Ironman.TIME_TO_QUALIFY_SET1 - 10;
		endRace(game);
		assertEquals(37, game.getGameState());
		// Qualifying sets progress to 9.
		assertEquals(9, ChampionshipRMS.getProgress());
		game.commandAction(TData.okCommand, game);
		assertEquals("the first set's goal", 41, game.getGameState());
		okThenTrackInfo(game);
		assertEquals(10, ChampionshipRMS.getProgress());
		// Starting the first set raises progress to 10 and picks set 1, track 1: (1-1)*3+1 = 1.
		assertEquals(1, GameState.getTrackNumber());
	}

	@Test
	public void aRaceOfTheSetShowsTimesPointsAndStandingsThenGoesOnToTheNextTrack()
	{
		Ironman game = TestGame.inRace();
		ChampionshipRMS.reset();
		ChampionshipRMS.setAndStoreUserDriver("ME");
		ChampionshipRMS.setAndStoreProgress(10);
		GameState.m_bArcadeMode = false;
		GameState.m_iSet = 1;
		GameState.m_iTrack = 1;
		// Car 0 finishes in 60000 ms and car 1 in 58000 ms; car 2 is broken and gets no time.
		finish(game.m_cars[0], 60000);
		finish(game.m_cars[1], 58000);
		game.m_cars[2].m_damage = IronCar.MAXIMUM_DAMAGE + 1;
		game.m_raceTime = 60000;
		endRace(game);
		assertEquals(11, ChampionshipRMS.getProgress());
		assertEquals(20, game.getGameState());
		ShowStageTimesPoints screen = (ShowStageTimesPoints) game.m_CurrentMenu;
		// Sorted by time: the 58000 ms driver Diesel first, ME with 60000 second, and the broken
		// Torque last with XX:XX:XX.
		assertEquals(Arrays.asList(new String[] {"Diesel", "ME", "Torque"}), screen.m_vDrivers);
		assertEquals(Arrays.asList(new String[] {"00:58:00", "01:00:00", "XX:XX:XX"}), screen.m_vValues);

		game.commandAction(TData.okCommand, game);
		assertEquals(22, game.getGameState());
		// Stage points are 10 and 6 for the two finishers and 0 for the broken truck.
		assertEquals(Arrays.asList(new String[] {"10", "6", "0"}), ((ShowStageTimesPoints) game.m_CurrentMenu).m_vValues);
		game.commandAction(TData.okCommand, game);
		assertEquals(23, game.getGameState());
		assertEquals(Arrays.asList(new String[] {"Diesel", "ME", "Torque"}), ((ShowStageTimesPoints) game.m_CurrentMenu).m_vDrivers);
		okThenTrackInfo(game);
		// The next race is the second track of set 1, track number 2.
		assertEquals(2, GameState.getTrackNumber());
	}

	@Test
	public void pointsAddUpOverTheSetInTheStandings()
	{
		TestGame.game();
		ChampionshipRMS.reset();
		// 0x7FFFFFFF, Integer.MAX_VALUE, is slower than any real time, so driver 2 is last in the
		// first stage.
		ChampionshipRMS.assignStageTimes(new int[] {60000, 58000, 0x7FFFFFFF});
		ChampionshipRMS.assignStageTimes(new int[] {50000, 59000, 58000});
		assertEquals(1, ChampionshipRMS.getUserChampionshipPosition());
		// Totals: driver 0 has 6 + 10 = 16, driver 1 has 10 + 3 = 13, and Torque has 0 + 6 = 6. So
		// third place with a real time earns 3, while the Integer.MAX_VALUE time earned 0.
		assertEquals(16, ChampionshipRMS.getChampionshipPointsForPosition(0));
		assertEquals(13, ChampionshipRMS.getChampionshipPointsForPosition(1));
		assertEquals("Torque", ChampionshipRMS.getChampionshipDriverForPosition(2));
		assertEquals(6, ChampionshipRMS.getChampionshipPointsForPosition(2));
	}

	@Test
	public void losingASetStepsBackToItsGoalAndClearsThePoints()
	{
		Ironman game = TestGame.inMenuWorld();
		ChampionshipRMS.reset();
		// Progress 13 with one stage of times stored; SELECT on the points screen leads to state
		// 45, the lost set.
		ChampionshipRMS.setAndStoreProgress(13);
		ChampionshipRMS.assignStageTimes(new int[] {60000, 58000, 59000});
		game.launchShowChampionshipPoints();
		TestGame.press(game, TestGame.SELECT);
		assertEquals(45, game.getGameState());
		// Losing steps progress back to 9, the first set's goal.
		assertEquals(9, ChampionshipRMS.getProgress());
		game.commandAction(TData.okCommand, game);
		assertEquals(12, game.getGameState());
		assertEquals("continue, new game, back", 3, game.m_CurrentMenu.getMaxOption());
		// Reloading from the store shows that the points were cleared in the store too, not only
		// in memory.
		ChampionshipRMS.load();
		assertEquals(0, ChampionshipRMS.getChampionshipPointsForPosition(0));
	}

	@Test
	public void aRestartRestoresTheStoredProgressAndANewChampionshipResetsIt() throws Exception
	{
		Ironman game = TestGame.inMenuWorld();
		// Progress is record key 0 of the IronmanChampionship store; the value 14 is written there
		// before startApp reads it back.
		RecordStore store = RecordStore.openRecordStore("IronmanChampionship", false);
		RMS.storeIntRecord(store, 0, 14); // progress of an earlier run: the first set won
		store.closeRecordStore();
		game.startApp(false);
		assertEquals(14, ChampionshipRMS.getProgress());

		game.launchChampMenu(0);
		TestGame.press(game, TestGame.SELECT); // continue
		assertEquals("the second set's goal", 41, game.getGameState());
		okThenTrackInfo(game);
		// Continue with progress 14 goes to set 2, track 1: (2-1)*3+1 = 4.
		assertEquals(4, GameState.getTrackNumber());

		// New game first asks for confirmation in state 31; only after OK is progress reset to 0
		// and the initials asked for.
		game.launchChampMenu(1);
		TestGame.press(game, TestGame.SELECT); // new game
		assertEquals(31, game.getGameState());
		game.commandAction(TData.okCommand, game);
		assertEquals(0, ChampionshipRMS.getProgress());
		assertEquals(49, game.getGameState());
	}

	private static void endRace(Ironman game)
	{
		// Checks the time, switches to mode 120 and presses SELECT, as the end of a race does.
		game.checkHighScoreAndFastEnough();
		game.changeMode(120);
		TestGame.press(game, TestGame.SELECT);
	}

	private static void finish(IronCar car, int time)
	{
		// A car counts as finished when it is on the last lap with control point 1 next and has
		// the given time.
		car.m_raceTime = time;
		car.m_Lap = GameState.m_numTrackLaps;
		car.m_nextControlPoint = 1;
	}

	/** OK on a dialog or screen that goes on to the track info, which shows the track's scene. */
	private static void okThenTrackInfo(Ironman game)
	{
		// The catch lets the test go on from the state that was set before the track scene was
		// needed.
		try
		{
			game.commandAction(TData.okCommand, game);
		}
		catch (NullPointerException noTrackScene)
		{
		}
	}
}
