import javax.microedition.m3g.World;

/**
 * A car driven by the game instead of the keys. It steers towards a point on the next control
 * point's line, with the player's turn rate and wheel angle, and accelerates up to the same
 * damage speed limit.
 */
public class IronCarAI extends IronCar
{
	/**
	 * Target point (x, y). It is recomputed only when m_findObjetive is set.
	 */
	protected float m_objetive[] = new float[2];

	public IronCarAI(int pIdCar, World pWorld, IronCar[] pvCars, Sound pSounds)
	{
		super(pIdCar, pWorld, pvCars, pSounds);
	}

	protected void doDirectionControl(int pDeltaTime)
	{
		if(m_findObjetive)
		{
			// The target lies on the line from the next point's in point to its out point,
			// m_goOffset away from the middle, so each car keeps a lane of its own.
			float inout[] = m_float2Temp1;
			m_track.getControlPoint(Track.CP_IN, m_nextControlPoint, m_objetive);
			m_track.getControlPoint(Track.CP_INOUT, m_nextControlPoint, inout);
			// Scales the in-to-out vector. Offset 0 gives the midpoint; offset 0.2 puts the target
			// 70% of the way from in to out.
			MyMath.mul_one2D(inout, 0.5f + m_goOffset);
			MyMath.add2D(m_objetive, m_objetive, inout);
			m_findObjetive = false;
		}

		// UP
		if(!m_bigCrash)
		{
			// A fixed step per frame, whatever pDeltaTime is, capped at the damage limit.
			m_speed += m_incSpeed;
			if(m_speed > m_damageSpeed)
				m_speed = m_damageSpeed;
		}

		// Turn towards the target si no esta volando
		if(m_flying == false)
		{
			// A target closer than EPSILON leaves the rotation 0: no turn and straight wheels.
			m_directionRotation = 0f;
			float toObjetive[] = m_float2Temp2;
			MyMath.subtract2D(toObjetive, m_objetive, m_position);
			if(MyMath.magnitude2D(toObjetive) > EPSILON)
			{
				// Direction of the target from +x, 0..360. The car heads along its yaw plus 90
				// degrees, so yaw 0 drives towards +y.
				float ang = MyMath.angle2D(toObjetive)*MyMath.ONERAD_inv;
				if(toObjetive[1] < 0)
					ang = 360 - ang;
				// Example: a target straight ahead at (0, 1) gives ang 90, so diff is 0 at yaw 0.
				float diff = ang - 90.0f - m_yawRotation;
				// the shorter way round
				while(diff > 180.0f) diff -= 360.0f;
				while(diff < -180.0f) diff += 360.0f;
				float maxTurn = m_IncCorner*pDeltaTime;
				// The turn is clamped to ±m_IncCorner per ms. A target behind (diff ±180) gets the
				// full turn.
				m_directionRotation = diff > maxTurn ? maxTurn : (diff < -maxTurn ? -maxTurn : diff);
			}

			m_yawRotation += m_directionRotation;
			// Keeps yaw within 0..360 after the turn.
			if(m_yawRotation > 360.0f)
				m_yawRotation -= 360.0f;
			else if(m_yawRotation < 0.0f)
				m_yawRotation += 360.0f;

			// wheel angle as for the player
			turnWheels(m_directionRotation > 0 ? 1 : (m_directionRotation < 0 ? -1 : 0));
		}
	}
}
