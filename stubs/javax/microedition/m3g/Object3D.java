// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public abstract class Object3D implements Cloneable
{
	private int userID;

	public void setUserID(int userID) { this.userID = userID; }

	/** This object when its user ID matches; Group also searches its children. */
	public Object3D find(int userID)
	{
		return this.userID == userID ? this : null;
	}

	/** Animations are not evaluated here. */
	public int animate(int time) { return 0; }

	public Object3D duplicate()
	{
		try {
			return (Object3D) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
