/*
 * Opens each help option and checks that OK returns to the help menu, state 7, with the same
 * option selected; credits, option 3, uses state 25 and the others use 27.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest
{
	@Test
	public void eachHelpOptionOpensItsTextAndOkComesBackToIt()
	{
		Ironman game = TestGame.inMenuWorld();
		for (int option = 0; option < 5; option++)
		{
			game.launchHelpMenu(option);
			TestGame.press(game, TestGame.SELECT);
			assertEquals(option == 3 ? 25 : 27, game.getGameState());
			game.commandAction(TData.okCommand, game);
			assertEquals(7, game.getGameState());
			assertEquals(option, game.m_CurrentMenu.getCurrentOption());
		}
		// DOWN from about reaches back, which returns to the main menu with help, option 4,
		// selected.
		TestGame.press(game, TestGame.DOWN);
		TestGame.press(game, TestGame.SELECT); // back
		assertEquals(4, game.getGameState());
		assertEquals(4, game.m_CurrentMenu.getCurrentOption());
	}
}
