/*
 * Drives a chase camera in an M3G world that follows an attached car. Each update moves the rig to
 * the car's position, eases its yaw toward the car's heading, bounces the camera height with speed
 * changes and scrolls the background crop with the yaw. The loaded rig is a chain dyn, yaw, wrap,
 * camt, camera, each taken as child 0 of the one before. attachTo must run before update, which
 * dereferences the car it stores.
 */
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

public class DynCamera 
{
	private static final float 
	 WRAP_INIT_Y_POSITION		= -0.5f;
	private static final float
	 CAM_YAW_FACTOR				= 2.5f;
	private static final boolean
	 INTERPOLATE_YAW			= true;
	
	protected Node m_dyn, m_yaw, m_wrap, m_camt;
	protected Camera m_cam;

	private Node
	 m_att_dyn,
	 m_att_yaw;
	
	private float 
	  m_c_yaw_Zrot, // current yaw rotation on Z axis
	  m_o_yaw_Zrot,	// old yaw rotation on Z axis
	  m_att_yaw_Zrot,
		m_dynZpos;
	private float m_cam_yaw_offset = 0.0f;
	
	private Background m_Background;
	/**
	 * Kept as a float so yaw changes under one pixel accumulate; the int fields hold the rest of
	 * the crop rectangle unchanged.
	 */
	private float	m_Background_CropX;
	private int		m_i_Background_CropX; 
	private int		m_i_Background_CropY;
	private int		m_i_Background_CropW;
	private int		m_i_Background_CropH;

	protected IronCar m_car;
	protected float m_oldCarSpeed;

	protected float
	 m_wrapY, // wrapdiff
	 m_wrapBaseY; // wrapdiff_base
	
	protected float[]
	 m_position = new float[3],		// in world space
	 m_vPerpendic1 = new float[3],
	 m_vPerpendic2 = new float[3];
	
	protected float
	 m_fovHorzAngle,
	 m_tanFovHorzAngle;
	
	public DynCamera(World world) 
	{
		try {
			if(m_dyn == null)
			{
			    m_dyn = (Node)Utils.LoadScene("dyncamera");
			    world.addChild(m_dyn);
			    m_yaw = ((Group)m_dyn).getChild( 0 );
			    m_wrap = ((Group)m_yaw).getChild( 0 );
				m_camt = ((Group)m_wrap).getChild( 0 );
				m_cam = (Camera)((Group)m_camt).getChild( 0 );
				
				m_dyn.setTranslation(0.0f,0.0f,0.0f);
				m_wrap.setTranslation(0.0f,WRAP_INIT_Y_POSITION,0.0f);
	
				m_o_yaw_Zrot = m_c_yaw_Zrot = -120.0f;
				m_att_yaw = null;	m_att_dyn = null;
			}
			
			m_Background = world.getBackground();
			
			m_Background_CropX = m_i_Background_CropX = m_Background.getCropX();
			m_i_Background_CropY = m_Background.getCropY();
			m_i_Background_CropW = m_Background.getCropWidth();
			m_i_Background_CropH = m_Background.getCropHeight();

		}
		catch(Exception e){
		}

		float[] vector = new float[3];
		m_wrap.getTranslation(vector);
		m_wrapBaseY = vector[1];

		m_fovHorzAngle = 27.2f;
		// widened angle, degrees to radians
		m_tanFovHorzAngle = (float)Math.tan((m_fovHorzAngle+5.0f)*MyMath.ONERAD);
	}
	
	public void setDynZpos(float pfZpos)
	{
		m_dynZpos= pfZpos;
	}
	
	public Camera getCamera() {
		return m_cam;
	}
	
	/**
	 * This and setNormalCamera shift the rest height by 0.25 in opposite directions, so they
	 * balance only when called in pairs.
	 */
	public void setNitroCamera(){
		m_wrapBaseY -= 0.25F;
	}

	public void setNormalCamera(){
		m_wrapBaseY += 0.25F;
	}
	
	public void removeFromWorld(World world) {
		world.removeChild(m_dyn);
		destroy();
	}
	
	public void attachTo(IronCar pCar) 
	{
		float[] l_Vector = new float[4];
		Node pDyn = pCar.getCarDyn();
		Node pYaw = pCar.getCarYaw();
		
		if (pDyn != null)
		{
			// The dyn node is taken only when its parent is the World, so its translation is a
			// world position; otherwise the previous attachment stays.
			if (pDyn.getParent() instanceof World) m_att_dyn = pDyn;			
			if (m_att_dyn != null)
			{
				m_att_dyn.getTranslation(l_Vector);
				m_dyn.setTranslation(l_Vector[0],l_Vector[1],m_dynZpos);
			}
		}
		
		if (pYaw != null) 
		{
			m_att_yaw_Zrot = pCar.getYawRotation();
			m_car= pCar;			
		}
	}
	
