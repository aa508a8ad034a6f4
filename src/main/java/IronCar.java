import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

public class IronCar {
	//Variables de coche
	
	protected static final float EPSILON = 0.000001f;
	protected static final float GRAVITY = 0.01f;
	/**
	 * Centre distance at which two cars touch; overlap depth is this minus the actual distance.
	 */
	protected static final float COLLISION_BOUNDING_RADIUSx2 = 0.12f;
    protected static final float TILTFORWARD_GRAVITY = 0.0001f;
	/**
	 * Collision test compares squared distance against 0.12 squared, so no square root is needed
	 * until a hit is confirmed.
	 */
	protected static final float COLLISION_BOUNDING_RADIUSxRADIUS = 0.0144f;
	protected int		m_idCar;
	public boolean 		m_findObjetive = true;
	protected IronCar[] m_vCars;
	
	public final int NITRO_TIME = 1000;
	public static final float NITRO_SPEED_MULTIPLIER = 2.0f;
	public static final int MAXIMUM_DAMAGE = 500;
	public static final int REPAIR_POWERUP_AMOUNT = 250; // 50%
	
	public static final float INC_DAMAGE_TRACK_COLLISION = 50000.0f;
	public static final float INC_DAMAGE_CAR_COLLISION = 1200.0f;
	public static final float BASEDAMAGE_CAR_COLLISION = 10.0f;
	
	protected static Track	m_track = null;
	protected float 			m_trackPos[] = new float[3];
	
	
	protected float			m_position[] = new float[3];
	protected float			m_newPosition[] = new float[3];
	
	public float			m_yawRotation;
	
	/**
	 * The speed limits below are derived from this initial value; nitro later scales m_incSpeed,
	 * m_limitSpeed and m_damageSpeed, but not the others.
	 */
	protected float 		m_goOffset, m_incSpeed = 0.000025f;
	protected static int 	m_numControlPoints = 0;
	protected int			m_nextControlPoint = 0;
	protected int			m_previousControlPoint;
	protected int 			m_Lap = -1;
	protected float			m_wrongWay;
	public static boolean 	m_bigCrash = false;
	
	protected float			m_oldAngTrackCollision;
	protected float 		m_shadowZ;
	
	//Efecto traqueteo
	protected int			m_traqPasos;
	protected boolean		m_traqBaja;
	
	//damage & powerups
	public int				m_damage = 0;
	public int 				m_powerup = PowerUp.POWERUP_NULL;
	protected int			m_powerupNitroTime = 0;
	
	protected float			m_pitchPos_z;
	protected float			m_speed;
	protected boolean 		m_flying = false;
	protected float 		m_force[] = new float[4];
	protected float 		m_newVelocity[] = new float[3];
	protected float 		m_damageSpeed = m_incSpeed*6;
	protected float 		m_limitSpeed = m_incSpeed*6;
	protected float 		m_maxReverse = m_incSpeed*2;
	protected float 		m_throtleoff = m_incSpeed*0.3f;
	protected float 		m_minSpeedForTurning = m_incSpeed*3;
	
	protected static final float m_IncCorner = 0.16f;
	protected int 			m_TurnCount = 0;
	protected float 		m_TurningAngle;
	protected static float[] m_IncTurn = {3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 42, 45};
	protected static final int  MAX_TURN = 12;
	protected float 		m_directionRotation;
	
	protected float			m_yawInterpolator;

	protected int 			m_raceTime;
	protected Sound			m_sound;
	
	protected Node			m_ultraLowChassis;
	protected Node			m_lowChassis;
	protected Node			m_mainPlayerParts;
	protected Node			m_introParts;
	protected Node			m_WBLMainPlayer;
	protected Node			m_WBRMainPlayer;
	protected Node			m_WBLLowRes;
	protected Node			m_WBRLowRes;
	protected Node			m_WFLLowRes;
	protected Node			m_WFRLowRes;
	
	protected boolean usingReplacementModel;
	
	protected float			m_terrainNormal[] = {0.0f, 0.0f, 1.0f};
	protected float			m_angleNormalTerrain;
	
	
	/**
	 * Modifica la velocidad dependiendo de la inclinacion de
	 * la pista
	 */
	protected void addTiltEffectToSpeed()
	{
		Transform nT = m_tempTransform;	
		m_Yaw.getTransformTo(m_Dyn, nT);		
		float carDireccion[] = {0, 1, 0, 1};
		nT.transform(carDireccion);
		float ang = MyMath.angle2D(m_terrainNormal, carDireccion);
		if(ang<90 && ang>-90)
		{
			// Gives the tilt along the car's heading. Slopes under 3.5 degrees are ignored, so
			// gentle bumps do not change speed.
			float tiltForward = m_angleNormalTerrain*(float)Math.cos(ang);
			if(tiltForward>3.5f || tiltForward<-3.5f)
			{
				// Converts degrees to radians; speed changes by sin(tilt) times 0.0001 per call.
				m_speed += ((float)Math.sin(tiltForward*MyMath.ONERAD))*TILTFORWARD_GRAVITY;
			}
		}
	}	
	
	/**
	 * Genera el efecto traqueteo de las ruedas al estar girando utilizando
	 * una onda cuadrada
	 */
	protected void doTraqueteoWheels(int pDeltaTime)
	{
		float traqueteoZ = 0f;
		if(m_traqBaja)
		{
			traqueteoZ = -0.003f;
			if(--m_traqPasos<0)
				m_traqBaja=false;
		}else 
		{
			// Square wave: the wheels rise one step, then while moving faster than m_incSpeed they
			// drop for m_traqPasos+1 frames.
			if(m_traqPasos<=0)
			{
				traqueteoZ = 0.003f;
				m_traqPasos++;
			}else if(MyMath.fabs(m_speed)>m_incSpeed)
				m_traqBaja = true;
		}
		
		// Apply Traqueteo
		if(traqueteoZ!=0.0f)
		{
			m_WBL.translate(0.0f, 0.0f, traqueteoZ);
			m_WBR.translate(0.0f, 0.0f, traqueteoZ);
			m_WFL.translate(0.0f, 0.0f, traqueteoZ);
			m_WFR.translate(0.0f, 0.0f, traqueteoZ);
		}		
	}		
		
