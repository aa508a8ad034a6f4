/*
 * Loads a numbered track scene into an M3G World and reads its layout from named helper nodes: 2D
 * control points in four variants, power-up positions and a rectangular map boundary. Each
 * position is built by summing the node's translation, its parent group's translation and the
 * track's own translation, so only offsets are combined, with no rotation or scale. addTrack has
 * to run first. It fills the arrays, and loadControlPoints then fills the angle tables through
 * precalculateAngles; the getters only read what was stored. removeFromWorld detaches the scene
 * and calls IronCar.UnsetTrack.
 */
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

public class Track
{
	protected final static boolean SHOW_CONTROLPOINTS = false;
	protected final static boolean SHOW_POWERUPSLOCATION = false;

	protected Group m_Track;
	protected Group m_TerrainGroup;
	protected int  m_numControlPoints=0;
	/**
	 * Each control-point array holds x,y pairs, so point i sits at indices 2i and 2i+1. The angle
	 * arrays hold one degree value per point.
	 */
	protected float[] m_controlPoints=null, 
		m_outControlPoints=null,
		m_inControlPoints=null,
		m_inoutControlPoints=null,
		m_inAng=null,
		m_outAng=null;

    public int   m_numPowerUps=0;
	protected float[] m_pupsLocation=null; 

	/**
	 * These select the array in getControlPoint. getAngle only distinguishes CP_IN and treats
	 * every other value as CP_OUT.
	 */
	protected final static int CP_BEST		= 0;
	protected final static int CP_IN			= 1;
	protected final static int CP_OUT		= 2;
	protected final static int CP_INOUT		= 3;

	float m_limitXPos, m_limitYPos, m_limitWidth, m_limitHeight;

	/**
	 * Reads the xyz triple starting at index 3*activeLocation, so location 2 gives elements 6, 7
	 * and 8. activeLocation must be below m_numPowerUps, and the track must have been loaded with
	 * its data.
	 */
	public void getPowerUpPosition(int activeLocation, float[] pos)
	{
		pos[0] = m_pupsLocation[activeLocation*3];
		pos[1] = m_pupsLocation[activeLocation*3+1];
		pos[2] = m_pupsLocation[activeLocation*3+2];
	}

	public void addTrack (World world, int pTrackNumber)
	{
		addTrack(world, pTrackNumber, false);
	}

	public void addTrack (World world, int pTrackNumber, boolean loadOnlyGeometry)
	{
		float[] dummieTrackPos = new float[3];
		// The dummy node's position is read before the scene is added and becomes the track's
		// translation, so every later world offset includes it.
		Node node = Utils.FindNodeByID(world, ID_DUMMY_FOR_TRACK);
		node.getTranslation(dummieTrackPos);

		// The scene name is the number appended to "track", e.g. track3 for number 3.
		m_Track = (Group) Utils.LoadScene("track" + pTrackNumber);
		world.addChild(m_Track);
		m_Track.setTranslation(dummieTrackPos[0],dummieTrackPos[1],dummieTrackPos[2]);

		m_TerrainGroup = Utils.FindGroupByID(world, ID_TERRAINGROUP);


		// With loadOnlyGeometry, the control points, power-ups and limits are not loaded and keep
		// their current values, which are null on a new Track.
		if (!loadOnlyGeometry)
		{
			loadControlPoints(world);
			loadPowerUps(world);
			loadLimits(world);
		}

	}

	public void removeFromWorld(World w)
	{
		w.removeChild(m_Track);
		IronCar.UnsetTrack();
	}

	public float getTerrainTopZpos()
	{
		return -.0f;
	}

	public Group getTerrainCollisionNode()
	{
		return m_TerrainGroup;
	}

	/**
	 * Maps x onto the limit rectangle. With m_limitXPos -40 and width 100, x 10 gives 0.5;
	 * positions outside the rectangle fall below 0 or above 1.
	 */
	public float getPosXRelativeToLimits(float x)
	{
		return (x-m_limitXPos)/m_limitWidth;
	}


    public float getPosYRelativeToLimits(float y)
	{
		return (y-m_limitYPos)/m_limitHeight;
	}


