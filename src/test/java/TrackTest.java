/*
 * Checks the headings Track precomputes for its control points, and the scaling of positions to
 * the box between two corner markers.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.World;

import org.junit.Test;

public class TrackTest
{
	@Test
	public void eachControlPointHasTheAngleOfTheLineComingIntoIt()
	{
		Track track = new Track();
		track.m_numControlPoints = 4;
		track.m_inControlPoints = new float[] {0, 0, 1, 0, 1, 1, 0, 1};
		track.m_outControlPoints = new float[] {0, 0, 2, 2, 0, 2, 1, 1};
		track.precalculateAngles();
		// Angle of the step from the previous point: into point 1, from (0,0) to (1,0), is 0; into
		// point 0, from (0,1) to (0,0), it wraps round to 270.
		float[] in = {270, 0, 90, 180};
		for (int i = 0; i < 4; i++)
			assertEquals(in[i], track.getAngle(Track.CP_IN, i), 0.1f);
		assertEquals(45, track.getAngle(Track.CP_OUT, 1), 0.1f);
		assertEquals(225, track.getAngle(Track.CP_OUT, 0), 0.1f);
	}

	@Test
	public void positionsAreRelativeToTheCornerMarkersOfTheTrack()
	{
		World world = new World();
		Group limits = TestGame.group(1032795753);
		limits.setTranslation(1, 1, 0);
		Group topLeft = TestGame.group(Utils.GenerateID("top_izqTransform"));
		topLeft.setTranslation(-2, 3, 0);
		Group bottomRight = TestGame.group(Utils.GenerateID("bot_derTransform"));
		bottomRight.setTranslation(2, -1, 0);
		limits.addChild(topLeft);
		limits.addChild(bottomRight);
		world.addChild(limits);
		Track track = new Track();
		track.m_Track = new Group();
		track.m_Track.setTranslation(10, 0, 0);
		track.loadLimits(world);
		// With the parent at (1, 1), the markers sit at (-1, 4) and (3, 0), a 4 by 4 box. For x,
		// 11 less the track's 10 is 1, and (1 + 1) / 4 = 0.5. For y, 3 gives (4 - 3) / 4 = 0.25,
		// measured down from the top.
		assertEquals(0.5f, track.getPosXRelativeToLimits(11), 1e-5f);
		assertEquals(0.25f, track.getPosYRelativeToLimits(3), 1e-5f);
		assertEquals(-0.25f, track.getPosXRelativeToLimits(8), 1e-5f);
	}
}
