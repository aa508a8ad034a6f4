// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

/** The renderer is not rebuilt: this one draws nothing. */
public class Graphics3D
{
	private static Graphics3D instance;

	private Graphics3D() { }

	public static Graphics3D getInstance()
	{
		if (instance == null)
			instance = new Graphics3D();
		return instance;
	}

	public void bindTarget(Object target) { }

	public void setViewport(int x, int y, int width, int height) { }

	public void render(World world) { }

	public void releaseTarget() { }
}