	/**
	 * Controla el comportamiento del coche
	 */	
	public void evolve(int pDeltaTime)
	{
		usePowerup(pDeltaTime, m_powerup!=PowerUp.POWERUP_NULL);
		
		// Controls
		if(m_Lap<GameState.m_numTrackLaps) //Si la carrera no esta terminada
		{
			m_raceTime += pDeltaTime;
			doDirectionControl(pDeltaTime);
		}
		
		if(m_idCar==0)
		{
			doTraqueteoWheels(pDeltaTime);
			
			float diffangs = m_yawRotation - m_yawInterpolator;
			if(MyMath.fabs(diffangs)>180.0f)
			{
				m_yawInterpolator = m_yawRotation;
			}
			// Eases the displayed yaw halfway to the real yaw each frame. A gap above 180 means
			// the yaw wrapped across 0/360, so it snaps instead of spinning the long way round.
			m_yawInterpolator += (m_yawRotation-m_yawInterpolator)/2.0f;
			if(MyMath.fabs(m_yawInterpolator)<0.001f)
			{
				m_yawInterpolator = 0.0f;
			}
			
			m_Yaw.setOrientation(m_yawInterpolator, 0.0f, 0.0f, 1.0f);
			m_WFL.setOrientation(m_TurningAngle, 0.0f, 0.0f, 1.0f);
			m_WFR.setOrientation(m_TurningAngle, 0.0f, 0.0f, 1.0f);
		}else
		{
			// Only rotate Yaw
			m_Yaw.setOrientation(m_yawRotation, 0.0f, 0.0f, 1.0f);
		}

		
		Transform nT = m_tempTransform;		
		m_Yaw.getTransformTo(m_Dyn, nT);
		
		// ADD FORCE
		MyMath.set(m_force, 0.0f, m_speed, 0.0f);
		nT.transform(m_force);
		MyMath.mul_one2D(m_force, pDeltaTime);
		
		// ADD FORCE TO VELOCITY
		m_newVelocity[0] = m_force[0] + m_newVelocity[0];
		m_newVelocity[1] = m_force[1] + m_newVelocity[1];
		
		// Add velocity to position
		m_newPosition[0] = m_position[0]+ m_newVelocity[0];
		m_newPosition[1] = m_position[1]+ m_newVelocity[1];
		m_newPosition[2] = m_position[2];
		
		// Avoid floating precision errors ;)
		if(m_newVelocity[0]<EPSILON && m_newVelocity[0]>-EPSILON)
			m_newVelocity[0] = 0.0f;
		if(m_newVelocity[1]<EPSILON && m_newVelocity[1]>-EPSILON)
			m_newVelocity[1] = 0.0f;		
		
		// Friction
		MyMath.mul_one2D(m_newVelocity, 0.8f);
		
		m_Dyn.setTranslation(m_newPosition[0], m_newPosition[1], m_newPosition[2]);
		m_shadow.setTranslation(0.0f, -0.025f, m_shadowZ-0.048f);

		calculateNextControlPoint(m_newPosition);
		
		if(m_idCar==0)
			calculateWrongWay(nT);
		// Wall type 2 is tested first and type 1 only if 2 did not hit, so at most one wall
		// correction is applied per frame.
		boolean trackCollision = doTrackCollision(Track.CP_OUT);
		if(!trackCollision)
			trackCollision = doTrackCollision(Track.CP_IN);
		
		// doTrackCollision moved m_newPosition onto the wall line, so the node is positioned
		// again.
		if(trackCollision)
			m_Dyn.setTranslation(m_newPosition[0], m_newPosition[1], m_newPosition[2]);		
	}
	
	/**
	 * Barre para determinar si el coche se encuentra en la direccion de visucion, y siendo asi lo muestra 
	 */
	public void postEvolve(int pDeltaTime, PowerUp powerups)
	{	
		if(m_idCar!=0) 
		{
			// Use only on AI CARS
			float vCamToCar[] = m_float2Temp1;
			float perp[] = TData.m_Ironman.getDynCamera().getVPerpendic(0);
			float camPos[] = TData.m_Ironman.getDynCamera().getPosition();
			MyMath.subtract2D(vCamToCar,m_newPosition,camPos);
			boolean carOnCameraView = false;
			// The car is visible only when it lies inside both edge vectors of the camera. AI cars
			// outside the view skip terrain following as well as rendering.
			if(MyMath.scross(perp,vCamToCar))
			{
				perp = TData.m_Ironman.getDynCamera().getVPerpendic(1);
				if(MyMath.scross(vCamToCar,perp))
				{
					carOnCameraView=true;
				}
			}
			
			if(carOnCameraView)
			{
				doTerrainFollowing(pDeltaTime);
				m_Dyn.setRenderingEnable(true);
			}else
			{
				m_Dyn.setRenderingEnable(false);
			}
		}else
		{
			// USER CAR:
			doTerrainFollowing(pDeltaTime);
		}
		
		// Powerups
		int pup = powerups.powerUpReached(m_newPosition[0],m_newPosition[1], pDeltaTime);
		if(pup!=PowerUp.POWERUP_NULL)
		{
			m_powerup = pup;
			if(m_idCar==0)
			{
				TData.m_Ironman.powerupReached();
				// Powerup SOUND
				m_sound.play(Sound.IDSOUND_GETPOWERUP);
			}
		}
		
		// The position is committed only here; evolve always integrates from the previous frame's
		// committed position.
		MyMath.copy(m_position,m_newPosition);
	}
	
