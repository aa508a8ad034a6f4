import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArcadeTest
{
	@Test
	public void aLockedSetShowsItsHelpAndOkReturnsToIt()
	{
		Ironman game = TestGame.inMenuWorld();
		game.launchSelectSet(3); // the third set stays locked until it is won in the championship
		assertTrue(((SelectSetMenu) game.m_CurrentMenu).bLocked);
		TestGame.press(game, TestGame.SELECT);
		assertEquals(30, game.getGameState());
		assertEquals(3, GameState.getSet());
		game.commandAction(TData.okCommand, game);
		assertEquals(14, game.getGameState());
		assertEquals(3, game.m_CurrentMenu.getCurrentOption());
	}

	@Test
	public void backFromTrackInfoReturnsToTheTracksOptionInItsSet()
	{
		Ironman game = TestGame.inMenuWorld();
		GameState.m_bArcadeMode = true;
		GameState.m_iSet = 2;
		GameState.m_iTrack = 2;
		game.launchTrackInfo();
		assertEquals(18, game.getGameState());
		Menu info = game.m_CurrentMenu;
		try
		{
			game.commandAction(TData.backCommand, game);
		}
		catch (NullPointerException noTrackScene)
		{
			// SelectTrackMenu then previews the highlighted track, a scene that is not here
		}
		assertNull("the info screen goes before the next one opens", info.m_ImageTop);
		assertEquals(2, GameState.m_iTrack);
		assertEquals(5, GameState.getTrackNumber());
	}

	@Test
	public void aRecordTimeAsksForInitialsAndShowsThemInTheBestTimes()
	{
		Ironman game = TestGame.inRace();
		ArcadeRMS.deleteAll();
		ChampionshipRMS.reset(); // no championship driver yet, so the initials are asked for
		EnterInitials.mLastInitialsStored = false;
		GameState.m_bArcadeMode = true;
		GameState.m_iSet = 1;
		GameState.m_iTrack = 2;
		game.m_raceTime = 61230;
		game.checkHighScoreAndFastEnough();
		game.changeMode(120);
		TestGame.press(game, TestGame.SELECT);
		assertEquals(49, game.getGameState());

		TestGame.press(game, TestGame.DOWN); // A to B
		TestGame.press(game, TestGame.RIGHT);
		TestGame.press(game, TestGame.UP); // A to Z
		TestGame.press(game, TestGame.SELECT);
		assertEquals(61230, ArcadeRMS.getTime(2));
		assertEquals("BZAA", ArcadeRMS.m_sDriver);
		assertEquals(21, game.getGameState());
		ShowStageTimesPoints records = (ShowStageTimesPoints) game.m_CurrentMenu;
		assertEquals("Dust Bowl", records.m_Opciones.elementAt(0));
		assertEquals("BZAA", records.m_vVector1.elementAt(0));
		assertEquals("01:01:23", records.m_vVector2.elementAt(0));
	}
}
