// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public abstract class Node extends Transformable
{
	Node parent;

	public Node getParent() { return parent; }

	/** Nothing is drawn or picked here, so these flags are not kept. */
	public void setRenderingEnable(boolean enable) { }

	public void setPickingEnable(boolean enable) { }

	/**
	 * The transform from this node's space to target's. Here target must be this node or one of
	 * its ancestors; otherwise it returns false and leaves t as it was.
	 */
	public boolean getTransformTo(Node target, Transform t)
	{
		Transform result = new Transform();
		for (Node n = this; n != target; n = n.parent) {
			if (n == null)
				return false;
			result.preMultiply(n.getLocalTransform());
		}
		t.set(result);
		return true;
	}

	public Object3D duplicate()
	{
		Node copy = (Node) super.duplicate();
		copy.parent = null;
		return copy;
	}
}
