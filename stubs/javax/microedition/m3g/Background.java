// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls.
package javax.microedition.m3g;

public class Background extends Object3D
{
	public static final int BORDER = 32;
	public static final int REPEAT = 33;

	private Image2D image;
	private int modeX = BORDER, modeY = BORDER;
	private int cropX, cropY, cropWidth, cropHeight;
	private boolean colorClearEnable = true;
	private int color;

	public void setImage(Image2D image) { this.image = image; }

	public void setImageMode(int modeX, int modeY)
	{
		this.modeX = modeX;
		this.modeY = modeY;
	}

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

	public void setColorClearEnable(boolean enable) { colorClearEnable = enable; }

	public void setColor(int argb) { color = argb; }
}
