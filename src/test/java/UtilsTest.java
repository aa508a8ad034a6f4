/*
 * Checks time formatting, the index-carrying bubble sort and the name hashes used to find scene
 * nodes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.m3g.Group;

import org.junit.Test;

public class UtilsTest
{
	@Test
	public void timesShowMinutesSecondsAndHundredths()
	{
		// 70750 ms is 1 minute, 10 seconds and 75 hundredths; 9 ms truncates to zero hundredths.
		assertEquals("01:10:75", Utils.timeToString(70750));
		assertEquals("00:00:00", Utils.timeToString(9));
		assertEquals("10:00:00", Utils.timeToString(600000));
	}

	@Test
	public void theBubbleSortOrdersBothWaysAndCarriesTheIndexes()
	{
		int[] times = {30, 10, 20}, order = {0, 1, 2};
		Utils.burbuja(3, false, times, order);
		assertArrayEquals(new int[] {10, 20, 30}, times);
		assertArrayEquals(new int[] {1, 2, 0}, order);
		// The index array moves with each swap, so sorting back down from [1, 2, 0] gives [0, 2,
		// 1].
		Utils.burbuja(3, true, times, order);
		assertArrayEquals(new int[] {30, 20, 10}, times);
		assertArrayEquals(new int[] {0, 2, 1}, order);
	}

	@Test
	public void namesHashToThirtyBitIdsThatFindTheirNodes()
	{
		assertEquals(0, Utils.GenerateID(""));
		assertNotEquals(Utils.GenerateID("cp_in_1Transform"), Utils.GenerateID("cp_in_2Transform"));
		// The top two bits are clear, so an ID fits in 30 bits. FindGroup below finds the
		// sombraTransform group two levels deep from the short name.
		assertEquals(0, Utils.GenerateID("sombra2") & ~0x3FFFFFFF);
		Group shadow = TestGame.group(Utils.GenerateID("sombraTransform"));
		Group car = TestGame.group(1, TestGame.group(2, shadow));
		assertSame(shadow, Utils.FindGroup(car, "sombra", true));
	}
}
