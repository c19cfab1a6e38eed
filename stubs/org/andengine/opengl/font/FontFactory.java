/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Reads the typeface from the asset, which fails when it is missing, and keeps its file and size. */
	public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, TextureOptions pTextureOptions, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		// Texture size, anti-aliasing and colour are dropped; AndEngine's font renders its glyphs
		// with them.
		String file = sAssetBasePath + pAssetPath;
		Typeface.createFromAsset(pAssetManager, file);
		return new Font(file, pSize);
	}
}
