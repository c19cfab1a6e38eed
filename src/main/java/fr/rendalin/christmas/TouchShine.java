/*
 * A touch moves the single sprite so that it is centred on the point and sets its alpha to 1. Each
 * frame then takes the elapsed seconds off the alpha, floored at 0, so the shine fades out
 * linearly.
 */
package fr.rendalin.christmas;

import android.graphics.Color;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A shine in the touch colour, a quarter of the screen width wide, that shows where the finger
 * touches and fades out over a second. Nothing shows before the first touch.
 */
public class TouchShine extends Touch
{
	private final Sprite mShine;

	public TouchShine(float pScreenWidth, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int pColor)
	{
		mShine = new Sprite(0, 0, pScreenWidth / 4, pScreenWidth / 4, pTextureRegion, pVertexBufferObjectManager);
		mShine.setColor(Color.red(pColor) / 255f, Color.green(pColor) / 255f, Color.blue(pColor) / 255f);
		mShine.setAlpha(0);
		attachChild(mShine);
	}

	@Override
	public void touch(float pX, float pY)
	{
		// On a 720-wide screen the shine is 180 wide, so a touch at 200,300 puts its top-left
		// corner at 110,210.
		mShine.setPosition(pX - mShine.getWidth() / 2, pY - mShine.getHeight() / 2);
		mShine.setAlpha(1);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		mShine.setAlpha(Math.max(0, mShine.getAlpha() - pSecondsElapsed));
		super.onManagedUpdate(pSecondsElapsed);
	}
}
