// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

/**
 * Unlike M3G, null is accepted.
 */
public class Texture2D extends Transformable
{
	/** Nothing is drawn here, so the image is not kept. */
	public Texture2D(Image2D image) { }
}
