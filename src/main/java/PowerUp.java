/*
 * Runs one power-up at a time. After a wait it adds a random nitro or repair model at a random
 * track location, then removes it when the player comes close or its time runs out. powerUpReached
 * drives this timer state machine and returns the collected type. update only spins the shown
 * model. Both take one time step, in the units of the TIME constants.
 */
import java.util.Random;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

public class PowerUp 
{
 	public static final float TIME_POWERUP_ACTIVE = 50000.0f;
 	public static final float TIME_WAITING_POWERUP = 10000.0f;
 	   
    private final float DIST_TO_GET_POWERUP = 0.28f;
    final private float INC_YAW_ROTATION = -0.03f;
    
    /**
     * Ordered so that the POWERUP_NITRO (0) and POWERUP_REPAIR (1) values index it.
     */
    public static int[] PowerResourceIndex={TData.INDEX_RSC_Turbo, TData.INDEX_RSC_Health};
    
    public static final int POWERUP_NULL  = -1;
    public static final int POWERUP_NITRO = 0;
    public static final int POWERUP_REPAIR  = 1;
    
	
	protected Track m_track;
	protected World m_world;
	
	protected Node m_nitro;
	protected Node m_repair;
	protected Node m_onScreenPowerUp;

	/**
	 * -1 means nothing is placed; otherwise this is a 1-based location, so track lookups pass it
	 * minus one.
	 */
	protected int m_activePowerUpLocation = -1;
	
	/**
	 * Starts at 0, so the first call with a positive step places a power-up at once.
	 */
	protected float m_timeLeftPowerUp = 0.0f;
	protected int m_typeActivePowerUp;
	
	protected int m_numLocations;
	
	
	protected Random m_random = new Random();
	
	protected float m_yawRotation;
	
    public PowerUp(Track pTrack,World  pWorld)
    {
    	m_track=pTrack;
		m_world = pWorld;
    	
		m_numLocations = m_track.m_numPowerUps;
		
	    m_nitro = (Group)Utils.LoadScene("power_up_flecha");
		
	    m_repair = (Group)Utils.LoadScene("power_up_cruz");
	
   }
 
	public int powerUpReached(float x, float y, int pDeltaTime) {
		// Placement returns POWERUP_NULL straight away, so pickup is checked only from the next
		// call.
		if ( m_activePowerUpLocation == -1) {
			m_timeLeftPowerUp -= pDeltaTime;
			if ( m_timeLeftPowerUp < 0.0f )
				placePowerup();
			return POWERUP_NULL;
		}
		else {
			if ( reached( x,y, m_activePowerUpLocation ) ) {
				removePowerUp();
				return m_typeActivePowerUp;
			}
		}		
		
		// Expiry needs the timer strictly below zero. At 50 per call a fresh 50000 reaches exactly
		// 0 after 1000 calls, and removal happens on call 1001.
		m_timeLeftPowerUp -= pDeltaTime;
		if ( m_timeLeftPowerUp < 0.0f )
			removePowerUp();
		
		return POWERUP_NULL;
	}
	
	protected boolean reached( float x, float y, int activeLocation ) {
		float [] pos = new float[3];
		m_track.getPowerUpPosition( activeLocation-1, pos );
		float distx = x - pos[0];
		float disty = y - pos[1];
		// Squared distance in x and y only, so height is ignored; 0.28 squared is 0.0784.
		if (distx*distx + disty*disty < DIST_TO_GET_POWERUP*DIST_TO_GET_POWERUP)
			return true;
		else
			return false;
	}
	
	protected void removePowerUp() {
		m_activePowerUpLocation = -1;
		m_timeLeftPowerUp = TIME_WAITING_POWERUP;
		
		// Detaching the node lets the same nitro or repair node be added to the world again at the
		// next placement.
		m_world.removeChild(m_onScreenPowerUp);
	}
	
	
	
	protected void placePowerup() {
		// Random.nextInt needs m_numLocations above zero; its result 0..n-1 is shifted to 1..n.
		m_activePowerUpLocation = m_random.nextInt(m_numLocations) + 1;
		m_timeLeftPowerUp = TIME_POWERUP_ACTIVE;
		
		m_typeActivePowerUp = m_random.nextInt(2);
		if ( m_typeActivePowerUp==POWERUP_NITRO)
			m_onScreenPowerUp = m_nitro;
		else 
			m_onScreenPowerUp = m_repair;
					
		float[] pos = new float[3];
		m_track.getPowerUpPosition( m_activePowerUpLocation-1, pos );
		
		m_world.addChild(m_onScreenPowerUp);
		m_onScreenPowerUp.setTranslation(pos[0], pos[1], pos[2]);
   }
	
	
    public void update( int pDeltaTime )
    {	
    	if ( m_activePowerUpLocation == -1)
    		return;
    	
    	// The angle changes by -0.03 per time unit and is passed in degrees, as M3G setOrientation
    	// expects, about the z axis.
    	m_yawRotation += (INC_YAW_ROTATION * pDeltaTime);
    	m_onScreenPowerUp.setOrientation(m_yawRotation, 0,0, 1.0f);
    	

	}
}
