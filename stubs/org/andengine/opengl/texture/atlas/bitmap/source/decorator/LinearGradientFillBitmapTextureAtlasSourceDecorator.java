/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.texture.atlas.bitmap.source.decorator;

import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;

/** A source of the decorated source's size, filled with a gradient between two colours. */
public class LinearGradientFillBitmapTextureAtlasSourceDecorator {
	private final EmptyBitmapTextureAtlasSource mSource;
	private final int mFromColor, mToColor;

	/**
	 * Shape and direction are ignored; AndEngine's decorator paints the gradient in that shape and
	 * direction.
	 */
	public LinearGradientFillBitmapTextureAtlasSourceDecorator(EmptyBitmapTextureAtlasSource pSource, RectangleBitmapTextureAtlasSourceDecoratorShape pShape, int pFromColor, int pToColor, LinearGradientDirection pDirection) {
		mSource = pSource;
		mFromColor = pFromColor;
		mToColor = pToColor;
	}

	public int getWidth() {
		return mSource.getWidth();
	}

	public int getHeight() {
		return mSource.getHeight();
	}

	public int getFromColor() {
		return mFromColor;
	}

	public int getToColor() {
		return mToColor;
	}

	public enum LinearGradientDirection {
		BOTTOM_TO_TOP
	}
}
