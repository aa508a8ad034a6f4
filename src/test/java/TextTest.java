/*
 * Checks in Chinese and English that every menu title and option, and each listed string ID,
 * resolves to real text rather than one starting with "**", and that each listed text file exists.
 * An unsupported locale must fall back to English. A second test reads a multibyte file through
 * both text readers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextTest
{
	/**
	 * String IDs the test fetches by number, beside those the menus show.
	 */
	private static final int[] COMPUTED_IDS = {20, 21, 22, 23, 24, 40, 41, 64, 65, 66, 71, 72, 73, 75, 76,
		79, 80, 81, 82, 83, 84, 85, 91, 96, 100, 101, 102, 103, 104, 105, 113, 117, 156, 158, 159, 161,
		163, 168, 172, 180, 201, 202, 203, 204, 205, 206, 207, 208, 209,
		1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009};
	private static final int[] TEXT_FILES = {50, 53, 92, 100, 103, 106, 109, 110, 111, 130, 131, 132,
		176, 178, 179, 180, 181, 182};

	@Test
	public void everyTextTheGameShowsIsThereInEnglishAndChineseAndOthersFallBackToEnglish()
	{
		Ironman game = TestGame.inMenuWorld();
		Font font = MenuSettings.FONT_MENU;
		Image top = Ironman.m_Image[Ironman.INDEX_IMAGE_MENU_LAYOUT];
		String[] languages = {"zh", "en"};
		for (int l = 0; l < languages.length; l++)
		{
			// Reloading switches what every later getString returns, so the menus are built inside
			// the loop to take up each bundle's texts.
			ResourceBundle.reloadBundle(languages[l], null);
			Menu[] menus = {new MainMenu(font, null, top, 0), new SettingsMenu(font, null, top, 0),
				new SoundMenu(font, null, top), new LanguageMenu(font, null, top), new ResetScoresMenu(font, null, top),
				new PauseMenu(font, null, top, 0), new HelpMenu(font, null, top, 0), new ChampMenu(font, null, top, 0),
				new SelectSetMenu(font, null, top, 0)};
			for (int m = 0; m < menus.length; m++)
			{
				assertFalse(menus[m].m_sTitle.startsWith("**"));
				for (int o = 0; o < menus[m].getMaxOption(); o++)
					assertFalse(menus[m].getClass() + " " + o, ((String) menus[m].m_Opciones.elementAt(o)).startsWith("**"));
			}
			for (int i = 0; i < COMPUTED_IDS.length; i++)
				assertFalse(languages[l] + " " + COMPUTED_IDS[i], ResourceBundle.getString(COMPUTED_IDS[i]).startsWith("**"));
			for (int i = 0; i < TEXT_FILES.length; i++)
				assertNotNull(game.getClass().getResourceAsStream(ResourceBundle.makeFileName(Integer.toString(TEXT_FILES[i]))));
		}

		ResourceBundle.reloadBundle("de", null);
		assertEquals("MAIN MENU", ResourceBundle.getString(5));
		// Restores the English bundle for the tests that follow, which compare against English
		// text.
		ResourceBundle.reloadBundle("en", null);
	}

	@Test
	public void aTextFileIsReadWholeLineByLineAfterItsHeader()
	{
		Ironman game = TestGame.game();
		DialogResource dialog = new DialogResource(0, 0, MenuSettings.FONT_DLG, null, null, "", "/multibyte.lng");
		// Each expected line keeps its trailing carriage return, and CScrollFile's buffer is the
		// same lines joined with nothing between.
		assertEquals(Arrays.asList(new String[] {"Grüße\r", "中文 text\r", "plain\r"}), dialog.m_vLines);
		CScrollFile form = new CScrollFile("", "/multibyte.lng", MenuSettings.FONT_FORM, game, null);
		assertEquals("Grüße\r中文 text\rplain\r", form.m_StrBuffer.toString());
	}
}
