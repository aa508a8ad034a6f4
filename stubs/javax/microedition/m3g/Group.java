// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node
{
	private Vector children = new Vector();

	public void addChild(Node child)
	{
		if (child == null)
			throw new NullPointerException("child");
		// Unlike M3G, a child that is an ancestor of this group is not refused.
		if (child.parent != null || child == this || child instanceof World)
			throw new IllegalArgumentException("node already has a parent, or is a World or this group");
		children.addElement(child);
		child.parent = this;
	}

	/** A null node, or one that is not a child, is ignored. */
	public void removeChild(Node child)
	{
		if (child != null && child.parent == this) {
			children.removeElement(child);
			child.parent = null;
		}
	}

	public Node getChild(int index) { return (Node) children.elementAt(index); }

	public int getChildCount() { return children.size(); }

	public Object3D find(int userID)
	{
		Object3D found = super.find(userID);
		for (int i = 0; found == null && i < children.size(); i++)
			found = getChild(i).find(userID);
		return found;
	}

	/** No geometry is kept here, so a ray hits nothing. */
	public boolean pick(int scope, float ox, float oy, float oz, float dx, float dy, float dz, RayIntersection ri)
	{
		return false;
	}

	public Object3D duplicate()
	{
		Group copy = (Group) super.duplicate();
		copy.children = new Vector();
		for (int i = 0; i < children.size(); i++)
			copy.addChild((Node) getChild(i).duplicate());
		return copy;
	}
}
