/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.texture.region;

/** A region of an atlas: an image file of its size, or a generated gradient of two colours. */
public class TextureRegion implements ITextureRegion {
	private final float mWidth, mHeight;
	private final String mFile;
	private final int mFromColor, mToColor;

	public TextureRegion(float pWidth, float pHeight, String pFile) {
		this(pWidth, pHeight, pFile, 0, 0);
	}

	public TextureRegion(float pWidth, float pHeight, int pFromColor, int pToColor) {
		this(pWidth, pHeight, null, pFromColor, pToColor);
	}

	private TextureRegion(float pWidth, float pHeight, String pFile, int pFromColor, int pToColor) {
		mWidth = pWidth;
		mHeight = pHeight;
		mFile = pFile;
		mFromColor = pFromColor;
		mToColor = pToColor;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public String getFile() {
		return mFile;
	}

	@Override
	public int getFromColor() {
		return mFromColor;
	}

	@Override
	public int getToColor() {
		return mToColor;
	}
}
