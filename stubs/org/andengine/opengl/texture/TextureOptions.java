/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.texture;

/** Texture filtering, which only a renderer would apply. */
public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
