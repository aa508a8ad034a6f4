/*
 * Tests of the main menu's six options. Up and down wrap around, each of the first five options
 * opens its screen and returns to itself, and exit stops GameMIDlet.run. The game loop is detected
 * by a run frame of GameMIDlet in the stack traces of all live threads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class MainMenuTest
{
	@Test
	public void upAndDownWrapAndEachOptionOpensItsScreenAndComesBack()
	{
		Ironman game = TestGame.inMenuWorld();
		game.launchMainMenu(false, 0);
		// UP from option 0 wraps to the last one, option 5.
		TestGame.press(game, TestGame.UP);
		assertEquals(5, game.m_CurrentMenu.getCurrentOption());
		TestGame.press(game, TestGame.DOWN);
		assertEquals(0, game.m_CurrentMenu.getCurrentOption());

		// arcade's select set, championship, settings, best times, help
		int[] states = {14, 12, 5, 21, 7};
		for (int option = 0; option < states.length; option++)
		{
			game.launchMainMenu(false, option);
			TestGame.press(game, TestGame.SELECT);
			assertEquals(states[option], game.getGameState());
			// Arcade sets the arcade flag and championship clears it.
			if (option < 2)
				assertEquals(option == 0, GameState.m_bArcadeMode);
			// The best times screen is left with OK, the others with back.
			game.commandAction(option == 3 ? TData.okCommand : TData.backCommand, game);
			assertEquals(4, game.getGameState());
			assertEquals(option, game.m_CurrentMenu.getCurrentOption());
		}
	}

	@Test
	public void exitEndsTheGameLoop() throws InterruptedException
	{
		Ironman game = TestGame.inMenuWorld();
		assertTrue(gameLoopRunning());
		game.launchMainMenu(false, 5);
		TestGame.press(game, TestGame.SELECT);
		// The loop sleeps 10 ms between frames, so it gets 300 ms to notice that m_running has
		// gone false.
		Thread.sleep(300);
		assertFalse(gameLoopRunning());
	}

	private static boolean gameLoopRunning()
	{
		for (Iterator it = Thread.getAllStackTraces().values().iterator(); it.hasNext();)
		{
			StackTraceElement[] stack = (StackTraceElement[]) it.next();
			for (int i = 0; i < stack.length; i++)
				if (stack[i].getClassName().equals("GameMIDlet") && stack[i].getMethodName().equals("run"))
					return true;
		}
		return false;
	}
}
