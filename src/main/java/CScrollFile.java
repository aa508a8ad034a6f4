/*
 * Loads a text resource line by line into one buffer of '\r'-separated lines and scrolls it upward
 * over the parent's clip area, drawing each line centred in white over a one-pixel black shadow.
 * paint draws the lines at offset m_iPosY, then moves m_iPosY up by INC_Y, and wraps back to the
 * bottom once the text has left the top. processKey sends the up and down actions to formUp and
 * formDown, which change INC_Y, and select to finish. finish launches the help menu for helpID and
 * clears the buffer.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CScrollFile
{
    private static final boolean CONSOLE         = false;
    protected static final int   DELTASCROLL     = 1;

    protected int    m_canvasX, m_canvasY;
    protected int    m_canvasHeight;
    protected int    m_canvasWidth;

    private String m_sTitle                 = "";
    private int    m_iTitlePosY;
    private int    m_iTitlePosX;
    private Font   m_Font                   = null;
    private Object m_Parent                 = null;
    private int    helpID                   = 0;

    /**
     * Body text colour (white); shadows are always drawn in black.
     */
    private final int  m_iColorBodyText;

    public CScrollFile( String p_sTitle, String p_sFile, Font p_Font, Ironman p_Parent, Image p_Img)
    {
        Ironman.m_bRepaintCinemascope = true;

        m_iColorBodyText    = 0x00FFFFFF;

        // set parent
        m_Font      = p_Font;
        m_Parent    = p_Parent;

        m_sTitle = p_sTitle.toUpperCase();
        m_iTitlePosX = 0;
        m_iTitlePosY = 33;

        // load passed file and store lines in m_StrBuffer
        InputStream m_in = getClass().getResourceAsStream(p_sFile);
        DataInputStream in = new DataInputStream(m_in);
        m_iNumLines = 0;

        try
        {
            StringBuffer buffer = new StringBuffer();

            // The first line of the file is counted but not added to m_StrBuffer; every later line
            // gets a '\r' terminator that drawLines splits on.
            while(Utf8.readUtf8(in, buffer) != -1)
            {
                if(m_iNumLines != 0)
                {
                    m_StrBuffer.append(buffer + "\r");
                }

                m_iNumLines++;
            }

            in.close();
        }
        catch(EOFException eofe)
        {
        }
        catch(IOException ioe)
        {
        }

        m_canvasY       = 0;
        m_canvasX       = 0;
        // The scrolling area takes the parent's clip size.
        m_canvasHeight  = p_Parent.m_iClipHeight;
        m_canvasWidth   = p_Parent.m_iClipWidth;

        // Starting at the canvas height puts the first line just below the visible area, so the
        // text scrolls in from the bottom.
        m_iPosYLastLine = m_iPosY = m_canvasHeight - 0;  // start scrolling from the bottom of the canvas
    }

    public void setHelpID(int p_iHelpID)
    {
        helpID = p_iHelpID;
    }

    public void destroy()
    {
        // delete string buffer
        m_StrBuffer.delete(0, m_StrBuffer.length());
    }

    public void drawLines(Graphics gc, int p_iX, int p_iY)
    {
        int iLen = 0, iY = 0, iStart = 0, iIndex = 0, iNewLine = 0;
        int iX = p_iX;

        // save font
        Font f = gc.getFont();

        gc.setFont(m_Font);

        for(;;)
        {
            // Scans to the next '\r' or the buffer end; iIndex - iStart is then the length of the
            // line.
            for(iIndex = iStart; iIndex < m_StrBuffer.length() && m_StrBuffer.charAt(iIndex) != '\r'; iIndex++);

            iLen = iIndex - iStart;
            iY   = p_iY - gc.getFont().getHeight() + m_iPosY + iNewLine * gc.getFont().getHeight();

            // second line: version slot
            if(iNewLine == 1)
            {
                // version number ?
                if(helpID == 4)
                {
                    // Slot 1 never shows its own buffered text: with helpID 4 it shows
                    // GameMIDlet.VERSION, otherwise it stays blank.
                    String sText = GameMIDlet.VERSION;

                    // shadow
                    gc.setColor(0x00000000);
                    gc.drawString(sText, iX + 1, iY, Graphics.TOP | Graphics.HCENTER);

                    gc.setColor(m_iColorBodyText);
                    gc.drawString(sText, iX, iY, Graphics.TOP | Graphics.HCENTER);
                }
            }
            // regular line of text
            else if(iLen > 0 && iY > 0)
            {
                // set buffer
                String sText = m_StrBuffer.toString();

                // draw shadow
                gc.setColor(0x00000000);
                // Empty lines and lines at or above the top edge (iY <= 0) are skipped; the shadow
                // is offset one pixel to the right of the text.
                gc.drawSubstring(sText, iStart, iLen, iX + 1, iY, Graphics.TOP | Graphics.HCENTER);

                // draw text
                gc.setColor(m_iColorBodyText);
                gc.drawSubstring(sText, iStart, iLen, iX, iY, Graphics.TOP | Graphics.HCENTER);
            }

            // The + 1 steps over the '\r' terminator.
            iStart += iLen + 1;

            // Stops at the buffer end or at the first line whose bottom would pass the canvas
            // height, so m_iPosYLastLine ends up as the y of the last line reached.
            if(iStart >= m_StrBuffer.length() || (iY + m_Font.getHeight() > m_canvasHeight))
            {
                break;
            }

            iNewLine++;
        }

        // y Position of last line
        m_iPosYLastLine = iY;

        // restore font
        gc.setFont(f);
    }

    // Paint all paragraphs according with position y
    public void paint(Graphics gc)
    {
        // clip to canvas
        gc.setClip(m_canvasX, m_canvasY, m_canvasWidth - m_canvasX, m_canvasHeight - m_canvasY);
        // Lines are centred horizontally on the clip width.
        drawLines(gc, gc.getClipWidth() / 2, 0);

        // update position
        m_iPosY -= INC_Y;

        // y position of the last line painted
        int value;

        if(m_iNumLines > 2)
        {
            // Wrap threshold: with 10 lines and a 12 px font the value is -96, so the scroll
            // restarts once m_iPosY drops below -96; with 2 or fewer lines the full count is used.
            value = -(m_iNumLines - 2) * m_Font.getHeight();
        }
        else
        {
            value = -(m_iNumLines) * m_Font.getHeight();
        }

        // cycle
        if(m_iPosY < value)
        {
            // Restarts one font height above the bottom, not at the canvas height used by the
            // constructor.
            m_iPosYLastLine = m_iPosY = m_canvasHeight - m_Font.getHeight();
        }

        // Restores the parent's full clip for whatever is drawn after this.
        gc.setClip(0, 0, ((Ironman)m_Parent).m_iClipWidth, ((Ironman)m_Parent).m_iClipHeight);
    }

    /**
     * Finish parsing within this instance
     */
    private void finish(Ironman pLet)
    {
        // The switch value is the constant 0, so finishing launches the help menu for helpID, and
        // the buffer is then cleared.
        switch(0)
        {
        // back to help menu
        case 0:
            pLet.launchHelpMenu(helpID);
            break;

        // back to main menu
        case 1:
            pLet.launchMainMenu(false, 0);
            break;

        // back to setting menu
        case 2:
            pLet.launchSettingsMenu(0);
            break;

        default:
            break;
        }

        destroy();
    }

    public void cmdAction(Command cmd, Ironman pLet)
    {
        if(cmd == TData.okCommand)
        {
            finish(pLet);
        }
    }

    /**
     * Lowers the scroll speed in steps of 4 above 20, 2 above 10, then 1, never below 0, where the
     * text stands still; for example 23 goes to 19 and then to 17.
     */
    public void formUp()
    {
        if(INC_Y > 20)
        {
            INC_Y -= 4;
        }
        else if(INC_Y > 10)
        {
            INC_Y -= 2;
        }
        else
        {
            INC_Y--;

            if(INC_Y < 0)
            {
                INC_Y = 0;
            }
        }
    }

    /**
     * Raises the speed by 1 below 5, 2 below 10 and 4 below 20; from the start value 2 presses
     * give 3, 4, 5, 7, 9, 11, 15, 19, 23, and 23 is the ceiling.
     */
    public void formDown()
    {
        if(INC_Y < 5)
        {
            INC_Y ++;
        }
        else if(INC_Y < 10)
        {
            INC_Y += 2;
        }
        else if(INC_Y < 20)
        {
            INC_Y += 4;
        }
    }

    public void formFire(Ironman pLet)
    {
        finish(pLet);
    }

    /**
     * Handles at most one action per call, checked in the order up, down, select.
     */
    public void processKey(Ironman pLet)
    {
        if(KeyState.m_ACTION_MENU_UP)
        {
            formUp();
        }
        else if(KeyState.m_ACTION_MENU_DOWN)
        {
            formDown();
        }
        else if(KeyState.m_ACTION_MENU_SELECT)
        {
            formFire(pLet);
        }
    }

    /**
     * Display lines separated by '\r', without the file's first line.
     */
    StringBuffer    m_StrBuffer         = new StringBuffer();
    int             m_iPosY;
    /**
     * Counts every line read, including the one left out of m_StrBuffer.
     */
    int             m_iNumLines         = 0;
    int             m_iPosYLastLine;
    /**
     * Pixels that m_iPosY moves up on each paint.
     */
    private int     INC_Y               = 2;

}

/* end of file */
