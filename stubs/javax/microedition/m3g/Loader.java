// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

import java.io.IOException;

/** The .m3g scenes are engine scenes, not written here: this loader reads no file. */
public class Loader
{
	public static Object3D[] load(String name) throws IOException
	{
		throw new IOException("no M3G scene loader in this stand-in: " + name);
	}
}