	/**
	 * Ubica o detereminar si se necesita bajar al coche en eje Z para poder seguir el terreno debido a las caidas de las rampas
	 */
	protected void doTerrainFollowing(int pDeltaTime)
	{
		// REFACTOR: Include track->terrainFollowing
		float firingZ = 2; //// COJO EL Z = 2 porque la pista en z, asi que empiezo a buscar interseccion desde  ene zeta 2, deberia cojer en modo general +1.f, pero como no hay nada mas encima, no hay problema
		float newZ = m_newPosition[2];
		float distance = 0;
		RayIntersection l_Hit = m_tempRayIntersection;
		if(m_track.getTerrainCollisionNode().pick(-1,
				m_newPosition[0]-m_trackPos[0], m_newPosition[1]-m_trackPos[1], firingZ-m_trackPos[2]+m_newPosition[2],
				0.0f, 0.0f, -1.0f, l_Hit))
		{
			distance = l_Hit.getDistance() - m_newPosition[2];			
			// Height of the ground below the car beyond the fixed 0.06202 chassis offset; above
			// GRAVITY the car counts as airborne.
			float difZ = (distance - firingZ + m_newPosition[2]) - 0.06202f;
			if(difZ>GRAVITY)
            {
            	// jumping
            	m_flying = true;
            	// Falling rate is GRAVITY*dt/80; at dt 40 that is 0.005 per frame.
            	newZ = m_newPosition[2]-(GRAVITY*pDeltaTime)/80.0f;
            	m_shadowZ = -difZ;
            }else
            {
            	m_flying = false;
            	m_shadowZ = 0.0f;
            	newZ = firingZ - distance - m_pitchPos_z;
            	
            	// TERRAIN FOLLOWING ORIENTATION		  	
            	float v1[] = {0.0f,0.0f,1.0f}; //Vertical calculation
            	float v2[] = m_float3Temp1;
            	MyMath.set(v2,l_Hit.getNormalX(),l_Hit.getNormalY(),l_Hit.getNormalZ());	
            	MyMath.copy(m_terrainNormal, v2);  // get normal of terrain
            	MyMath.normalize(v2);        	
            	// acos gives radians; ONERAD_inv converts to degrees for setOrientation.
            	float angle = MyMath.acos(MyMath.dot(v1, v2))*MyMath.ONERAD_inv;
            	m_angleNormalTerrain = angle; // save angle for physics
            	// A flat ground gives a zero cross product, which is not a usable axis, so the
            	// orientation is reset instead.
            	if (MyMath.fabs(angle)<0.0001f)
            	{	
            		m_Dyn.setOrientation(0.0f, 0.0f, 0.0f, 1.0f);
            	}else
            	{
            		float axis[] = m_float3Temp2;
            		MyMath.cross(axis,v1, v2);
            		m_Dyn.setOrientation(angle, axis[0], axis[1], axis[2]);
            	}
            }       
        }
		m_newPosition[2] = newZ;
	}
	
	/**
	 * get new position 2D
	 */
	public void getNewPosition2D(float pfPos[])
	{		
		MyMath.copy2D(pfPos, m_newPosition);
	}
	
	/**
	 * get new velocity 2D
	 */
	public void getNewVelocity2D(float pfVel[])
	{
		MyMath.copy2D(pfVel, m_newVelocity);
	}
	
	/**
	 * Calcula el siguiente punto de control
	 */	
	protected void calculateNextControlPoint(float pvPos[])
	{
		float vXY[] = m_float2Temp1;
		float vInToCar[] = m_float2Temp2;
		m_track.getControlPoint(Track.CP_IN, m_nextControlPoint, vXY);
		MyMath.subtract2D(vInToCar, pvPos, vXY);
		m_track.getControlPoint(Track.CP_INOUT, m_nextControlPoint, vXY);
		// Passing the next control point's line advances the target. Wrapping through point 0
		// increments the lap, and m_Lap starts at -1, so the first pass over the start makes it 0.
		if(MyMath.scross(vInToCar,vXY))
		{
			// New point !!!!
			if(m_nextControlPoint==0)
			{
				m_Lap++;
			}
			m_previousControlPoint = m_nextControlPoint;
			m_nextControlPoint++;
			if(m_nextControlPoint>=m_numControlPoints)
			{
				m_nextControlPoint = 0;
			}
			m_findObjetive = true;
		}else
		{
			m_track.getControlPoint(Track.CP_IN, m_previousControlPoint, vXY);
			MyMath.subtract2D(vInToCar, pvPos, vXY);
			m_track.getControlPoint(Track.CP_INOUT, m_previousControlPoint, vXY);
			// Crossing back over the previous point's line steps the target back and undoes a lap
			// if that point is 0.
			if(MyMath.scross(vXY,vInToCar))
			{
				// Back to previous point !!!!
				m_nextControlPoint = m_previousControlPoint;
				if(m_nextControlPoint==0)
				{
					m_Lap--;
				}
				m_previousControlPoint--;
				if(m_previousControlPoint<0)
				{
					m_previousControlPoint = m_numControlPoints-1;
				}
				m_findObjetive = true;
			}
		}
	}
	
