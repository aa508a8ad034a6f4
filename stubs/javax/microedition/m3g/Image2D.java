// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

/** Images are loaded by Loader only, which reads no file here. */
public class Image2D extends Object3D
{
}
