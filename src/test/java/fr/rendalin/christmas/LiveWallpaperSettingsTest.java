/*
 * Each test starts a wallpaper and a settings activity in the same Robolectric application, so a
 * value set on a preference lands in the preferences file that the running service reads. choose
 * sets a ListPreference's value as a pick on the screen would. shown checks only the scene's
 * direct children. Some changes are expected at once and others only after a frame, and the tests
 * run frames only where they expect to wait.
 */
package fr.rendalin.christmas;

import static fr.rendalin.christmas.RunningWallpaper.children;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each kind of change, made in the settings screen while a wallpaper runs, and what the wallpaper then shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest
{
	private final RunningWallpaper wallpaper = new RunningWallpaper();
	private final LiveWallpaperService service = wallpaper.service;
	/**
	 * setup() takes the activity through creation and resume, so the preference screen exists
	 * before any test looks up a preference.
	 */
	private final LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();

	private void choose(String pKey, String pValue)
	{
		((ListPreference) settings.findPreference(pKey)).setValue(pValue);
	}

	private boolean shown(Entity pEntity)
	{
		// Only direct children count, so an entity nested deeper reads as not shown.
		return children(wallpaper.scene()).contains(pEntity);
	}

	@Test
	public void pictureAndGradientBackgroundsReplaceTheBackground()
	{
		Entity old = service.spriteBkg_back;
		// The old sprite must be gone from the scene, not just hidden.
		choose("backPref", "3");
		assertEquals("gfx/4.jpg", service.spriteBkg_back.getTextureRegion().getFile());
		assertTrue(shown(service.spriteBkg_back));
		assertFalse(shown(old));
		// The background keeps its Z 50 place under the touch effect's 55.
		assertTrue(children(wallpaper.scene()).indexOf(service.touchEffect) > children(wallpaper.scene()).indexOf(service.spriteBkg_back));

		old = service.spriteBkg_back;
		// Value 20 is a gradient background: its region has no file, only a from colour and a to
		// colour.
		choose("backPref", "20");
		assertNull(service.spriteBkg_back.getTextureRegion().getFile());
		assertEquals(Color.rgb(245, 79, 190), service.spriteBkg_back.getTextureRegion().getFromColor());
		assertEquals(Color.rgb(177, 212, 112), service.spriteBkg_back.getTextureRegion().getToColor());
		assertTrue(shown(service.spriteBkg_back));
		assertFalse(shown(old));
	}

	@Test
	public void backgroundChangeWaitsForTheEngineFrame() throws Exception
	{
		Entity old = service.spriteBkg_back;
		AtomicReference<Entity> duringFrame = new AtomicReference<>();
		// The latch makes the main thread wait until the other thread holds the lock before it
		// makes the choice.
		CountDownLatch framing = new CountDownLatch(1);
		ReentrantLock engineLock = service.getEngine().getEngineLock();
		// Another thread holds the engine lock for a while, as the engine does while it updates and draws.
		Thread frame = new Thread(() -> {
			engineLock.lock();
			try
			{
				framing.countDown();
				// The background is read at the end of this sleep, while the lock is still held.
				Thread.sleep(300);
				duringFrame.set(service.spriteBkg_back);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag so the interrupt is not lost.
				Thread.currentThread().interrupt();
			}
			finally
			{
				engineLock.unlock();
			}
		});
		frame.start();
		framing.await();
		choose("backPref", "3");
		frame.join();
		// Had the swap not waited for the engine lock, the frame thread would have seen the new
		// sprite here.
		assertSame(old, duringFrame.get());
		assertEquals("gfx/4.jpg", service.spriteBkg_back.getTextureRegion().getFile());
	}

	@Test
	public void treeChoiceReplacesTheTreeAndItsGlow()
	{
		Entity tree = service.sprite_tree, glow = service.sprite_tree_glow;
		// Tree and glow are both replaced together, and neither old sprite may stay in the scene.
		choose("treePref", "0");
		assertEquals("gfx/01.png", service.sprite_tree.getTextureRegion().getFile());
		assertEquals("gfx/01_glow.png", service.sprite_tree_glow.getTextureRegion().getFile());
		assertTrue(shown(service.sprite_tree) && shown(service.sprite_tree_glow));
		assertFalse(shown(tree) || shown(glow));
	}

	@Test
	public void styleRebuildsTheTextsInTheNewFontOnTheNextFrame()
	{
		// The font changes only on the next frame: right after the choice, the texts still use
		// christmas_1.
		choose("StylePref", "2");
		assertEquals("fonts/christmas_1.ttf", service.mText.getFont().getFile());
		wallpaper.run(0.02);
		assertEquals("fonts/christmas_3.ttf", service.mText.getFont().getFile());
		assertEquals("fonts/christmas_3.ttf", service.mText1.getFont().getFile());
		// In int division the number text is 1280 / 8 = 160 and the label is 1280 / 18 = 71.
		assertEquals(1280 / 8, service.mText.getFont().getSize(), 0);
		assertEquals(1280 / 18, service.mText1.getFont().getSize(), 0);
		// Exactly two children means the old texts were detached and not left beside the rebuilt
		// ones.
		assertEquals(2, children(service.mhud).size());
	}

	@Test
	public void textColourRecoloursTheTexts()
	{
		// The value is the colour int as a string, because IntListPreference saves it with
		// parseInt. Color.RED is negative, which parseInt accepts.
		choose("text_color", String.valueOf(Color.RED));
		// The expected red is 255 / 256, unlike the 255 divisor ParticleLight uses for particle
		// colours.
		wallpaper.run(0.02);
		for (Text text : new Text[] { service.mText, service.mText1 })
			assertArrayEquals(new float[] { 255 / 256f, 0, 0 }, new float[] { text.getRed(), text.getGreen(), text.getBlue() }, 0);
	}

	@Test
	public void particleColourAndIntensityRebuildTheLightLayers()
	{
		Entity pl1 = service.pl1, pl4 = service.pl4;
		choose("paricle_color", String.valueOf(Color.BLUE));
		// Intensity is the particle count of each bokeh layer, so 75 gives 75 sprites in each of
		// pl1 to pl3.
		choose("intensity", "75");
		wallpaper.run(0.02);
		assertNotSame(pl1, service.pl1);
		assertFalse(shown(pl1));
		for (ParticleLight layer : new ParticleLight[] { service.pl1, service.pl2, service.pl3 })
		{
			assertTrue(shown(layer));
			assertEquals(75, layer.getChildCount());
			// Blue 1 and red 0 show that the layers were rebuilt in Color.BLUE.
			assertEquals(1, layer.getChildByIndex(0).getBlue(), 0);
			assertEquals(0, layer.getChildByIndex(0).getRed(), 0);
		}
		// pl4 is kept, because neither setting rebuilds it.
		assertSame(pl4, service.pl4);
	}

	@Test
	public void touchOffRemovesTheTouchEffect()
	{
		Entity touchEffect = service.touchEffect;
		((CheckBoxPreference) settings.findPreference("TouchOnOffPref")).setChecked(false);
		// Turning touch off takes effect on the next frame: the field is nulled and the effect is
		// detached.
		wallpaper.run(0.02);
		assertNull(service.touchEffect);
		assertFalse(shown(touchEffect));
	}
}