	/**
	 * Comprueba las colisiones entre coches
	 */
	public static void CheckCarCollisions(IronCar[] pvCars)
	{
		// These shared scratch arrays are also written by the getters below, so no other code may
		// use them while this loop runs.
		float vUserPos[] = m_float2Temp1;
		float vCarPos[] = m_float2Temp2;
		float vUserVel[] = m_float2Temp3;
		float vCarVel[] = m_float2Temp4;
		// Visits each pair of cars 0..2 exactly once, so the array must hold at least three cars;
		// any car beyond index 2 is never tested.
		for(int j=0;j<=2;j++) //Check entre el usuario y las maquinas
		{
			IronCar userCar = pvCars[j];
			userCar.getNewPosition2D(vUserPos);
			userCar.getNewVelocity2D(vUserVel);
			for(int i=j+1;i<=2;i++) //Check maquina contra maquina
			{
				IronCar carCar = pvCars[i];
				carCar.getNewPosition2D(vCarPos);
				carCar.getNewVelocity2D(vCarVel);
				float distCollision = MyMath.squareOfDistance2D(vCarPos,vUserPos);
				if(distCollision<COLLISION_BOUNDING_RADIUSxRADIUS)
				{
					distCollision = (float)Math.sqrt(distCollision);
					// Get Collision Depth
					float impactDepth = COLLISION_BOUNDING_RADIUSx2-distCollision;

					// Each car is pushed out by half the overlap. For example, at distance 0.1 the
					// depth is 0.02 and the factor is 0.1, so each car moves 0.01 and the 0.02
					// overlap is cleared.
					float factor = (impactDepth/2)/distCollision;
					float vCarToUser[] = m_float2Temp5;
					MyMath.subtract2D(vCarToUser,vUserPos,vCarPos);
					float moveOut[] = m_float2Temp6;
					MyMath.mul_one2D(moveOut,vCarToUser,factor);
					
					// Calculate resulting velocities
					float proyX = (vCarPos[0]-vUserPos[0])/distCollision;
					float proyY = (vCarPos[1]-vUserPos[1])/distCollision;
					float deltaV1 = (vCarVel[0]-vUserVel[0])*proyX+(vCarVel[1]-vUserVel[1])*proyY;
					float deltaV2 = (vUserVel[0]-vCarVel[0])*proyX+(vUserVel[1]-vCarVel[1])*proyY;
					
					// Calculo de daño
					float speed = (deltaV1>deltaV2?deltaV1:deltaV2);
					int damage = (int)(INC_DAMAGE_CAR_COLLISION*speed);
					userCar.crashUpdate(moveOut[0],moveOut[1],deltaV1*proyX,deltaV1*proyY, damage);
					
					MyMath.negate2D(moveOut);
					carCar.crashUpdate(moveOut[0],moveOut[1],deltaV2*proyX,deltaV2*proyY, damage);
				}
			}
		}
	}	
	
	/**
	 * Actualiza la colision entre coches
	 */
	protected void crashUpdate(float pTransX, float pTransY, float pVelX, float pVelY, int incDamage)
	{
		m_newPosition[0] += pTransX;
		m_newPosition[1] += pTransY;
		m_newVelocity[0] += pVelX;
		m_newVelocity[1] += pVelY;
		m_speed = 0;
		// Any contact drops throttle speed to zero; only the velocity pushed by the impulse
		// survives.
		addDamage((int)BASEDAMAGE_CAR_COLLISION+ incDamage);
	}
	
	/**
	 * Calcula si el usuario circula al reves
	 */
	public void calculateWrongWay(Transform nT)	
	{
		float vXY[] = m_float2Temp1;
		float direction[] = {0.0f,1.0f, 0.0f, 0.0f};
		nT.transform(direction);
		m_track.getControlPoint(Track.CP_INOUT, m_nextControlPoint, vXY);
		m_wrongWay = direction[0]*vXY[1]-direction[1]*vXY[0];
	}
	
	/**
	 * Realiza la colision con la pista
	 */
	protected boolean doTrackCollision(int type)
	{
		boolean crash = false;
		float cpNext[] = m_float2Temp1;
		float cp[] = m_float2Temp2;
		float vCPVector[] = m_float2Temp3;
		float vInToCar[] = m_float2Temp4;
		// Check corner type
		m_track.getControlPoint(type, m_nextControlPoint, cpNext);
		m_track.getControlPoint(type, m_previousControlPoint, cp);
		MyMath.subtract2D(vCPVector,cpNext,cp);
		MyMath.subtract2D(vInToCar,m_newPosition,cp);
		boolean sign;
		if(type==Track.CP_OUT)
			sign = MyMath.scross(vCPVector,vInToCar);
		else
			sign = MyMath.scross(vInToCar,vCPVector);

		if(sign) 
		{
			// coche ha chocado con puga (LINE2)
			crash = true;
			
			// Normalizamos el angulo porque la pista va de 0 a 360
			float ang = m_track.getAngle(type, m_nextControlPoint); //recoge el angulo una vez en LINE3 y otra en LINE2
			
			// ---- TESTING IF USER COLLIDES AGAINST WALL
			if(m_idCar == 0)
			{
				// Yaw is folded into 0..180 so the wall angle compares the same whichever way
				// along the wall the car faces.
				float pyaw = (m_yawRotation>180.0f)?(m_yawRotation-180.0f):m_yawRotation;				
				float dif = MyMath.fabs(ang-pyaw);
				if(dif>180f) dif-=180f; 

				// Within 30 degrees of the wall angle the hit is a full stop: all speed becomes
				// damage, velocity is reversed and the global big-crash flag blocks throttle.
				if(dif < 30f) //comprueba si llevamos giro, y si procede reviente maximo, si no rebote clasico
				{
					addDamage((int)(INC_DAMAGE_TRACK_COLLISION*MyMath.fabs(m_speed)));
					m_speed = 0;
					m_newVelocity[0] = -m_force[0];
					m_newVelocity[1] = -m_force[1];	
					
					m_bigCrash = true;
				}
			}
			
			
			// Correct position (bounce)
			m_yawRotation += m_directionRotation;
			if(m_yawRotation<0.0f)
				m_yawRotation+=360.0f;
			else if(m_yawRotation>360.0f) //Esto corrige el angulo si se ha pasado de 360
				m_yawRotation-=360.0f;
		
			float intersection[] = m_float2TempIntersection;
			MyMath.closestPointLine2D(m_newPosition, cpNext, cp, intersection);
			MyMath.copy2D(m_newPosition,intersection);
			
			// Calculamos el daño cuando damos de LADO en una curva (LINE3)
			if(ang!=m_oldAngTrackCollision)
			{
				addDamage((int)(INC_DAMAGE_TRACK_COLLISION*MyMath.fabs(m_speed)));
			}
			m_oldAngTrackCollision = ang; //en el siguiente control point guardamos angulo, para comprobar siguiente curva
		}
		return crash;
	}
	
