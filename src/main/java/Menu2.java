import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/***
 * Menu that only displays a few options at once
 * 
 * Doesn't allow to select a specific place of "pixeles" of the screen, it'll always will be the order in the Vector
 */
public abstract class Menu2 extends Menu
{	
	//Esta en menuup
	boolean m_bUp;
	boolean m_bDown;
	
	int m_iUp;
	int m_iDown;
	
	Menu2(Font p_Font, Object p_Parent, Image p_Img)
	{
		super(p_Font,p_Parent,p_Img, 0);
	}
	
	public void setNumDisplayOptions(int p_i)
	{
		m_iOptionsAtOnce = p_i;
	}

	public int getNumDisplayOptions()
	{
		return m_iOptionsAtOnce;
	}
	
	public void setStartOption(int p_i)
	{
		m_iOptionStart = p_i;
	}
	
	//Arriba
	protected void menuUp()
	{
		int iAnt = getCurrentOption();
		super.menuUp();
		
		m_bUp = true;
		// Counter for the up indicator; only the shown flags are set here.
		m_iUp = 2;
		
		//RETROCEDE upstart
		if ( getCurrentOption() + 1 == m_iOptionStart && m_iOptionStart > 0 )
			m_iOptionStart--;
		
		//Was on the FIRST - wrap and reset scroll
		if ( iAnt == 0 )
		{
			//Fewer options than display slots
			if ( m_iOptionsAtOnce > getMaxOption() )
			{
				//Select the last one
				setCurrentOption(getMaxOption()-1);
			}
			else
			{
				//Scroll to the bottom														
				m_iOptionStart = getMaxOption() - m_iOptionsAtOnce;
				//Select the last one
				setCurrentOption(getMaxOption()-1);
			}
		}
	}
	
	//Abajo
	protected void menuDown()
	{
		int iAnt = getCurrentOption();
		super.menuDown();
		
		m_bDown = true;
		m_iDown = 2;
		
		//AVANZA downstart
		if ( getCurrentOption() - m_iOptionStart == m_iOptionsAtOnce && m_iOptionStart < getMaxOption() - m_iOptionsAtOnce)
			m_iOptionStart++;
		
		//Was on the LAST - wrap and reset scroll
		if ( iAnt == getMaxOption() - 1 )
		{
			//Fewer options than display slots
			if ( m_iOptionsAtOnce > getMaxOption() )
			{
				//Select the first one
				setCurrentOption(0);
			}
			else
			{
				//Scroll to the top
				m_iOptionStart = 0;
				//Select first
				setCurrentOption(0);
			}
		}
	}
	
	public void cmdAction(Command cmd, Ironman pLet) 
    {
	
	}
	
	/**
	 * Always false, so touch never selects in this menu.
	 */
	public boolean checkOptionSelected(int x, int y, Ironman pLet)
	{
		
		return false;
	}
	
	//Mostrar esto
	int m_iOptionsAtOnce = 5;
	int m_iOptionStart = 0;
}
