/*
 * setBeforeStart writes straight into the wallpaper's preferences file before a RunningWallpaper
 * is built, so the service starts with those values instead of reacting to a change. positions
 * flattens a layer's child coordinates into x,y pairs, so before and after snapshots can be
 * compared with assertArrayEquals.
 */
package fr.rendalin.christmas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The light layers and the touch shine, as a started wallpaper joins them. */
@RunWith(RobolectricTestRunner.class)
public class ParticleLightTest
{
	private static void setBeforeStart(String pKey, Object pValue)
	{
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("cityLiveWallpaper", Context.MODE_PRIVATE).edit();
		// Only int and boolean values are handled; any other type fails the Boolean cast.
		if (pValue instanceof Integer)
			editor.putInt(pKey, (Integer) pValue);
		else
			editor.putBoolean(pKey, (Boolean) pValue);
		editor.commit();
	}

	private static float[] positions(Entity pLayer)
	{
		float[] positions = new float[2 * pLayer.getChildCount()];
		for (int i = 0; i < pLayer.getChildCount(); i++)
		{
			positions[2 * i] = pLayer.getChildByIndex(i).getX();
			positions[2 * i + 1] = pLayer.getChildByIndex(i).getY();
		}
		return positions;
	}

	@Test
	public void lightLayersHoldIntensityParticlesInTheParticleColourAndDrift()
	{
		setBeforeStart("intensity", 25);
		setBeforeStart("paricle_color", Color.RED);
		RunningWallpaper wallpaper = new RunningWallpaper();
		for (ParticleLight layer : new ParticleLight[] { wallpaper.service.pl1, wallpaper.service.pl2, wallpaper.service.pl3 })
		{
			// Intensity 25 gives each of the three bokeh layers 25 particles, while pl4 keeps 30
			// whatever the setting.
			assertEquals(25, layer.getChildCount());
			float[] before = positions(layer);
			// The frames run inside the loop, so each layer's snapshot is taken after the earlier
			// layers' runs. Every particle must then have moved and still lie within the 720x1280
			// screen.
			wallpaper.run(0.5);
			float[] after = positions(layer);
			for (int i = 0; i < layer.getChildCount(); i++)
			{
				Sprite particle = (Sprite) layer.getChildByIndex(i);
				// Exact 1, 0, 0, because ParticleLight divides Color.RED's channels by 255.
				assertArrayEquals(new float[] { 1, 0, 0 }, new float[] { particle.getRed(), particle.getGreen(), particle.getBlue() }, 0);
				assertTrue(particle.getX() >= 0 && particle.getX() + particle.getWidth() <= 720);
				assertTrue(particle.getY() >= 0 && particle.getY() + particle.getHeight() <= 1280);
				assertTrue(before[2 * i] != after[2 * i] || before[2 * i + 1] != after[2 * i + 1]);
			}
		}
		assertEquals(30, wallpaper.service.pl4.getChildCount());
	}

	/** Touches beside the first particle of each layer, on the side away from the screen's middle. */
	private static void touchBesideFirstParticles(RunningWallpaper pWallpaper, boolean pPushed)
	{
		for (ParticleLight layer : new ParticleLight[] { pWallpaper.service.pl1, pWallpaper.service.pl2 })
		{
			Sprite particle = (Sprite) layer.getChildByIndex(0);
			float centreX = particle.getX() + particle.getWidth() / 2, centreY = particle.getY() + particle.getHeight() / 2;
			// Offsets the touch 10 pixels from the centre on each axis, on the side away from the
			// screen middle 360,640. The push then points toward the middle and is not lost to
			// clamping at an edge.
			float x = centreX - 10 * Math.signum(360 - centreX), y = centreY - 10 * Math.signum(640 - centreY);
			float[] before = positions(layer);
			pWallpaper.touch(MotionEvent.ACTION_DOWN, x, y);
			// The touch is about 14 pixels from the centre. If the layer spans the 720-wide
			// screen, that is well inside the 144 radius and gives a push of about (144 - 14) / 2
			// = 65, more than the 10 asserted.
			if (pPushed)
				assertTrue(Math.hypot(particle.getX() + particle.getWidth() / 2 - x, particle.getY() + particle.getHeight() / 2 - y) > Math.hypot(centreX - x, centreY - y) + 10);
			else
				assertArrayEquals(before, positions(layer), 0);
		}
	}

	@Test
	public void touchStirsTheNearbyParticlesWhileScrollIsOn()
	{
		touchBesideFirstParticles(new RunningWallpaper(), true);
	}

	@Test
	public void touchLeavesTheParticlesWhileScrollIsOff()
	{
		// No frames run between the snapshot and the check, so with scroll off the positions can
		// only stay identical if the touch never reaches the layers.
		setBeforeStart("scroll", false);
		touchBesideFirstParticles(new RunningWallpaper(), false);
	}

	@Test
	public void touchShineAppearsAtTheTouchInTheTouchColourAndFades()
	{
		setBeforeStart("touch_color", Color.GREEN);
		RunningWallpaper wallpaper = new RunningWallpaper();
		// The shine is the only child TouchShine attaches.
		Sprite shine = (Sprite) wallpaper.service.touchEffect.getChildByIndex(0);
		assertEquals(0, shine.getAlpha(), 0);

		wallpaper.touch(MotionEvent.ACTION_DOWN, 200, 300);
		assertEquals(1, shine.getAlpha(), 0);
		assertEquals(200, shine.getX() + shine.getWidth() / 2, 0.01);
		assertEquals(300, shine.getY() + shine.getHeight() / 2, 0.01);
		assertArrayEquals(new float[] { 0, 1, 0 }, new float[] { shine.getRed(), shine.getGreen(), shine.getBlue() }, 0);
		wallpaper.run(0.5);
		// Alpha falls by one per second: 0.5 s leaves about 0.5, and 0.6 s more would reach -0.1
		// but is floored at 0.
		assertEquals(0.5, shine.getAlpha(), 0.05);
		wallpaper.run(0.6);
		assertEquals(0, shine.getAlpha(), 0);
	}
}
