// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class Mesh extends Node
{
	private VertexBuffer vertices = new VertexBuffer();

	public VertexBuffer getVertexBuffer() { return vertices; }

	/** Nothing is drawn here, so the appearance is not kept. */
	public void setAppearance(int index, Appearance appearance) { }
}
