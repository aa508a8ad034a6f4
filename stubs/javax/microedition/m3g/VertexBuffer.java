// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D
{
	/** Nothing is drawn here, so the colour is not kept. */
	public void setDefaultColor(int argb) { }
}
