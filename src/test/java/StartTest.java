/*
 * Boots the game once and checks that its first screen is the Ironman canvas, that both record
 * stores exist, and that the driver names, English command labels and logo image were loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startShowsTheCanvasWithItsStoresTextsAndLogo()
	{
		Ironman game = TestGame.game();
		assertSame(game, TestGame.currentAtStart);
		List stores = Arrays.asList(RecordStore.listRecordStores());
		assertTrue(stores.contains("IronmanSettings"));
		assertTrue(stores.contains("IronmanChampionship"));
		assertEquals("Diesel", ChampionshipRMS.m_vsDRIVER[1]);
		assertEquals("Exit", TData.quitCommand.getLabel());
		assertNotNull(Ironman.m_Image[Ironman.INDEX_LOGO_0]);
	}
}
