// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class Appearance extends Object3D
{
	/** Nothing is drawn here, so the texture is not kept. */
	public void setTexture(int index, Texture2D texture) { }
}
