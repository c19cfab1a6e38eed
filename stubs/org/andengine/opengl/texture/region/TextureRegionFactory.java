/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.LinearGradientFillBitmapTextureAtlasSourceDecorator;

public class TextureRegionFactory {
	public static TextureRegion createFromSource(BitmapTextureAtlas pTextureAtlas, LinearGradientFillBitmapTextureAtlasSourceDecorator pSource, int pX, int pY) {
		// Only the size and the two colours are kept; no gradient pixels are generated.
		TextureRegion region = new TextureRegion(pSource.getWidth(), pSource.getHeight(), pSource.getFromColor(), pSource.getToColor());
		pTextureAtlas.addTextureAtlasSource(region, pX, pY);
		return region;
	}
}
