/*
 * Passes scale 1.5 and speed 8 to the shared layer code, so sizes run from 0.45 to 1.5 region
 * sizes and each particle drifts at 8 pixels a second instead of 20.
 */
package fr.rendalin.christmas;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** The layer of large shine streaks: particles half again as large as a bokeh layer's, and slower. */
public class ParticleLight_Large extends ParticleLight
{
	public ParticleLight_Large(int pCount, float pX, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int pColor)
	{
		super(pCount, pX, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, pColor, 1.5f, 8);
	}
}