	/**
	 * Realiza el frenado motor
	 */
	protected void doThrotleOff() 
	{
		if(m_speed>=0)
		{
			m_speed-=m_throtleoff;
			if(m_speed <=EPSILON)
				m_speed=0.0f;
		}else
		{
			m_speed+=m_throtleoff;
			if(m_speed>=-EPSILON)
				m_speed=0.0f;
		}
	}
	
	/**
	 * Controla la direccion del coche segun las teclas pulsadas
	 */
	protected void doDirectionControl(int pDeltaTime)
	{
		boolean straighten = false;
		
		// UP/DOWN
		if (KeyState.m_upPressed && !m_bigCrash) {
			m_speed += m_incSpeed;
			
			if(m_speed > m_damageSpeed)
			{
				m_speed = m_damageSpeed;
			}
		} else if(KeyState.m_downPressed && !m_bigCrash)
		{
			// FRENADA
			m_speed -= m_incSpeed*2;
			
			if(m_speed < -m_maxReverse)
			{
				m_speed = -m_maxReverse;
			}
		}		

		// UPDATE SPEED IF NOT UP
		if (m_speed < m_minSpeedForTurning && m_speed > -m_incSpeed
			&& (KeyState.m_leftPressed || KeyState.m_rightPressed) && !m_bigCrash)
		{
			m_speed += m_incSpeed;
			
			if(m_speed > m_minSpeedForTurning)
			{
				m_speed = m_minSpeedForTurning;
			}
		}
		
		// Turn Left/Right si no esta volando (ni en repecho)
		if (m_flying == false)
		{
		    // Reversing swaps the steering direction, as with a real car.
		    if ((KeyState.m_leftPressed && !KeyState.m_rightPressed && m_speed>0.0f) ||
		    	(KeyState.m_rightPressed && !KeyState.m_leftPressed && m_speed<0.0f)) {
		    	// Calculate turning radius
		    	m_directionRotation = m_IncCorner*pDeltaTime;
		    	m_yawRotation += m_directionRotation;
		    	
		    	if(m_yawRotation>360.0f) //Al pasar la puga corrije
		    	    m_yawRotation -= 360.0f;

		    	turnWheels(1);
		    } else
		    if ((KeyState.m_rightPressed && !KeyState.m_leftPressed && m_speed>0.0f) ||
		    	(KeyState.m_leftPressed && !KeyState.m_rightPressed && m_speed<0.0f)) {

		    	m_directionRotation = -m_IncCorner*pDeltaTime;
		    	m_yawRotation += m_directionRotation;
		    	if(m_yawRotation<0.0f)
		    		m_yawRotation+=360.0f;
		    	
		    	turnWheels(-1);
		    } else {
		    	straighten=true;
		    	m_directionRotation=0f;
		    }
		}

	    if(straighten)
	    	turnWheels(0);
	    
	    // Keys are consumed each call, so input must be set again before every evolve.
	    KeyState.m_rightPressed = false;
	    KeyState.m_leftPressed = false;
	    KeyState.m_downPressed = false;
		KeyState.m_upPressed = false;
	}	
	
	/**
	 * Wheel angle ramps through m_IncTurn one step per frame up to index MAX_TURN (39 degrees)
	 * towards side (1 left, -1 right); reversing direction first counts back down. With side 0,
	 * no turn input, the wheels return one table step per frame towards zero.
	 */
	protected void turnWheels(int side)
	{
		if(side != 0)
		{
			if(m_TurningAngle*side<0)
			{
				m_TurnCount--;
				if(m_TurnCount<0)
					m_TurnCount=0;
			}else
			{
				m_TurnCount++;
				if(m_TurnCount>MAX_TURN)
					m_TurnCount=MAX_TURN;
			}
			m_TurningAngle = side*m_IncTurn[m_TurnCount];
		} else if (m_TurnCount>0)
		{
			// STRAIGHTEN WHEELS
			if(m_TurningAngle<0)
			{
				m_TurnCount--;
				m_TurningAngle = -m_IncTurn[m_TurnCount];
			}
			else if(m_TurningAngle>0)
			{
				m_TurnCount--;
				m_TurningAngle = m_IncTurn[m_TurnCount];
			}else
			{
				m_TurnCount = 0;
			}
		} else
		{
			m_TurningAngle = 0.0f;
		}
	}

	protected void addDamage(int incDamage)
	{
		int oldDamage = m_damage;
		m_damage += incDamage;
		if(m_damage<0)
		{
			m_damage = 0;
		}
		// Warnings at 125/250/375/450 are 25/50/75/90 percent of 500. Each fires only on the call
		// that crosses it upward, and one large hit reports only the lowest newly crossed level.
		if(m_idCar==0 && m_damage>=125)
		{
			if(oldDamage<125)
				TData.m_Ironman.setWarningDamage(25);
			else if(m_damage>=250)
			{
				if(oldDamage<250)
					TData.m_Ironman.setWarningDamage(50);
				else if(m_damage>=375)
				{
					if(oldDamage<375)
						TData.m_Ironman.setWarningDamage(75);
					else if(m_damage>=450)
					{
						if(oldDamage<450)
							TData.m_Ironman.setWarningDamage(90);
					}
				}				
			}
		}
		
		//Limite maximo de velocidad una vez se estropea y se ataca a las esquinas
		m_damageSpeed = m_limitSpeed - (m_damage/(float)MAXIMUM_DAMAGE)*0.25f*m_limitSpeed;
		if(m_idCar==0) 
		{
			// SOUND
			m_sound.play(Sound.IDSOUND_CRASHTRACK);
		}
	}
	