	public void destroy()
	{
		m_car=null;
	}

	
	public void update(int pDeltaTime) 
	{
		float[] l_Vector = new float[4];
		  
		Node l_att_dyn = m_att_dyn;
		float segs= pDeltaTime * 0.001f;

		// get attached node world position & move camera to it
		if (l_att_dyn != null)
		{
			l_att_dyn.getTranslation(l_Vector);
			m_dyn.setTranslation(l_Vector[0],l_Vector[1],m_dynZpos);
		}

		// INTERPOLATE YAW ON Z AXIS OF CAMERA
				
		float _yawZrot = m_c_yaw_Zrot;

		float att_yaw_Zrot= m_car.getYawRotation();
		m_att_yaw_Zrot= att_yaw_Zrot;
		
		// Yaw moves only when more than 1 degree away. Past 180 degrees the current angle is
		// shifted by 360 so easing takes the short way: from -170 toward 170 the current becomes
		// 190, and with 40 ms (segs 0.04) the step is (170-190)*0.04*2.5 = -2, giving 188.
		if(MyMath.fabs(att_yaw_Zrot - _yawZrot)>1f)
		{
			if(MyMath.fabs(att_yaw_Zrot - _yawZrot)>180f)
			{
				if(att_yaw_Zrot > _yawZrot) _yawZrot += 360f;
				else _yawZrot -= 360f;
			}
			_yawZrot+= (att_yaw_Zrot - _yawZrot) * segs *CAM_YAW_FACTOR;
		}
		m_c_yaw_Zrot= _yawZrot;
		 
		// add manual yaw offset
		_yawZrot+= m_cam_yaw_offset;
		
		m_yaw.setOrientation(_yawZrot,0.0f,0.0f,1.0f);
		
		//  INTERPOLATE WRAP ANIMATION
		float carSpeed = m_car.getSpeed();
		float diffSpeed = carSpeed - m_oldCarSpeed;

		// A speed gain pushes the wrap node down by 500 per unit of change; each update then
		// closes 7% of the gap back to m_wrapBaseY.
		m_wrapY -= diffSpeed * 500f;
		m_wrapY -= (m_wrapY - m_wrapBaseY) * 0.07f;
		
		m_wrap.setTranslation(0f,m_wrapY,0f);
		m_oldCarSpeed= carSpeed;
		
		// INTERPOLATE BACKGROUND CROP
		if(m_Background != null)
		{
			final float yaw_diff = _yawZrot - m_o_yaw_Zrot;
			if(MyMath.fabs(yaw_diff)>0.001f)
			{
				// The crop scrolls 4 pixels per degree of yaw change, opposite to the turn,
				// including the manual offset.
				m_Background_CropX -= yaw_diff * 4f;
				m_Background.setCrop((int) m_Background_CropX, m_i_Background_CropY, m_i_Background_CropW, m_i_Background_CropH);	
			}
		}
		m_o_yaw_Zrot= _yawZrot;		

		// update camera position/vectors										
		Transform wrapToDyn = m_tempTransform;		
		m_wrap.getTransformTo(m_dyn, wrapToDyn);		
				
		float[] corners = new float[]
		{
			0,  0,  0, 1,		// 0; origin in camera space
			m_tanFovHorzAngle,  1,  0, 1,		// 4; perpendicular 1 (quadrant 0) in camera space
			-m_tanFovHorzAngle, 1,  0, 1,		// 8; perpendicular 2 (quadrant 0) in camera space
		};
		
		// Takes the origin and two points at plus and minus tan(angle), one unit along y, from
		// wrap space into dyn space. Adding the dyn translation gives world positions, and
		// l_Vector stays zero when nothing is attached.
		wrapToDyn.transform(corners);
		
		// apply dyn translation
		MyMath.set(
			m_position,
			corners[0] + l_Vector[0],
			corners[1] + l_Vector[1],
			0);
		
		MyMath.set(
			m_vPerpendic1,
			corners[4],
        	corners[5],
        	0);
		
		MyMath.set(
			m_vPerpendic2,
			corners[8],
        	corners[9],
        	0);
	}
	
	public float[] getPosition()
	{
		return m_position;
	}
	
	public float[] getVPerpendic(int id)
	{
		if(id==0)
			return m_vPerpendic1;
		else
			return m_vPerpendic2;
	}
	
	public void TurnCamera(float offset)
	{
		m_cam_yaw_offset += offset;
	}
	
	Transform m_tempTransform = new Transform();
}
