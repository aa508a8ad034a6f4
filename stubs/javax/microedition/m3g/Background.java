// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class Background extends Object3D
{
	public static final int BORDER = 32;
	public static final int REPEAT = 33;

	private int cropX, cropY, cropWidth, cropHeight;

	/** Nothing is drawn here: of the settings, only the crop, which the game reads, is kept. */
	public void setImage(Image2D image) { }

	public void setImageMode(int modeX, int modeY) { }

	public void setCrop(int cropX, int cropY, int width, int height)
	{
		this.cropX = cropX;
		this.cropY = cropY;
		cropWidth = width;
		cropHeight = height;
	}

	public int getCropX() { return cropX; }

	public int getCropY() { return cropY; }

	public int getCropWidth() { return cropWidth; }

	public int getCropHeight() { return cropHeight; }

	/**
	 * These two are ignored here, while M3G stores them.
	 */
	public void setColorClearEnable(boolean enable) { }

	public void setColor(int argb) { }
}
