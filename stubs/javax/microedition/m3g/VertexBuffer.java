// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D
{
	private int defaultColor = 0xFFFFFFFF;

	public void setDefaultColor(int argb) { defaultColor = argb; }
}
