// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D
{
	private float[] translation = new float[3];
	private float[] orientation = {0, 0, 0, 1}; // angle in degrees, then the axis

	public void getTranslation(float[] xyz)
	{
		System.arraycopy(translation, 0, xyz, 0, 3);
	}

	public void setTranslation(float tx, float ty, float tz)
	{
		translation[0] = tx;
		translation[1] = ty;
		translation[2] = tz;
	}

	public void translate(float tx, float ty, float tz)
	{
		setTranslation(translation[0] + tx, translation[1] + ty, translation[2] + tz);
	}

	public void getOrientation(float[] angleAxis)
	{
		System.arraycopy(orientation, 0, angleAxis, 0, 4);
	}

	public void setOrientation(float angle, float ax, float ay, float az)
	{
		orientation[0] = angle;
		orientation[1] = ax;
		orientation[2] = ay;
		orientation[3] = az;
	}

	/** Translation times orientation: what this object's own transform does to its children. */
	Transform getLocalTransform()
	{
		Transform t = new Transform();
		t.setRotation(orientation[0], orientation[1], orientation[2], orientation[3]);
		t.setTranslation(translation[0], translation[1], translation[2]);
		return t;
	}

	public Object3D duplicate()
	{
		Transformable copy = (Transformable) super.duplicate();
		copy.translation = translation.clone();
		copy.orientation = orientation.clone();
		return copy;
	}
}