	protected void usePowerup(int pDeltaTime, boolean useit)
	{
		// When nitro expires, the limits and acceleration are divided back by the same multiplier
		// they were raised by.
		if(m_powerupNitroTime>0)
		{
			m_powerupNitroTime-=pDeltaTime;
			if(m_powerupNitroTime<=0)
			{
				m_powerupNitroTime=0;
				m_limitSpeed/=NITRO_SPEED_MULTIPLIER;
				m_damageSpeed/=NITRO_SPEED_MULTIPLIER;
				m_incSpeed/=NITRO_SPEED_MULTIPLIER;
				if(m_idCar==0)
				{
					TData.m_Ironman.getDynCamera().setNormalCamera();
				}
			}
		}
		if(useit)
		{
			if(m_powerup==PowerUp.POWERUP_REPAIR)
			{
				// Powerup
				addDamage(-REPAIR_POWERUP_AMOUNT);
				m_powerup=PowerUp.POWERUP_NULL;
			}else if(m_powerup==PowerUp.POWERUP_NITRO)
			{
				// Nitro
				if(m_powerupNitroTime>0)
				{
					// Add Powerup Time
					m_powerupNitroTime+=NITRO_TIME;
				} else
				{
					// Activate Powerup
					m_powerupNitroTime=NITRO_TIME;
					m_limitSpeed*=NITRO_SPEED_MULTIPLIER;
					m_damageSpeed*=NITRO_SPEED_MULTIPLIER;
					m_incSpeed*=NITRO_SPEED_MULTIPLIER;
					if(m_idCar==0)
					{
						TData.m_Ironman.getDynCamera().setNitroCamera();
					}
				}
				m_powerup=PowerUp.POWERUP_NULL;
			}
		}
	}
	
	public boolean isDrivingBackwards()
	{
		return m_wrongWay<0.0f;
	}
	
	public float getSpeed()
	{
		return m_speed;
	}
	
	public boolean isWrongWay()
	{
		return m_wrongWay<-0.3f;
	}
	
	public int getRaceTime()
	{
		return m_raceTime;
	}
	
	public boolean isBroken()
	{
		return m_damage>MAXIMUM_DAMAGE;
	}
	
	public int getLap()
	{
		return m_Lap;
	}
	
	public int getDamage()
	{
		return m_damage;
	}
	
	public void removeFromWorld(World w)
	{
		w.removeChild(m_Dyn);
	}
	
	public float getYawRotation()
	{
		return m_yawRotation;
	}
	
	public int getPowerUp()
	{
		return m_powerup;
	}
	
	public final Node getCarDyn()
	{
		return m_Dyn;
	}	
	
	public final Node getCarYaw()
	{
		return m_Yaw;
	}
	
	/**
	 * Calculo del puesto en carrera
	 */
	public int getRacePosition()
	{
		// Once the last point of a lap is passed, the next point is 0 but the lap has not yet been
		// counted, so a full lap is added. With 10 points on lap 1, the result is 20.
		if(m_nextControlPoint==0)
			return (m_Lap+1)*m_numControlPoints+m_nextControlPoint;
		else
			return m_Lap*m_numControlPoints+m_nextControlPoint;
	}
	
	public static int GetFinishPosition()
	{
		return GameState.m_numTrackLaps*m_numControlPoints;
	}
	
	public int getFinishTime()
	{
		// Interpolate FinishTime ;)
		float percentCompleted = ((float)(this.getRacePosition()-1)/((float)(GameState.m_numTrackLaps*m_numControlPoints)));
		if(percentCompleted<1.0f)
		{
			return (int)(m_raceTime+m_raceTime*(1.0f-percentCompleted));
		}else
			return m_raceTime;
	}
	
	public static void SetTrack(Track pTrack)
	{
		m_track = pTrack;
	}
	
	public static void UnsetTrack()
	{
		m_track = null;
	}	
	
	public void destroy()
	{
		m_vCars = null;
		m_sound = null;
		// REFACT: RELEASE ALL NODES HERE??
		m_Dyn=null;
		m_Yaw=null;
		m_Pitch=null;
		m_Roll=null;
		m_WFL=null;
		m_WFR=null;
		m_WBL=null;
		m_WBR=null;
		m_shadow=null;				
		
		m_ultraLowChassis = null;
		m_lowChassis = null;
		m_mainPlayerParts = null;
		m_introParts = null;
		m_WBLMainPlayer = null;
		m_WBRMainPlayer = null;
		m_WBLLowRes = null;
		m_WBRLowRes = null;
		m_WFLLowRes = null;
		m_WFRLowRes = null;
		
		m_trackPos = null;
		m_position = null;
		m_newPosition = null;
		m_force = null;
		m_newVelocity = null;
		m_terrainNormal = null;
	}

