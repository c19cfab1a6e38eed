/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.font;

/** A typeface from a font file at a size; nothing is uploaded, so load and unload only mark it. */
public class Font {
	private final String mFile;
	private final float mSize;
	private boolean mLoaded;

	public Font(String pFile, float pSize) {
		mFile = pFile;
		mSize = pSize;
	}

	public String getFile() {
		return mFile;
	}

	public float getSize() {
		return mSize;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void load() {
		mLoaded = true;
	}

	public void unload() {
		mLoaded = false;
	}
}
