import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * Base class for vertical option lists drawn under a top image; subclasses insert options and act
 * on selection.
 */
public abstract class Menu
{
	//Size
	protected int m_menuWidth;
	protected int m_menuHeight;
	
	//Transition
	public final static boolean CONSOLE = false;
		
	//Static
	protected static int[] m_menuImagePixels = null;
			
	//Static COLORS
	public final static int COLOR_VERDECLARO = 0xFFB93F;
	public final static int COLOR_GRIS = 0x000000;
	public final static int COLOR_MARRON_OSCURO = 0x2D2826;
	
	public final static int COLOR_NARANJA2 = 0xFFA025; 
	public final static int COLOR_NARANJA = 0xFC9502; 
	
	//Changes in the menu
	protected boolean m_menuRepaint;
	
	//Images
	private final static String IMAGE_SELECTED = "/boton_highlight.png";
	private final static String IMAGE_NOTSELECTED = "/boton_normal.png";
		
	//Number of Option images
	private static final int NUM_OPTIONIMAGES = 1;
	
	/**
	 * Unused by the shown code.
	 */
	private static final boolean SELECT_AND_FIRE = false;
			
	protected Vector m_Opciones;
	protected int m_OpcionActual;
	protected int m_OpcionMaxima;
	protected int m_BaseY;
	protected int m_BaseX;
	private boolean m_Fbsgc;
	
	//Colores
	protected int m_ColorText;
	protected int m_ColorTextSelected;
	protected int m_ColorRectBrush;
	protected int m_ColorRectBrushSelected;
	protected int m_ColorRect;
	protected int m_ColorRectSelected;
	protected int m_iColorTitle;

	//Fonts
	protected Font m_Font;
	
	//Posiciones titulo
	protected int m_iTitlePos_X;
	protected int m_iTitlePos_Y;
	
	protected Object m_Parent;
	
	public Menu(Font p_Font, Object p_Parent, Image p_Img, int opt)
	{		
		//First Option
		m_Font = p_Font;
		m_Parent = p_Parent;
		m_Opciones = null;
		m_OpcionMaxima = 0;
		// The starting option is not range checked here; callers pass a valid index.
		m_OpcionActual = opt;
		
		//Colores
		m_ColorText = Platform.MENU_TEXT_NOTSELECTED;
		m_ColorTextSelected = COLOR_NARANJA;
		m_ColorRect = COLOR_GRIS;
		m_ColorRectSelected = 0xFFFFFF;
		m_iColorTitle = 0xFFFFFF;
		
		//Titulo del menu
		m_sTitle = "";
		m_iTitlePos_X = 0;
		m_iTitlePos_Y = 0;
		
		//Transicion
		if(!CONSOLE)
			m_Transi = true;
		else
			m_Transi = false;
		
		m_Fbsgc = false;		
		
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
		
		this.setTopImage(p_Img);
		// Only the selected image is loaded; the unselected path is ignored since NUM_OPTIONIMAGES
		// is 1.
		this.setOptionImages(IMAGE_SELECTED,IMAGE_NOTSELECTED);
		this.setBaseX(0);
		this.setBaseY(MenuSettings.MENU_OPTIONS_OFFSET_Y);
	}
	
	public static void FreeResources()
	{
		m_menuImagePixels = null;		
		System.gc();
	}