	public IronCar(int pIdCar, World pWorld, IronCar[] pvCars, Sound pSounds)	
	{
		// Load Car
		m_idCar = pIdCar;
		
		// Program mode car
		m_vCars = pvCars;
		// The control point count is static and taken from the static track, so SetTrack must run
		// before any car is built.
		m_numControlPoints = m_track.getNumControlPoints();
		m_previousControlPoint = m_numControlPoints-1;
		m_sound = pSounds;
		
		boolean load_and_link_model = false;
		// The first car loads the scene and itself becomes the template. Later cars duplicate it,
		// including the low-res parts linked below, which are linked only into the template.
		if (m_IronTemplate ==null)
		{
			load_and_link_model = true;
			m_IronTemplate = (Node) Utils.LoadScene("car_ironman_template");
			
			// loaded teamplte will be first instance
			m_Dyn = m_IronTemplate;
		} else
		{
			m_Dyn = (Node)m_IronTemplate.duplicate();
		}
		
		if( m_Dyn!=null )
		{			
			// Explode node
			m_Yaw = ((Group)m_Dyn).getChild(0);
			m_Pitch = ((Group)m_Yaw).getChild(0);
			m_Roll = ((Group)m_Pitch).getChild(0);
			
			m_WFL = Utils.FindGroupByID(m_Roll, ID_T_WFL);
			m_WFR = Utils.FindGroupByID(m_Roll, ID_T_WFR);
			m_WBL = Utils.FindGroupByID(m_Roll, ID_T_WBL);
			m_WBR = Utils.FindGroupByID(m_Roll, ID_T_WBR);			
			
			//Collision values for wheels
			float l_Vector[] = new float[3];
			float l_Vector2[] = new float[3];
			
			// Set Pitch Z tranform
			m_Pitch.getTranslation(l_Vector);
			m_pitchPos_z = l_Vector[2]-0.01f;
			m_WFL.getTranslation(l_Vector);
			m_WBL.getTranslation(l_Vector2);
			
			
			
			// Change car textures only for AI cars
			if(m_idCar!=0)
			{					
				Mesh chassis = (Mesh)Utils.FindNodeByID(m_Dyn, ID_CHASSISMESH);
				Appearance		ap = new Appearance();
				Image2D			im = (Image2D)Utils.LoadScene("1side");
				Texture2D		tex = new Texture2D(im); 				
				ap.setTexture(0, tex);
				chassis.setAppearance(0, ap);
				
				ap = new Appearance();
				im = (Image2D)Utils.LoadScene("1top");
				tex = new Texture2D(im); 				
				ap.setTexture(0, tex);
				chassis.setAppearance(6, ap);
				
				ap = new Appearance();
				im = (Image2D)Utils.LoadScene("1back");
				tex = new Texture2D(im); 				
				ap.setTexture(0, tex);
				chassis.setAppearance(7, ap);
				
				ap = new Appearance();
				im = (Image2D)Utils.LoadScene("1front");
				tex = new Texture2D(im); 				
				ap.setTexture(0, tex);
				chassis.setAppearance(8, ap);
			}
				
			// Disable picking
			pWorld.addChild(m_Dyn);		
			m_Dyn.setPickingEnable(false);
		}
		
		if(load_and_link_model && m_Dyn!=null)
		{
			//Anyadido modelo a baja resolucion para el close	        
            Node _gnode = (Node) Utils.LoadScene("car_ironman");	
            
            if( _gnode != null)
            {
	            Node _node;
	            float l_Vector[] = new float[3];
	            
	            _node = Utils.FindNodeByID(_gnode, ID_CHASSIS);
	            ((Group)_gnode).removeChild(_node);
				((Group)m_Roll).addChild(_node);
	            m_Pitch.getTranslation(l_Vector);
				_node.setTranslation(0,0,0);
				_node.translate(0,0,-l_Vector[2]);
				
				// Ultra LowRes car
				_node = Utils.FindNodeByID(_gnode, ID_ULTRALOWRESCAR);
	            ((Group)_gnode).removeChild(_node);
				((Group)m_Roll).addChild(_node);
				m_Pitch.getTranslation(l_Vector);
				_node.setTranslation(0,0,0);
				_node.translate(0,0,-l_Vector[2]);
	
				
	            //Cambiando ruedas
				int idWheels[] = {ID_WFL, ID_WFR, ID_WBL, ID_WBR};
				Node nWheels[] = {m_WFL, m_WFR, m_WBL, m_WBR};
				for(int i=0;i<4;i++)
				{
					_node = Utils.FindNodeByID(_gnode, idWheels[i]);
		            ((Group)_gnode).removeChild(_node);
					((Group)nWheels[i]).addChild(_node);
					_node.setTranslation(0,0,0);
				}
            }
		}
			
		
		//Anyadido nodos para AI
		m_lowChassis = Utils.FindNodeByID(m_Roll, ID_CHASSIS);
		m_ultraLowChassis = Utils.FindNodeByID(m_Roll, ID_ULTRALOWRESCAR);
		m_ultraLowChassis.setRenderingEnable(false);
		
		m_mainPlayerParts = Utils.FindNodeByID(m_lowChassis, ID_MAINPLAYERPARTS);
		m_introParts = Utils.FindNodeByID(m_lowChassis, ID_INTROPARTS);
		//Desactivando intro parts
		m_introParts.setRenderingEnable(false);
		Node WFLIntroParts = Utils.FindNodeByID(m_WFL, 38116305);
		Node WFRIntroParts = Utils.FindNodeByID(m_WFR, 921923547);
		
		usingReplacementModel = false;
		if(m_idCar!=0)
		{
			//Desactivando intro parts y ruedas intro parts, para la IA
			WFLIntroParts.setRenderingEnable(false);
			WFRIntroParts.setRenderingEnable(false);
			
			//Desactivando part de main player para la IA
			m_mainPlayerParts.setRenderingEnable(false);
					
			//Cojendo part de main player en las ruedas traseras
			m_WBLMainPlayer = Utils.FindNodeByID(m_WBL, 356223619);
			m_WBRMainPlayer = Utils.FindNodeByID(m_WBR, 527583623);
			m_WBLMainPlayer.setRenderingEnable(false);
			m_WBRMainPlayer.setRenderingEnable(false);
			
			//Cojendo nodos lowres
			m_WBLLowRes = Utils.FindNodeByID(m_WBL, 804444502);
			m_WBRLowRes = Utils.FindNodeByID(m_WBR, 79362740);
			m_WFLLowRes = Utils.FindNodeByID(m_WFL, 811102602);
			m_WFRLowRes = Utils.FindNodeByID(m_WFR, 72704640);
		} 
		
		// GET SHADOW
		m_shadow = Utils.FindGroup((Group)m_Dyn, "sombra", true);
		((Mesh)Utils.FindObject3DByName(m_Dyn, "sombra2")).getVertexBuffer().setDefaultColor(0);
		((Mesh)Utils.FindObject3DByName(m_Dyn, "protector")).getVertexBuffer().setDefaultColor(0);
		
		m_track.getTerrainCollisionNode().getTranslation(m_trackPos);
		float in[] = new float[2];
		float inout[] = new float[2];
		m_track.getControlPoint(Track.CP_IN, 0, in);
		// First Point
		m_track.getControlPoint(Track.CP_INOUT, 0, inout);
		// Spreads starting positions across the start line: car 0 at 1/4, car 1 at 2/4 and car 2
		// at 3/4 of the width.
		inout[0] = inout[0]*(m_idCar+1)/4;
		inout[1] = inout[1]*(m_idCar+1)/4;
		MyMath.add2D(m_position, in, inout);
		// Goffset
		m_goOffset = (m_idCar+1)/4.0f-0.5f;		
		
		// REFACTOR: TRANSFORM Utils.getAbsolutePositionAndOrientation
		// REFACTOR: MAKE THIS OBTENTION OF TRACK STARTING CAR PROPERTIES TRANSPARENT FROM TRACK		
		float dummyTrans[] = new float[3];
		float dummyRot[] = new float[4];
		Group _cp = Utils.FindGroup(pWorld, "cp_0", true);
		_cp.getTranslation(dummyTrans);
		MyMath.add(dummyTrans, m_trackPos);
		_cp.getOrientation(dummyRot);
		// A negative axis z means the angle is about -z, so it is negated to express yaw about +z.
		if(dummyRot[3]<0.0f)
		{
			m_yawRotation = -dummyRot[0];
		}else
		{
			m_yawRotation = dummyRot[0];
		}
		m_yawInterpolator = m_yawRotation;
		// Fitting position
		m_position[2] = -0.091f;
		
		m_Dyn.setTranslation(m_position[0], m_position[1], m_position[2]);
		m_Yaw.setOrientation(m_yawRotation, 0.0f, 0.0f, 1.0f);
		MyMath.copy(m_newPosition,m_position);
		MyMath.set(m_newVelocity, 0.0f, 0.0f, 0.0f);

		// For initial max damage
		m_damageSpeed = m_limitSpeed;
	}
	
