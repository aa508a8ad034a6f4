/*
 * Builds a read-only text dialog from a bundled UTF-8 resource and sends its OK or Yes command to
 * the next screen chosen by the current game state. The constructor fills the inherited line list
 * once. cmdAction launches the next screen and then calls destroy, which empties and drops that
 * list. fire, reached from either processKey, picks the default command and forwards it to
 * cmdAction.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * class to hold a read-only dialog with text composed in resources
 */
public final class DialogResource extends Dialog 
{
	public DialogResource( int p_iX, int p_iY, Font p_Font, Object p_Parent, Image p_Img, String p_sTitle, String p_sResource )
	{
		super( p_Font, p_Parent, p_Img, p_sTitle);

		super.setColorBodyText(Platform.MENU_TEXT_DIALOG);

		setBaseX(p_iX);
		setBaseY(p_iY);

		InputStream m_in = this.getClass().getResourceAsStream( p_sResource );

		DataInputStream in = new DataInputStream( m_in );
		int iNumLines=0;

		try{
			StringBuffer buffer = new StringBuffer();
			// Reads one line per call until readUtf8 returns -1, and each shown line gets "\r"
			// appended. The first line read is skipped, so a resource of three lines shows two.
			while( Utf8.readUtf8(in, buffer) != -1)
			{
				if( iNumLines == 0 )	// first line discarded
				{
					iNumLines++;
					continue;
				}

				addLine( buffer.toString() + "\r" );
				iNumLines++;
			}

			// close stream
			in.close();
		}
		catch( IOException e )
		{
		}

	}


	public void cmdAction(Command c, Ironman pLet)
	{
		switch( pLet.getGameState() )
		{
			// State 30 with a command other than OK returns early, so it is the only path that
			// skips destroy and keeps the lines.
			case 30:
				if( c == TData.okCommand )
				{
					pLet.launchSelectSet( GameState.getSet() );
					break;
				}
				return;

			case 31:
				if(c == TData.okCommand)
				{							
					ChampionshipRMS.reset();
					pLet.launchFormEnterName( this );
					break;
				}				
				else pLet.launchChampMenu(0);	
				break;

			case 32:
				pLet.launchChampMenu(0);
				break;

			case 34:
				if(c == TData.okCommand)	pLet.launchTrackInfo();
				else pLet.launchChampMenu(0);
				break;

			case 37:
				pLet.launchDlgShowGoal();
				break;

			case 39:
				if(c == TData.yesCommand)	pLet.launchTrackInfo();
				else pLet.launchMainMenu(true, 0);
				break;

			case 41:
				// In state 41 a command other than OK still reaches destroy without launching
				// anything. Progress advances only from the three listed states; any other
				// progress is left as it is.
				if(c == TData.okCommand)
				{
					// Update current set state on championship progress log
					switch(ChampionshipRMS.getProgress())
					{
						case ChampionshipRMS.STATE_QUALIFIED_SET1:
							ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_ADVISED_GOAL_SET1);
							break;
						case ChampionshipRMS.STATE_SET1_WIN:
							ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_ADVISED_GOAL_SET2);
							break;
						case ChampionshipRMS.STATE_SET2_WIN:
							ChampionshipRMS.setAndStoreProgress(ChampionshipRMS.STATE_ADVISED_GOAL_SET3);
							break;
					}
					pLet.launchTrackInfo();
				}
				break;
			case 42:	// fall through
			case 43:
				pLet.freePodium();
				ChampionshipRMS.restoreState();
				break;

			case 44:
				pLet.freePodium();
				pLet.launchMainMenu(true, 0);
				break;

			case 45:
				ChampionshipRMS.resetChampionshipPoints();
				pLet.launchChampMenu(0);
				break;

		}

		destroy();
	}

 	// play sound, then run the dialog's default command
 	protected void fire( Ironman pLet )
 	{
 		// play sound
 		super.fire( pLet );
 		
 		// activate default menu item for dialog
 		if (TData.m_Ironman.getGameState() == 39)
 			cmdAction(TData.yesCommand, pLet);
 		else
 			cmdAction(TData.okCommand, pLet);
 	}
 	
 	/**
 	 * Overloads rather than overrides the inherited processKey(Ironman), and fires only for key
 	 * code 8.
 	 */
 	public void processKey(int keyCode, Ironman pLet)
 	{
 		if(keyCode==8)
 			fire(pLet);
 	}
}
