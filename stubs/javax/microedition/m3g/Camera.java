// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class Camera extends Node
{
	/**
	 * M3G starts as GENERIC; here the camera is always perspective.
	 */
	private float[] perspective = {60, 1, 0.1f, 100}; // fovy, aspect ratio, near, far

	public void setPerspective(float fovy, float aspectRatio, float near, float far)
	{
		perspective = new float[] {fovy, aspectRatio, near, far};
	}

	/** Fills fovy, aspect ratio, near and far; returns the projection type, PERSPECTIVE (50). */
	public int getProjection(float[] params)
	{
		System.arraycopy(perspective, 0, params, 0, 4);
		return 50;
	}
}
