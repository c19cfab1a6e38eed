/*
 * Gives touch effects one entry point for touches.
 */
package fr.rendalin.christmas;

import org.andengine.entity.Entity;

/** An effect that answers each touch at its screen point (y measured from the top). */
public abstract class Touch extends Entity
{
	public abstract void touch(float pX, float pY);
}
