/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;

/** An atlas of a fixed size; nothing is uploaded, so load, unload and clearing do nothing. */
public class BitmapTextureAtlas {
	private final int mWidth, mHeight;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** A region must lie inside the atlas. */
	public void addTextureAtlasSource(ITextureRegion pTextureRegion, int pX, int pY) {
		if (pX < 0 || pY < 0 || pX + pTextureRegion.getWidth() > mWidth || pY + pTextureRegion.getHeight() > mHeight) {
			throw new IllegalArgumentException("Region does not fit in a " + mWidth + "x" + mHeight + " atlas");
		}
	}

	public void load() {
	}

	public void unload() {
	}

	public void clearTextureAtlasSources() {
	}
}