	protected void loadLimits(World pWorld)
	{
		float l_TransGroup[] = new float[3];
		float l_TransTrack[] = new float[3];
		float l_TransNode[] = new float[3];

		m_Track.getTranslation(l_TransTrack);

		Group _glim        	= (Group) Utils.FindNodeByID(pWorld, ID_GLIMITES);
		_glim.getTranslation(l_TransGroup);
		MyMath.add(l_TransGroup, l_TransTrack);


		// top_izq and bot_der are the two corners. Like every other node here, their translations
		// are offset by the limits group and the track.
		Node topizq = Utils.FindGroup(pWorld,"top_izq",true);
		topizq.getTranslation(l_TransNode);
		MyMath.add(l_TransNode, l_TransGroup);


		float topleftx = l_TransNode[0];
		float toplefty = l_TransNode[1];


		Node botder = Utils.FindGroup(pWorld,"bot_der",true);
		botder.getTranslation(l_TransNode);
		MyMath.add(l_TransNode, l_TransGroup);


		float botrightx = l_TransNode[0];
		float botrighty = l_TransNode[1];


		m_limitXPos  = topleftx;
		m_limitWidth    = botrightx - topleftx;

		m_limitYPos  = toplefty;
		// The height is negative when bot_der has the smaller y, and the relative y still runs
		// from 0 at top_izq to 1 at bot_der. For example, toplefty 50 and botrighty -50 with y 0
		// gives (0-50)/-100 = 0.5.
		m_limitHeight    = botrighty - toplefty;

	}


	private void loadPowerUps(World pWorld)
	{
		float l_TransGroup[] = new float[3];
		float l_TransTrack[] = new float[3];
		float l_TransNode[]  = new float[3];

		m_Track.getTranslation(l_TransTrack);

		Group _gcp        	= (Group) Utils.FindNodeByID(pWorld, ID_GPUP);
		// There is one power-up per child of the group. The children must be named powerup_1 to
		// powerup_N, numbered from 1, unlike the control points.
		m_numPowerUps        	= _gcp.getChildCount() ;

		_gcp.getTranslation(l_TransGroup);
		MyMath.add(l_TransGroup, l_TransTrack);

		Group _cp;

		m_pupsLocation = new float[m_numPowerUps*3];


		for (int i=0; i<m_numPowerUps; i++)
		{
			int puIndex= i*3;
			_cp = Utils.FindGroup(_gcp,"powerup_" + (i+1),true);

			_cp.getTranslation(l_TransNode);
			MyMath.add(l_TransNode, l_TransGroup);

			m_pupsLocation[puIndex] =l_TransNode[0];
			m_pupsLocation[puIndex+1]=l_TransNode[1];
			m_pupsLocation[puIndex+2]=l_TransNode[2];
		}
	}



	private void loadControlPoints(World pWorld)
	{
		int i;

		float l_TransGroup[] = new float[3];
		float l_TransTrack[] = new float[3];
		float l_TransNode[]  = new float[3];

		m_Track.getTranslation(l_TransTrack);

		Group _gcp        	= (Group) Utils.FindNodeByID(pWorld, ID_GCP);

		// Each control point is three children, cp_i, cp_in_i and cp_out_i, numbered from 0, hence
		// the division. With 31 children the truncation gives 10 points.
		m_numControlPoints  = _gcp.getChildCount()/3;

		_gcp.getTranslation(l_TransGroup);
		MyMath.add(l_TransGroup, l_TransTrack);


		// Only x and y are kept; the z of each node is dropped.
		m_controlPoints = new float[m_numControlPoints*2];
		m_inControlPoints = new float[m_numControlPoints*2];
		m_outControlPoints = new float[m_numControlPoints*2];
		m_inoutControlPoints = new float[m_numControlPoints*2];

		Group _cp;


		for(i=0;i<m_numControlPoints;i++)
		{
			int cpIndex= i*2;

			_cp = Utils.FindGroup(_gcp,"cp_"+i,true);

			_cp.getTranslation(l_TransNode);
			MyMath.add(l_TransNode, l_TransGroup);

			m_controlPoints[cpIndex]   = l_TransNode[0];
			m_controlPoints[cpIndex+1] = l_TransNode[1];

			_cp = Utils.FindGroup(_gcp,"cp_in_"+i,true);

			_cp.getTranslation(l_TransNode);
			MyMath.add(l_TransNode, l_TransGroup);

			m_inControlPoints[cpIndex]   = l_TransNode[0];
			m_inControlPoints[cpIndex+1] = l_TransNode[1];

		  	_cp = Utils.FindGroup(_gcp,"cp_out_"+i,true);

		  	_cp.getTranslation(l_TransNode);
		  	MyMath.add(l_TransNode, l_TransGroup);

		  	m_outControlPoints[cpIndex]   = l_TransNode[0];
		  	m_outControlPoints[cpIndex+1] = l_TransNode[1];

			// The INOUT entry is the vector from the in point to the out point, not a position.
			m_inoutControlPoints[cpIndex] =  m_outControlPoints[cpIndex] - m_inControlPoints[cpIndex];
		  	m_inoutControlPoints[cpIndex+1] =  m_outControlPoints[cpIndex+1] - m_inControlPoints[cpIndex+1];

		}

		// This must follow the loop, because the angles are read from the in and out arrays just
		// filled.
		precalculateAngles();
	}