	public void setTopImage(Image p_Img)
	{
		if(m_ImageTop != p_Img)
		{
			//Load the menu image
			m_ImageTop = p_Img;		
			// Menu size comes from the top image, so a null image throws here.
			m_menuWidth = m_ImageTop.getWidth();
			m_menuHeight = m_ImageTop.getHeight();
		}
		
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	
	//Set the color of the title
	public void setColorTitleText(int p_color)
	{
		m_iColorTitle = p_color;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	
	//Set the text for the title in the menu
	public void setMenuTitleText(String p_buf)
	{
		m_sTitle = p_buf;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	
	//Set the position of the title in the menu
	public void setMenuTitlePos(int p_Point_X, int p_Point_Y)
	{
		m_iTitlePos_X = p_Point_X;
		m_iTitlePos_Y = p_Point_Y;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
		
	public void insertOption(String p_opcion)
	{
		if ( m_Opciones == null )
			m_Opciones = new Vector();

		m_Opciones.addElement(p_opcion);
		// m_OpcionMaxima counts inserted options and must stay equal to m_Opciones.size().
		m_OpcionMaxima++;	
		
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	
	public void setOptionImages(String psselected, String psnotselected)
	{
		// Loaded once per menu; a second call keeps the first images.
		if ( m_OptionImages == null )
		{
			try
			{
				m_OptionImages = new Image[NUM_OPTIONIMAGES];
				
				m_OptionImages[0] = Image.createImage(psselected);
					
				
				m_bOptionImage = true;
			}
			catch (IOException e)
			{
				// On failure options are drawn as plain text, one and a half font heights apart;
				// checkOptionSelected still reads m_OptionImages[0] and finds no option.
				e.printStackTrace();
				m_bOptionImage = false;
			}
			
			//Fuerza el repintado en el juego
			m_menuRepaint = true;
		}
	}
	
	public void setBaseY(int p_BaseY)
	{
		m_BaseY = p_BaseY;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	
	public void setBaseX(int p_BaseX)
	{
		m_BaseX = p_BaseX;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	
	public void setColorText(int p_color)
	{
		m_ColorText = p_color;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}

	public void setColorTextSelected(int p_color)
	{
		m_ColorTextSelected = p_color;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	public void setColorRect(int p_colorBrush,int p_color)
	{
		m_ColorRectBrush = p_colorBrush;
		m_ColorRect = p_color;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	public void setColorRectSelected(int p_colorBrush,int p_color)
	{
		m_ColorRectBrushSelected = p_colorBrush;
		m_ColorRectSelected = p_color;
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}

	public int getCurrentOption()
	{
		return m_OpcionActual;
	}
	
	public int getMaxOption()
	{
		return m_OpcionMaxima;
	}
	
	protected void setCurrentOption(int p_opcion)
	{		
		// The upper bound accepts m_OpcionMaxima itself, one past the last option; anything
		// outside falls back to 0.
		if(p_opcion >=0 && p_opcion <=m_OpcionMaxima )
		{
			m_OpcionActual = p_opcion;
		}
		else
		{
			m_OpcionActual = 0;
		}
		//Fuerza el repintado en el juego
		m_menuRepaint = true;
	}
	
	
	//Dibuja el título del menu 
	protected void paintTitle(Graphics gc)
	{
		//Load top image of menu
		if(m_ImageTop!=null)
		{
			gc.drawImage(m_ImageTop, 0, 0, Graphics.TOP | Graphics.LEFT);
		}		
		
		//Draw title				
		if ( m_sTitle.length() > 0 )
		{
			gc.setFont(MenuSettings.FONT_MENU_TITLE);
			gc.setColor(m_iColorTitle);
			gc.drawString(m_sTitle, m_iTitlePos_X, m_iTitlePos_Y, Graphics.TOP | Graphics.LEFT);
		}	
	}
	
	protected boolean m_bOptionImage = false;
	protected Image[] m_OptionImages;
	protected Image m_ImageTop = null;
	
		
	public void paint(Graphics gc)
	{
		// Both parts are shifted by MENU_OFFSET_X and the shift is undone so later drawing is not
		// offset.
		gc.translate(MenuSettings.MENU_OFFSET_X,0);
		paintTitle(gc);
		paintBody(gc);
		gc.translate(-MenuSettings.MENU_OFFSET_X,0);
	}

	
	//Dibuja las opciones y selecciona la opción actual
	protected void paintBody(Graphics gc)
	{
		String buf = "";
		
		gc.setFont(m_Font);
		
		if ( m_Opciones != null )
		{
			// Each row is one option image high, e.g. a 20-pixel image puts option 2 at m_BaseY +
			// 40.
			int iRowHeight = m_bOptionImage ? m_OptionImages[0].getHeight() : m_Font.getHeight() + m_Font.getHeight() / 2;
			
			//number of options
			int nOpciones = m_Opciones.size();
			
			//draw the selected option one
			drawOption(gc, m_OpcionActual,
					m_BaseX,m_BaseY + m_OpcionActual*iRowHeight,
					m_ColorRectBrushSelected,m_ColorRectSelected,m_ColorTextSelected,
					m_OptionImages[0]);
		
			for ( int i = 0; i < nOpciones; i++ )
			{
				int optX = m_BaseX;
				int optY = m_BaseY + i*iRowHeight;					
				
				//draw only if not selected
				if ( i != m_OpcionActual )
				{
					gc.setColor(m_ColorText);
					buf = (String)m_Opciones.elementAt(i);
					
					//muestra el texto dentro del fondo
					gc.drawString(buf, optX + 19, optY + 2, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		
	}
	
	//Draw a menu option taking the true value of its position in the menu
	public void drawOption(Graphics gc, int p_i, int p_Pos_x, int p_Pos_y, int p_BrushColor, int p_PenColor, int p_TextColor, Image p_Image)
	{
		String buf = "";
		
		//Draw text without image
		if(m_bOptionImage == false)
		{
			//Draw string without image
			gc.setColor(p_TextColor);
			buf = (String)m_Opciones.elementAt(p_i);
			
			gc.drawString(buf,p_Pos_x + 4, p_Pos_y + 2, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			// The image is drawn one pixel above the row and text is inset 19 pixels to sit inside
			// it.
			gc.drawImage(p_Image,p_Pos_x,p_Pos_y - 1, Graphics.TOP | Graphics.LEFT);
			
			//Draw string
			gc.setColor(p_TextColor);
			
			buf = (String)m_Opciones.elementAt(p_i);
			
			//muestra el texto dentro del fondo
			gc.drawString(buf, p_Pos_x + 19, p_Pos_y + 2, Graphics.TOP | Graphics.LEFT);
		}	
		
	}
	
	public void setParent(Object p_Parent)
	
	{
		m_Parent = p_Parent;
		
	}
	
	
	public Object getParent()
	{
		return m_Parent;		
	}
		

	protected int getBaseY()
	{
		return m_BaseY;
	}
	
	protected int getBaseX()
	{
		return m_BaseX;
	}

	protected void menuUp()
	{
		
		// Tones are best-effort; a device without tone support just stays silent.
		if(GameSettings.m_bSound && MenuSettings.m_bTone)
		{
			try
			{	
				Manager.playTone(78,10,75);
			}
			catch(Exception e){}
		}
		
		// Wraps from the first option to the last.
		if(getCurrentOption()==0)
			setCurrentOption(getMaxOption()-1);
		else
			setCurrentOption(getCurrentOption()-1);
		return;
	}
	
	protected void menuDown()
	{	
		if(GameSettings.m_bSound && MenuSettings.m_bTone)
		{
			try
			{	
				Manager.playTone(80,10,75);
			}
			catch(Exception e){}
		}
		
		// Wraps from the last option to the first.
		if(getCurrentOption()==getMaxOption()-1)
			setCurrentOption(0);
		else
			setCurrentOption(getCurrentOption()+1);
		return;
	}
	
	protected void menuFire(Ironman pLet)
	{
		if(GameSettings.m_bSound && MenuSettings.m_bTone)
		{
			try
			{
				Manager.playTone(85,50,75);
			}
			catch(Exception e){}
		}
		
	}
	
	protected void lastActions(Ironman pLet)
	{		
	}
	
	protected void processOtherKeys(Ironman pLet)
	{		
	}
	
	/**
	 * Only one menu action is handled per call, in order up, down, select, then others.
	 */
	public void processKey(Ironman pLet)
	{	
		if(KeyState.m_ACTION_MENU_UP)
		{
			menuUp();
			lastActions(pLet);
		}
		else
		if(KeyState.m_ACTION_MENU_DOWN)
		{
			menuDown();
			lastActions(pLet);
		}
		else
		if(KeyState.m_ACTION_MENU_SELECT)
		{
			menuFire(pLet);
		}
		else
		{
			processOtherKeys(pLet);
		}
		
	}
	
	//Check the option selected
	public boolean checkOptionSelected(int x, int y, Ironman pLet)
	{		
		try
		{
			int opt_height = m_OptionImages[0].getHeight();
			int opt_width = m_OptionImages[0].getWidth();
					
			//check vertically the option selected
			int y0 = 0 + m_BaseY;
			// The hit area spans all options, e.g. 6 options of 20 pixels from y 55 give 55 to
			// 175; both edges are inclusive.
			int y1 = y0 + opt_height * m_OpcionMaxima;
			
			if(y >= y0 && y <= y1)
			{
				// The touch x is in screen space, so the paint offset is added here.
				int x0 =  MenuSettings.MENU_OFFSET_X + m_BaseX;
				int x1 = x0 + opt_width;
				
				//check horizontally
				if(x >= x0 && x <= x1)
				{
					int y_margin = y0 + opt_height;
					for(int i=0;i<m_OpcionMaxima;i++)
					{				
						// Rows are tested top-down; the first row whose bottom edge is below y
						// wins.
						if(y < y_margin)
						{
							//Si se selecciona el mismo option
							if(i == getCurrentOption())
							{
								this.lastActions(pLet);
								this.menuFire(pLet);
							}
							else
							{
								//Se selecciona la opcion
								setCurrentOption(i);
								this.lastActions(pLet);
							}
							return true;
						}
						y_margin += opt_height;
					}
				}			
			}
		}
		catch(NullPointerException npe){}		
		
		return false;		
	}

	
	public void destroy()
	{		
		if(m_Opciones != null)
		{
			m_Opciones.removeAllElements();
			m_Opciones = null;
		}
		
		if(m_OptionImages !=null)
		{
			for(int i=0;i<NUM_OPTIONIMAGES;i++)
			{
				m_OptionImages[i] = null;
			}
			
			m_OptionImages = null;
		}
		
		if(m_ImageTop !=null)
		{
			m_ImageTop = null;
		}
		// Drops all references so the images and strings can be collected.
		System.gc();
	}

	public abstract void cmdAction(Command cmd, Ironman pLet);
	
	//Titulo del menu
	protected String m_sTitle = "";
	
	private boolean m_Transi;
	protected static int YPOS_FOR_TITLE = 28;
	protected static int XPOS_FOR_TITLE = 17;
}
