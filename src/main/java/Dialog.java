import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/*
 * generic dialog class with only text, no selectable options
 */
public abstract class Dialog 
{
	/**
	 * p_sTitle must not be null, because it is upper-cased here. The title starts at the shared
	 * Menu position until setTitlePos moves it.
	 */
	public Dialog( Font p_Font, Object p_Parent, Image p_Img, String p_sTitle )
	{
		m_ImageTop = p_Img;

		m_Font = p_Font;
		m_Parent = p_Parent;
		m_sTitle = p_sTitle.toUpperCase();
		m_iTitlePosX = Menu.XPOS_FOR_TITLE;
		m_iTitlePosY = Menu.YPOS_FOR_TITLE;
		m_vLines = new Vector();

	}

	/**
	 * After this, m_vLines is null. paintBody treats that as no lines, but addLine would throw.
	 */
	public void destroy()
	{
		m_vLines.removeAllElements();
		m_vLines = null;
	}

	public void addLine( String p_sLine )
	{
		m_vLines.addElement( p_sLine );
		// Tracks the widest line measured in the dialog font. It only grows, and destroy does not
		// reset it.
		if( m_Font.stringWidth(p_sLine) > m_iMaxWidth )
			m_iMaxWidth = m_Font.stringWidth(p_sLine);
	}

	public void setTitlePos( int p_iPointX, int p_iPointY )
	{
		m_iTitlePosX = p_iPointX;
		m_iTitlePosY = p_iPointY;
	}

	public void paintTitle(Graphics gc) 
	{
		int iY = 0;

		if( m_ImageTop != null )
		{
			gc.drawImage(m_ImageTop, 0, iY, Graphics.TOP | Graphics.LEFT );
		}

		// write title text
		if(m_sTitle.length()>0){
			// Saves the caller's font and puts it back afterwards, so the title font does not leak
			// into later drawing.
			Font f = gc.getFont();

			gc.setFont( MenuSettings.FONT_DLG_TITLE );
			gc.setColor( m_iColorTitleText );
			gc.drawString(m_sTitle, m_iTitlePosX , m_iTitlePosY + iY, Graphics.TOP | Graphics.LEFT );
			gc.setFont(f);
		}

	}

	// method for painting main part of dialog (see in subclasses)
	public void paintBody(Graphics gc) 
	{
		final int iNumLines = m_vLines == null ? 0 : m_vLines.size();
		int iIndex;
		int iCountY = 0;

		if(iNumLines>0)
		{
			// store font, give dialog font
			Font f = gc.getFont();
			gc.setFont(m_Font);

			final int iHeight = m_Font.getHeight();
			int iBaseX;
			// A position of 0 means automatic: lines are centred on the middle of the clip width.
			if( m_iPosX == 0 )
				iBaseX = gc.getClipWidth() / 2;
			else
				iBaseX = m_iPosX;

			int iBaseY;
			// With no fixed Y, the top is half the text block height. For example, 4 lines of 12
			// px start at y = 24.
			if( m_iPosY == 0 )
				iBaseY = iCountY + (iNumLines * iHeight)/2;
			else
				iBaseY = m_iPosY + iCountY;

			// paint shadow
			gc.setColor( m_iBackColor );
			// The shadow pass runs first, one pixel to the right, so the body text in the second
			// pass is drawn over it.
			for(iIndex=0; iIndex<iNumLines; iIndex++)
				gc.drawString((String) m_vLines.elementAt(iIndex), 
					iBaseX+1, iBaseY + iIndex * iHeight, Graphics.TOP | Graphics.HCENTER );

			// paint text
			gc.setColor( m_iColorBodyText );
			for(iIndex=0; iIndex<iNumLines; iIndex++)
				gc.drawString((String) m_vLines.elementAt(iIndex), 
					iBaseX, iBaseY + iIndex * iHeight, Graphics.TOP | Graphics.HCENTER );

			// restore graphics
			gc.setFont(f);

		}
	}

	// play a 'beep' sound
	protected void fire( Ironman pLet )
	{
		if(GameSettings.m_bSound && MenuSettings.m_bTone)
		{
			try{
				// Plays a tone: note 85 for 50 ms at volume 75. Any failure is ignored so a device
				// without audio still accepts the key.
				Manager.playTone( 85, 50, 75);
			}
			catch(Exception e)
			{
			}
		}
	}

	// manage menu dialog commands
	public abstract void cmdAction(Command c, Ironman pLet);

	 
	// handle key action
	public void processKey(Ironman pLet)
	{
		if(KeyState.m_ACTION_MENU_SELECT)
			fire(pLet);		
	}

	// paint dialog (GUI)
	public void paint(Graphics g) 
	{
		paintTitle(g);
		paintBody(g);
	}

	// pointer management
	public boolean checkOptionSelected(int iX, int iY, Ironman pLet) { return false;}

	//////////////////////////////////////
	// DLG LAYOUT and COLOR MANAGEMENT

	// set dialog colors
	public void setColorTitleText( int p_color )	{ m_iColorTitleText = p_color; }	
	public void setColorBodyText( int p_color )	{ m_iColorBodyText = p_color; }	
	public void setBackColor( int p_color ) { m_iBackColor = p_color; }

	// set dialog position
	public void setBaseX(int p_ibase) {m_iPosX = p_ibase;}
	public void setBaseY(int p_ibase) {m_iPosY = p_ibase;}

	// dialog layout & GUI
	protected Image m_ImageTop = null;	// image to display at top (eg. menu title)
	protected String m_sTitle = null;	// text to display on top
		private int m_iTitlePosY, m_iTitlePosX;
	protected Font m_Font = null;		// text font 

	// dialog colors

	// main color data.
	protected int m_iColorTitleText = MenuSettings.MENU_TITLE_COLOR;
	protected int m_iColorBodyText = Platform.MENU_TEXT_DIALOG;	// orange body text
	protected int m_iBackColor = 0x00000000; // back color used to render text 3D effect

	// parent object
	protected Object m_Parent = null;

	// other
	protected Vector m_vLines;
	protected int m_iMaxWidth = 0;
	protected int m_iPosX = 0;
	protected int m_iPosY = 0;
}