	public float getAngle(int type, int cp)
	{
		if (type==CP_IN)
			return m_inAng[cp];
		else 
			return m_outAng[cp];
	}

	protected void precalculateAngles()
	{
		float[] vCP = new float[2];
		float[] vCPNext = new float[2];
		float[] vCPVector = new float[2];

		m_inAng= new float[m_numControlPoints];
		m_outAng= new float[m_numControlPoints];

		for(int i=0;i<m_numControlPoints;i++)
		{
			int previ=i-1;
			// The list is treated as cyclic, so point 0 takes its direction from the last point.
			if (previ<0) previ= m_numControlPoints-1;

			// Angle i is the heading of the segment from point i-1 to point i.
			getControlPoint(CP_IN, i, vCPNext);
			getControlPoint(CP_IN, previ, vCP);

			MyMath.subtract2D(vCPVector, vCPNext, vCP);

			// ONERAD_inv is 180/pi, converting radians to degrees. When y is negative the angle is
			// mirrored to 360 minus itself, covering the full turn.
			m_inAng[i] = MyMath.angle2D(vCPVector) * MyMath.ONERAD_inv;

			if(vCPVector[1]<0)
				m_inAng[i] = 360-m_inAng[i];


		}      

		// Same computation over the out points.
		for(int i=0;i<m_numControlPoints;i++)
		{
			int previ=i-1;
			if (previ<0) previ= m_numControlPoints-1;

			getControlPoint(CP_OUT, i, vCPNext);
			getControlPoint(CP_OUT, previ, vCP);

			MyMath.subtract2D(vCPVector, vCPNext, vCP);

			m_outAng[i] = MyMath.angle2D(vCPVector) * MyMath.ONERAD_inv;

			if(vCPVector[1]<0)
				m_outAng[i] = 360-m_outAng[i];

		}
	}


	public void getControlPoint(int type, int id, float[] xy)
	{

		// This is id*2 as a shift, so id 5 reads elements 10 and 11. An unknown type leaves
		// cpArray null, and the read then throws NullPointerException.
		int pos = id<<1;
		float[] cpArray=null;
		switch (type)
		{
		case CP_BEST:
			cpArray=m_controlPoints; break;

		case CP_IN:
			cpArray=m_inControlPoints; break;

		case CP_OUT:
			cpArray=m_outControlPoints; break;

		case CP_INOUT:
			cpArray=m_inoutControlPoints; break;
		}

		xy[0]   = cpArray[pos]; 
		xy[1]   = cpArray[pos+1];

	}

	public int getNumControlPoints()
	{
		return m_numControlPoints;
	}	

	/**
	 * These are scene node IDs looked up through Utils; only ID_DUMMY_FOR_TRACK is visible outside
	 * the class.
	 */
	public static final int ID_DUMMY_FOR_TRACK	= 742013638; 
	private static final int ID_GCP 			= 236234086;
	private static final int ID_GLIMITES 		= 1032795753;
	private static final int ID_GPUP			= 147646421; 
	private static final int ID_TERRAINGROUP = 258728499;
}
