/*
 * Checks that settings chosen in the menus, and championship progress, survive a reread of the
 * record store. It also checks that playing sounds that failed to load or were freed does not
 * throw. Keys go through TestGame.press, and restartStore stands for a new start of the game, so
 * each stored value is asserted only after the store is read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest
{
	@Test
	public void soundAndLanguageSetInTheirMenusAreStored()
	{
		Ironman game = TestGame.inMenuWorld();
		game.launchSettingsMenu(1);
		TestGame.press(game, TestGame.SELECT);
		// Selecting the first settings option opens a submenu. The test expects state 11 there,
		// and state 5 with option 1 highlighted once a choice returns to the settings.
		assertEquals(11, game.getGameState());
		TestGame.press(game, TestGame.DOWN); // sound on highlights On
		TestGame.press(game, TestGame.SELECT);
		assertEquals(5, game.getGameState());
		assertEquals(1, game.m_CurrentMenu.getCurrentOption());
		restartStore();
		// The DOWN from the first entry stored sound off, so the reread value is false; the UP
		// below turns it back on.
		assertFalse(GameSettings.m_bSound);
		game.launchSoundMenu();
		TestGame.press(game, TestGame.UP); // and sound off highlights Off
		TestGame.press(game, TestGame.SELECT);
		restartStore();
		assertTrue(GameSettings.m_bSound);
		game.launchSoundMenu();
		TestGame.press(game, TestGame.UP); // Back
		TestGame.press(game, TestGame.SELECT);
		assertEquals(1, game.m_CurrentMenu.getCurrentOption());
		assertTrue("the settings open once", game.m_CurrentMenu.getParent() instanceof SoundMenu);
		assertTrue(GameSettings.m_bSound);

		game.launchSettingsMenu(2);
		TestGame.press(game, TestGame.SELECT);
		TestGame.press(game, TestGame.DOWN);
		TestGame.press(game, TestGame.DOWN);
		TestGame.press(game, TestGame.SELECT); // Chinese
		assertEquals(5, game.getGameState());
		// The language takes effect at once, before any reread: string 5 and the Back command
		// label already come from the new bundle.
		assertEquals("主菜单", ResourceBundle.getString(5));
		assertEquals("返回", TData.backCommand.getLabel());
		restartStore();
		assertEquals(2, GameSettings.m_iLanguage);
		game.launchLanguageMenu();
		TestGame.press(game, TestGame.UP);
		TestGame.press(game, TestGame.UP);
		TestGame.press(game, TestGame.SELECT); // the device's language
		restartStore();
		// Two UPs reach the first entry, stored as 0, which also brings back the English title.
		assertEquals(0, GameSettings.m_iLanguage);
		assertEquals("MAIN MENU", ResourceBundle.getString(5));
	}

	@Test
	public void progressOnlyRisesAndUnlocksTheSetsWon()
	{
		TestGame.game();
		// The smaller value passed second must not lower the stored 2; stages 0 to 2 then open and
		// stage 3 stays locked.
		GameSettings.setAndStorePersistentProgressIfBigger(2);
		GameSettings.setAndStorePersistentProgressIfBigger(1);
		restartStore();
		assertEquals(2, GameSettings.getPersistentProgress());
		assertFalse(ChampionshipRMS.stageLocked(0));
		assertFalse(ChampionshipRMS.stageLocked(2));
		assertTrue(ChampionshipRMS.stageLocked(3));
	}

	@Test
	public void withSoundOnASoundThatDidNotLoadOrWasFreedIsSkipped()
	{
		TestGame.game();
		Sound sound = new Sound();
		sound.m_audioSupport = true; // a phone that plays WAV, but not these files
		sound.preLoadSounds();
		GameSettings.m_bSound = true;
		// The test passes if neither call throws: the sounds failed to load, and after destroy
		// they are freed.
		sound.play(Sound.IDSOUND_CRASHTRACK);
		sound.destroy();
		sound.play(Sound.IDSOUND_CRASHTRACK);
	}

	/** The settings as a new start of the game reads them back. */
	private static void restartStore()
	{
		GameSettings.init();
		// Opening the existing store must succeed; loadKeys then fills the static settings from
		// it, and close ends the session.
		assertTrue(GameSettings.openStore(false));
		GameSettings.loadKeys();
		GameSettings.close();
	}
}
