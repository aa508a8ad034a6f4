/*
 * Arcade-mode tests run through the Ironman canvas that TestGame builds. They cover a locked set's
 * help screen, leaving the track info, the track map on that screen, a record time that asks for
 * initials, and the extra character sets of the initials dialog. Each test sets the static
 * GameState fields itself before acting, because static fields keep their values from one test to
 * the next. Keys go through TestGame.press and soft commands through commandAction.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ArcadeTest
{
	@Test
	public void aLockedSetShowsItsHelpAndOkReturnsToIt()
	{
		Ironman game = TestGame.inMenuWorld();
		game.launchSelectSet(3); // the third set stays locked until it is won in the championship
		assertTrue(((SelectSetMenu) game.m_CurrentMenu).bLocked);
		// Selecting a locked set opens its help (state 30) instead of the track choice, and
		// GameState keeps set 3 so that OK can find its way back.
		TestGame.press(game, TestGame.SELECT);
		assertEquals(30, game.getGameState());
		assertEquals(3, GameState.getSet());
		// OK returns to state 14, the select set screen as MainMenuTest maps it, with the locked
		// set, option 3, still highlighted.
		game.commandAction(TData.okCommand, game);
		assertEquals(14, game.getGameState());
		assertEquals(3, game.m_CurrentMenu.getCurrentOption());
	}

	@Test
	public void backFromTrackInfoReturnsToTheTracksOptionInItsSet()
	{
		// Set 2, track 2 is track number (2-1)*3+2 = 5, the value checked at the end.
		Ironman game = arcadeTrackInfo(2, 2);
		assertEquals(18, game.getGameState());
		Menu info = game.m_CurrentMenu;
		// Back may throw while the track menu builds its preview, so the asserts below only check
		// state that was set before that.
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
	public void theTrackInfoShowsTheTracksMapInItsLowerCorner()
	{
		Ironman game = arcadeTrackInfo(1, 1);
		// A 60-pixel-wide, all-red, opaque map replaces the HUD track image, so a single red pixel
		// shows where it was drawn.
		int[] map = new int[60 * Ironman.HUDMAP_HEIGHT];
		Arrays.fill(map, 0xffff0000);
		Ironman.m_Image[Ironman.INDEX_HUD_TRACK] = Image.createRGBImage(map, 60, Ironman.HUDMAP_HEIGHT, false);
		Image frame = Image.createImage(320, 240);
		game.m_CurrentMenu.paintBody(frame.getGraphics());
		int[] pixel = new int[1];
		// Set 1, track 1 gives track number (1-1)*3+1 = 1, so the pixel read is at that track's
		// HUDMAP_POSX plus 171, on the bottom row 239 of the 320x240 frame.
		frame.getRGB(pixel, 0, 1, Ironman.HUDMAP_POSX[GameState.getTrackNumber()] + 171, 239, 1, 1);
		assertEquals(0xffff0000, pixel[0]);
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
		// 61230 ms is 1 minute, 1 second and 23 hundredths, shown below as 01:01:23.
		game.m_raceTime = 61230;
		game.checkHighScoreAndFastEnough();
		// After the check, mode 120 and SELECT lead on to the initials dialog, state 49, the same
		// steps as endRace in ChampionshipTest.
		game.changeMode(120);
		TestGame.press(game, TestGame.SELECT);
		assertEquals(49, game.getGameState());

		TestGame.press(game, TestGame.DOWN); // A to B
		// RIGHT moves to the second letter and the last two stay A, so the name becomes BZAA.
		TestGame.press(game, TestGame.RIGHT);
		TestGame.press(game, TestGame.UP); // A to Z
		TestGame.press(game, TestGame.SELECT);
		// The record is stored under track number (1-1)*3+2 = 2.
		assertEquals(61230, ArcadeRMS.getTime(2));
		assertEquals("BZAA", ArcadeRMS.m_sDriver);
		assertEquals(21, game.getGameState());
		ShowStageTimesPoints records = (ShowStageTimesPoints) game.m_CurrentMenu;
		// Only one record exists, so it is row 0, and track 2 is named Dust Bowl.
		assertEquals("Dust Bowl", records.m_Opciones.elementAt(0));
		assertEquals("BZAA", records.m_vDrivers.elementAt(0));
		assertEquals("01:01:23", records.m_vValues.elementAt(0));
	}

	/** The track info screen of an arcade race on that set and track. */
	private static Ironman arcadeTrackInfo(int set, int track)
	{
		Ironman game = TestGame.inMenuWorld();
		GameState.m_bArcadeMode = true;
		GameState.m_iSet = set;
		GameState.m_iTrack = track;
		// launchTrackInfo reads the set and track from GameState, so they are set first.
		game.launchTrackInfo();
		return game;
	}

	@Test
	public void aJapanesePhoneAlsoOffersHiraganaAndKatakanaForTheInitials()
	{
		Ironman game = TestGame.game();
		// The dialog reads the locale when it is built, so the Japanese locale is set only around
		// the constructor and put back to en for the other tests.
		System.setProperty("microedition.locale", "ja-JP");
		EnterInitials dialog = new EnterInitials(0, 0, MenuSettings.FONT_DLG, null,
				Ironman.m_Image[Ironman.INDEX_IMAGE_MENU_LAYOUT], "");
		System.setProperty("microedition.locale", "en");
		// Four nextCharSetCommand steps are expected to reach the hiragana set, whose first letter
		// is U+3041.
		for (int i = 0; i < 4; i++)
			dialog.cmdAction(TData.nextCharSetCommand, game);
		assertEquals("the first hiragana", '\u3041', dialog.mInitials[0]);
	}
}
