/*
 * Pauses a running race, mode 110, with key 9, then checks the pause menu's continue, help and
 * main menu options and what each one leaves behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest
{
	@Test
	public void key9PausesTheRaceWithHelpMainMenuAndContinue()
	{
		Ironman game = TestGame.inMenuWorld();
		pauseRace(game);
		assertEquals(101, game.getGameState());
		assertTrue(game.is_game_paused());
		TestGame.press(game, TestGame.SELECT); // continue
		assertEquals(110, game.getGameState());
		assertFalse(game.is_game_paused());

		pauseRace(game);
		TestGame.press(game, TestGame.UP);
		TestGame.press(game, TestGame.UP);
		// Two UPs from continue reach help, whose back returns to the pause menu, state 101.
		TestGame.press(game, TestGame.SELECT); // help
		assertEquals(7, game.getGameState());
		game.commandAction(TData.backCommand, game);
		assertEquals(101, game.getGameState());

		// A held forward key must be cleared when the race is left for the main menu.
		KeyState.m_forward = true;
		TestGame.press(game, TestGame.DOWN);
		TestGame.press(game, TestGame.SELECT); // main menu
		assertEquals(4, game.getGameState());
		assertFalse(game.is_game_paused());
		assertFalse(KeyState.m_forward);
	}

	private static void pauseRace(Ironman game)
	{
		game.removeCanvasCommands();
		game.changeMode(110);
		game.keyPressed('9');
		game.keyReleased('9');
	}
}
