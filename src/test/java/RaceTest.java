/*
 * Race tests on the track that TestGame.inRace builds: computer cars lap it,
 * IronCarAI.doDirectionControl turns and accelerates, nitro raises the top speed for a limited
 * time, and reversing into a wall causes damage. The first test treats the track as the ring where
 * |x|+|y| lies between 1 and 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTest
{
	@Test
	public void theComputerCarsDriveRoundTheTrackBetweenItsWalls()
	{
		Ironman game = TestGame.inRace();
		for (int frame = 0; frame < 2000 && game.m_cars[1].getLap() < 1; frame++)
		{
			for (int i = 1; i <= Ironman.NUM_AI_CARS; i++)
			{
				IronCar car = game.m_cars[i];
				car.evolve(40);
				MyMath.copy(car.m_position, car.m_newPosition); // as postEvolve commits it
				float ring = Math.abs(car.m_position[0]) + Math.abs(car.m_position[1]);
				// The bounds of 0.99 and 2.01 allow a small overshoot at the walls.
				assertTrue("car " + i + " at " + ring, ring > 0.99f && ring < 2.01f);
			}
		}
		assertEquals(1, game.m_cars[1].getLap());
		// A race position above 2 means car 2 finished the lap behind at least two other cars.
		assertTrue(game.m_cars[2].getRacePosition() > 2);
	}

	@Test
	public void aComputerCarTurnsTowardsItsTargetAtThePlayersRate()
	{
		IronCarAI car = (IronCarAI) TestGame.inRace().m_cars[1];
		car.m_findObjetive = false;
		car.m_position[0] = 0;
		car.m_position[1] = 0;
		// The largest turn in one 40 ms frame is m_IncCorner * 40 degrees.
		float turn = IronCar.m_IncCorner * 40;

		steer(car, 0, 1); // straight ahead: yaw 0 drives towards +y
		assertEquals(0, car.m_yawRotation, 1e-3f);
		assertEquals(0, car.m_TurningAngle, 0);
		// A target at (0,-1) is 270 degrees from +x, so diff is 270 - 90 - 0 = 180, which the wrap
		// leaves as is and the clamp turns into the full +turn.
		steer(car, 0, -1); // behind: the full turn, to the left
		assertEquals(turn, car.m_yawRotation, 1e-3f);
		assertEquals(IronCar.m_IncTurn[1], car.m_TurningAngle, 0);
		// A target at (1,0) is 0 degrees, so diff is -90, clamped to -turn, and the yaw below 0
		// wraps to 360 - turn.
		steer(car, 1, 0); // to the right
		assertEquals(360 - turn, car.m_yawRotation, 1e-3f);
		car.m_flying = true;
		steer(car, 1, 0);
		// While the car is flying no turn is applied, so the yaw stays at the 0 that steer set.
		assertEquals("no turn in the air", 0, car.m_yawRotation, 0);
	}

	@Test
	public void aComputerCarAcceleratesUpToItsDamageLimitUnlessInABigCrash()
	{
		IronCar car = TestGame.inRace().m_cars[2];
		// At half of MAXIMUM_DAMAGE the top speed drops to 0.875 of m_limitSpeed.
		car.addDamage(IronCar.MAXIMUM_DAMAGE / 2); // half broken: an eighth slower at most
		assertEquals(car.m_limitSpeed * 0.875f, car.m_damageSpeed, 1e-9f);
		car.doDirectionControl(40);
		assertEquals(car.m_incSpeed, car.getSpeed(), 1e-9f);
		for (int i = 0; i < 10; i++)
			car.doDirectionControl(40);
		assertEquals(car.m_damageSpeed, car.getSpeed(), 1e-9f);
		car.m_speed = 0;
		IronCar.m_bigCrash = true;
		car.doDirectionControl(40);
		// m_bigCrash is static and shared by every car, so it is cleared again right away.
		IronCar.m_bigCrash = false;
		assertEquals(0, car.getSpeed(), 0);
	}

	@Test
	public void nitroDoublesTheTopSpeedForItsTimeAndASecondOneAddsItsTimeOnce()
	{
		IronCar car = TestGame.inRace().m_cars[2];
		float top = car.m_damageSpeed;
		car.m_powerup = PowerUp.POWERUP_NITRO;
		car.usePowerup(40, true);
		assertEquals(2 * top, car.m_damageSpeed, 1e-9f);
		car.addDamage(IronCar.MAXIMUM_DAMAGE / 2);
		car.m_powerup = PowerUp.POWERUP_NITRO; // a second one while the first runs: 960 + 1000 ms left
		// 1960 / 40 + 1 = 50 frames of 40 ms, 2000 ms, cover the time left on both nitros.
		for (int frame = 0; frame < 1960 / 40 + 1; frame++)
			car.usePowerup(40, car.m_powerup != PowerUp.POWERUP_NULL);
		assertEquals(PowerUp.POWERUP_NULL, car.m_powerup);
		assertEquals("nitro is over, the damage stays", top * 0.875f, car.m_damageSpeed, 1e-9f);
	}

	@Test
	public void reversingIntoAWallDamagesTheTruckToo()
	{
		IronCar car = TestGame.inRace().m_cars[2];
		car.m_damage = 100;
		// Full reverse speed carries the truck backwards into the wall.
		car.m_speed = -car.m_maxReverse;
		car.m_newPosition[0] = 2; // beyond the outer wall
		car.m_newPosition[1] = -2;
		// Either wall test may report the hit; the inner wall is tried only if the outer one
		// reports none.
		assertTrue(car.doTrackCollision(Track.CP_OUT) || car.doTrackCollision(Track.CP_IN));
		assertTrue(car.m_damage > 100);
	}

	/** One frame from yaw 0 with the target at (x, y), the car being at the origin. */
	private static void steer(IronCarAI car, float x, float y)
	{
		car.m_objetive[0] = x;
		car.m_objetive[1] = y;
		car.m_yawRotation = 0;
		car.doDirectionControl(40);
	}
}
