// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

/** A 4x4 matrix, row major. */
public class Transform
{
	private float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

	/** Multiplies each group of four floats (x, y, z, w) by this matrix, in place. */
	public void transform(float[] vectorArray)
	{
		// A tail that is not a multiple of four is left untouched here, while M3G throws.
		for (int v = 0; v + 3 < vectorArray.length; v += 4) {
			float x = vectorArray[v], y = vectorArray[v + 1], z = vectorArray[v + 2], w = vectorArray[v + 3];
			for (int row = 0; row < 4; row++)
				vectorArray[v + row] = m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z + m[row * 4 + 3] * w;
		}
	}

	void set(Transform other)
	{
		m = other.m.clone();
	}

	/** This = other * this. */
	void preMultiply(Transform other)
	{
		float[] r = new float[16];
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				for (int k = 0; k < 4; k++)
					r[row * 4 + col] += other.m[row * 4 + k] * m[k * 4 + col];
		m = r;
	}

	void setTranslation(float tx, float ty, float tz)
	{
		m[3] = tx;
		m[7] = ty;
		m[11] = tz;
	}

	/** Rotation by angle degrees about the axis (x, y, z); a zero axis gives none. */
	void setRotation(float angle, float x, float y, float z)
	{
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		if (len == 0)
			return;
		x /= len;
		y /= len;
		z /= len;
		float c = (float) Math.cos(Math.toRadians(angle)), s = (float) Math.sin(Math.toRadians(angle)), t = 1 - c;
		m[0] = t * x * x + c;     m[1] = t * x * y - s * z; m[2] = t * x * z + s * y;
		m[4] = t * x * y + s * z; m[5] = t * y * y + c;     m[6] = t * y * z - s * x;
		m[8] = t * x * z - s * y; m[9] = t * y * z + s * x; m[10] = t * z * z + c;
	}
}
