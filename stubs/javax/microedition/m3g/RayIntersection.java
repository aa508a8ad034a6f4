// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

/** Group.pick finds nothing here, so nothing fills these values. */
public class RayIntersection
{
	private float distance;
	private float[] normal = new float[3];

	public float getDistance() { return distance; }

	public float getNormalX() { return normal[0]; }

	public float getNormalY() { return normal[1]; }

	public float getNormalZ() { return normal[2]; }
}
