// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class AnimationController extends Object3D
{
	private float refSequenceTime;
	private int refWorldTime;

	/** The sequence is at sequenceTime when the world is at worldTime; it runs at speed 1. */
	public void setPosition(float sequenceTime, int worldTime)
	{
		refSequenceTime = sequenceTime;
		refWorldTime = worldTime;
	}

	public float getPosition(int worldTime)
	{
		return refSequenceTime + (worldTime - refWorldTime);
	}
}
