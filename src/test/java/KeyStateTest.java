/*
 * Tests of KeyState, whose static flags hold the key state. Each key code sets its own action
 * flag, an opposite driving key first cancels the direction before reversing it, and
 * ProcessInGameKeyboard latches the held keys for the race. Each test starts with KeyReleaseAll
 * because the flags are shared static state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyStateTest
{
	@Test
	public void arrowAndDigitKeysSetTheirOwnActionsUntilAllAreReleased()
	{
		KeyState.KeyReleaseAll();
		KeyState.KeyPressed(GameSettings.ACTION_MENU_LEFT);
		KeyState.KeyPressed('4');
		assertTrue(KeyState.m_ACTION_MENU_LEFT);
		assertTrue(KeyState.m_ACTION_LEFT);
		assertFalse(KeyState.m_ACTION_SPEEDUP || KeyState.m_ACTION_MENU_UP);
		IronCar.m_bigCrash = true;
		KeyState.KeyReleased(GameSettings.ACTION_MENU_LEFT);
		assertFalse("releasing a steering key ends a big crash", IronCar.m_bigCrash);
		// m_keyPressed stays true while digit 4 is still held.
		assertTrue(KeyState.m_keyPressed);
		KeyState.KeyReleased('4');
		assertFalse(KeyState.m_keyPressed);
	}

	@Test
	public void theFirstOppositeDrivingKeyOnlyCancelsTheDirection()
	{
		KeyState.KeyReleaseAll();
		KeyState.KeyPressed('8');
		assertTrue(KeyState.m_backwards);
		// The first 2 after 8 only stops, and the next 2 goes forward; the arrow DOWN behaves the
		// same way when coming from forward.
		KeyState.KeyPressed('2');
		assertFalse(KeyState.m_forward || KeyState.m_backwards);
		KeyState.KeyPressed('2');
		assertTrue(KeyState.m_forward);
		KeyState.KeyPressed(GameSettings.ACTION_MENU_DOWN);
		assertFalse(KeyState.m_forward || KeyState.m_backwards);
		KeyState.KeyPressed(GameSettings.ACTION_MENU_DOWN);
		assertTrue(KeyState.m_backwards);
	}

	@Test
	public void theRaceLatchesHeldKeysAndReleaseAllClearsEverything()
	{
		KeyState.KeyReleaseAll();
		KeyState.KeyPressed('2');
		KeyState.KeyPressed('8');
		KeyState.KeyPressed('6');
		KeyState.ProcessInGameKeyboard();
		assertTrue("speed up wins over brake", KeyState.m_upPressed && !KeyState.m_downPressed);
		assertTrue(KeyState.m_rightPressed);
		KeyState.KeyReleaseAll();
		assertFalse(KeyState.m_keyPressed || KeyState.m_ACTION_SPEEDUP || KeyState.m_upPressed || KeyState.m_rightPressed);
		// Releasing all also sets the key code back to 0.
		assertEquals(0, KeyState.m_keyCode);
	}
}
