// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class World extends Group
{
	private Background background;
	private Camera activeCamera;

	public Background getBackground() { return background; }

	public void setBackground(Background background) { this.background = background; }

	public Camera getActiveCamera() { return activeCamera; }

	/**
	 * Null is accepted, unlike in M3G.
	 */
	public void setActiveCamera(Camera camera) { activeCamera = camera; }
}