	public void useAICloseupModel()
	{
		if(usingReplacementModel)
		{
			m_ultraLowChassis.setRenderingEnable(false);
			m_lowChassis.setRenderingEnable(true);
			m_WBLLowRes.setRenderingEnable(true);
			m_WBRLowRes.setRenderingEnable(true);
			m_WFLLowRes.setRenderingEnable(true);
			m_WFRLowRes.setRenderingEnable(true);
			usingReplacementModel=false;
		}
	}
	
	public void useAIReplacementModel()
	{
		if(!usingReplacementModel)
		{
			m_ultraLowChassis.setRenderingEnable(true);
			m_lowChassis.setRenderingEnable(false);
			m_WBLLowRes.setRenderingEnable(false);
			m_WBRLowRes.setRenderingEnable(false);
			m_WFLLowRes.setRenderingEnable(false);
			m_WFRLowRes.setRenderingEnable(false);
			usingReplacementModel=true;
		}
	}
	
	public void useFullModel()
	{
		//Activando intro parts
		m_introParts.setRenderingEnable(true);
		//Activando intro parts de las ruedas delanteras
		Node WFLIntroParts = Utils.FindNodeByID(m_WFL, 38116305);
		WFLIntroParts.setRenderingEnable(true);
		Node WFRIntroParts = Utils.FindNodeByID(m_WFR, 921923547);
		WFRIntroParts.setRenderingEnable(true);
		
		if(m_idCar!=0) //coches de la IA
		{
			useAICloseupModel();
			//Activando part de main player
			m_mainPlayerParts.setRenderingEnable(true);
			//Activando part de main player en las ruedas traseras
			m_WBLMainPlayer.setRenderingEnable(true);
			m_WBRMainPlayer.setRenderingEnable(true);
		}
	}
	
	/**
	 * Shared by all cars; none of the methods using these are reentrant.
	 */
	protected static RayIntersection m_tempRayIntersection = new RayIntersection();
	protected static Transform m_tempTransform = new Transform();
	
	protected static float m_float2Temp1[] = new float[2];
	protected static float m_float2Temp2[] = new float[2];
	protected static float m_float2Temp3[] = new float[2];
	protected static float m_float2Temp4[] = new float[2];
	protected static float m_float2Temp5[] = new float[2];
	protected static float m_float2Temp6[] = new float[2];
	protected static float m_float2TempIntersection[] = new float[2];
	
	protected static float m_float3Temp1[] = new float[3];
	protected static float m_float3Temp2[] = new float[3];
		
	protected static Node m_IronTemplate = null;
	
	protected Node m_Dyn, m_Yaw, m_Pitch, m_Roll;
	protected Node m_WFL, m_WFR, m_WBL, m_WBR, m_shadow;
		
	// Objetivos
	private static final int ID_T_WFL 			     	= 243309319;
	private static final int ID_T_WFR 			     	= 1020367087;
	private static final int ID_T_WBL 			     	= 249967419;
	private static final int ID_T_WBR 			     	= 1013708987;
	
	//Anyadido Modelo a baja resolucion para el close
	protected static final int ID_ULTRALOWRESCAR				= 1063205313;
	
	//Anyadido nodos para AI
	protected static final int ID_MAINPLAYERPARTS	= 248757820;
	protected static final int ID_INTROPARTS        = 72640181;
	private static final int ID_CHASSIS 		    = 1014975938;
	protected static final int ID_CHASSISMESH 	    = 628511763;	
	private static final int ID_WFL 					= 951644615;
	private static final int ID_WFR 					= 312031791;
	private static final int ID_WBL 					= 958302715;
	private static final int ID_WBR 					= 305373691;
}
