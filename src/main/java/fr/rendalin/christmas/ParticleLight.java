/*
 * Each particle is a child Sprite whose child index is also its slot in the two velocity arrays,
 * so children must not be added or removed after construction. Every frame, onManagedUpdate moves
 * each particle by its velocity times the elapsed seconds. touch gives the particles within reach
 * a one-off push instead. Both go through move, which clamps the particle to the area and turns
 * its drift back at an edge.
 */
package fr.rendalin.christmas;

import java.util.Random;

import android.graphics.Color;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A bokeh layer: pCount particles of one texture region in one colour, of varied sizes and alpha,
 * scattered over a pWidth x pHeight area whose left edge is at pX. They drift slowly, bouncing
 * off the edges of the area, and a touch pushes the nearby ones away.
 */
public class ParticleLight extends Entity
{
	private final Random mRandom = new Random();
	private final float mWidth, mHeight;
	private final float[] mVelocityX, mVelocityY;

	public ParticleLight(int pCount, float pX, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int pColor)
	{
		this(pCount, pX, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, pColor, 1, 20);
	}

	/** pScale is the largest particle's size in region sizes, pSpeed the drift in pixels a second. */
	protected ParticleLight(int pCount, float pX, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int pColor, float pScale, float pSpeed)
	{
		super(pX, 0);
		mWidth = pWidth;
		mHeight = pHeight;
		mVelocityX = new float[pCount];
		mVelocityY = new float[pCount];
		for (int i = 0; i < pCount; i++)
		{
			// Sizes run from 0.3 to 1.0 times pScale, so pScale 1.5 gives 0.45 to 1.5 region
			// sizes.
			float scale = pScale * (0.3f + 0.7f * mRandom.nextFloat());
			float width = pTextureRegion.getWidth() * scale, height = pTextureRegion.getHeight() * scale;
			// The random position is drawn within [0, pWidth - width] and [0, pHeight - height],
			// so every particle starts wholly inside the area. Positions are relative to the
			// layer, which is placed at pX.
			Sprite particle = new Sprite(mRandom.nextFloat() * (pWidth - width), mRandom.nextFloat() * (pHeight - height), width, height, pTextureRegion, pVertexBufferObjectManager);
			particle.setColor(Color.red(pColor) / 255f, Color.green(pColor) / 255f, Color.blue(pColor) / 255f);
			// Alpha runs from 0.2 to 1.0.
			particle.setAlpha(0.2f + 0.8f * mRandom.nextFloat());
			// Only the heading is random: every particle drifts at exactly pSpeed.
			double angle = 2 * Math.PI * mRandom.nextDouble();
			mVelocityX[i] = (float) Math.cos(angle) * pSpeed;
			mVelocityY[i] = (float) Math.sin(angle) * pSpeed;
			attachChild(particle);
		}
	}

	public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination)
	{
		for (int i = 0; i < getChildCount(); i++)
			particle(i).setBlendFunction(pBlendFunctionSource, pBlendFunctionDestination);
	}

	/**
	 * Pushes the particles within a fifth of the area's width of the point away from it, the
	 * nearest the most. pX is in scene coordinates, pY measured from the bottom of the area.
	 */
	public void touch(float pX, float pY)
	{
		// Turns the touch into layer coordinates. For x the layer's x is subtracted, and y is
		// flipped against the area height, so with a height of 1280 a pY of 1000 becomes 280.
		float radius = mWidth / 5, touchX = pX - getX(), touchY = mHeight - pY;
		for (int i = 0; i < getChildCount(); i++)
		{
			Sprite particle = particle(i);
			float dx = particle.getX() + particle.getWidth() / 2 - touchX;
			float dy = particle.getY() + particle.getHeight() / 2 - touchY;
			float distance = (float) Math.hypot(dx, dy);
			if (distance >= radius)
				continue;
			// A particle centred exactly on the touch has no direction away from it, so it is
			// pushed along negative y by a unit vector.
			if (distance == 0)
			{
				dy = -1;
				distance = 1;
			}
			// The push falls linearly to zero at the radius. With a width of 720 the radius is
			// 144, so a particle 44 away moves (144 - 44) / 2 = 50 pixels.
			float push = (radius - distance) / 2;
			move(i, dx / distance * push, dy / distance * push);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		for (int i = 0; i < getChildCount(); i++)
			move(i, mVelocityX[i] * pSecondsElapsed, mVelocityY[i] * pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}

	/** Moves particle i, keeping it inside the area; at an edge its drift turns back. */
	private void move(int i, float pDx, float pDy)
	{
		Sprite particle = particle(i);
		// If a particle were larger than the area, maxX would be negative, and the clamp below
		// would settle x at 0.
		float maxX = mWidth - particle.getWidth(), maxY = mHeight - particle.getHeight();
		float x = particle.getX() + pDx, y = particle.getY() + pDy;
		if (x < 0 || x > maxX)
		{
			x = Math.max(0, Math.min(maxX, x));
			// The sign of the drift is set rather than flipped. A particle that a touch pushed
			// past an edge while it was already heading back therefore keeps heading inward.
			mVelocityX[i] = (x == 0) ? Math.abs(mVelocityX[i]) : -Math.abs(mVelocityX[i]);
		}
		if (y < 0 || y > maxY)
		{
			y = Math.max(0, Math.min(maxY, y));
			mVelocityY[i] = (y == 0) ? Math.abs(mVelocityY[i]) : -Math.abs(mVelocityY[i]);
		}
		particle.setPosition(x, y);
	}

	private Sprite particle(int i)
	{
		// The cast holds because the constructor attaches only sprites.
		return (Sprite) getChildByIndex(i);
	}
}
