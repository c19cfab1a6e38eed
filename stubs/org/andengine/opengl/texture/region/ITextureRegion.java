/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();

	/** The asset the region was read from, or null for a generated gradient. */
	String getFile();

	/**
	 * getFile, this and getToColor are stub additions that AndEngine's interface lacks.
	 */
	int getFromColor();

	int getToColor();
}
