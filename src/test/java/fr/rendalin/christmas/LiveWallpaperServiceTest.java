package fr.rendalin.christmas;

import static fr.rendalin.christmas.RunningWallpaper.children;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest
{
	private final RunningWallpaper wallpaper = new RunningWallpaper();
	private final LiveWallpaperService service = wallpaper.service;

	@Test
	public void startsWithTheDefaultScene()
	{
		assertEquals("gfx/background.jpg", service.sprite_black.getTextureRegion().getFile());
		assertEquals("gfx/11.jpg", service.spriteBkg_back.getTextureRegion().getFile());
		assertEquals("gfx/05.png", service.sprite_tree.getTextureRegion().getFile());
		assertEquals("gfx/05_glow.png", service.sprite_tree_glow.getTextureRegion().getFile());
		assertTrue(children(wallpaper.scene()).containsAll(List.of(service.sprite_black, service.spriteBkg_back, service.sprite_tree,
				service.sprite_tree_glow, service.pl1, service.pl2, service.pl3, service.pl4, service.touchEffect)));
		assertEquals(List.of(service.mText, service.mText1), children(service.mhud));
	}

	@Test
	public void countsTheDaysToChristmasAndRefreshes()
	{
		LocalDate today = LocalDate.now();
		long days = Math.abs(ChronoUnit.DAYS.between(today, LocalDate.of(today.getYear(), 12, 25)));
		String number = days == 0 ? "Merry" : String.valueOf(days), label = days == 0 ? "Christmas" : "days to go";
		assertEquals(number, service.mText.getText().toString());
		assertEquals(label, service.mText1.getText().toString());

		service.mText.setText("");
		service.mText1.setText("");
		wallpaper.run(1.1);
		assertEquals(number, service.mText.getText().toString());
		assertEquals(label, service.mText1.getText().toString());
	}

	@Test
	public void treeGlowPulses()
	{
		float alpha = service.sprite_tree_glow.getAlpha();
		wallpaper.run(0.02);
		assertNotEquals(alpha, service.sprite_tree_glow.getAlpha(), 0.001f);
	}

	@Test
	public void swipeEasesTheCameraTheOtherWay()
	{
		wallpaper.touch(MotionEvent.ACTION_DOWN, 400, 600);
		wallpaper.touch(MotionEvent.ACTION_MOVE, 380, 600);
		wallpaper.run(1);
		assertEquals(360 + 70, wallpaper.camera().getCenterX(), 2);
		wallpaper.run(2);
		assertEquals(360 + 180, wallpaper.camera().getCenterX(), 0.01);

		wallpaper.touch(MotionEvent.ACTION_MOVE, 370, 600);
		wallpaper.run(3);
		assertEquals(540, wallpaper.camera().getCenterX(), 0.01);

		wallpaper.touch(MotionEvent.ACTION_MOVE, 390, 600);
		wallpaper.run(3);
		assertEquals(360, wallpaper.camera().getCenterX(), 0.01);
	}

	@Test
	public void surfaceOfAnotherSizeRebuildsTheSceneAndCentresTheCamera()
	{
		wallpaper.touch(MotionEvent.ACTION_DOWN, 400, 600);
		wallpaper.touch(MotionEvent.ACTION_MOVE, 380, 600);
		wallpaper.run(1);
		Object background = service.spriteBkg_back;

		wallpaper.surface(1280, 720);
		assertNotSame(background, service.spriteBkg_back);
		assertEquals(1280, service.spriteBkg_back.getWidth(), 0);
		assertEquals(720, service.spriteBkg_back.getHeight(), 0);
		assertTrue(children(wallpaper.scene()).contains(service.spriteBkg_back));
		wallpaper.run(5);
		assertEquals(640, wallpaper.camera().getCenterX(), 0.01);
		assertEquals(360, wallpaper.camera().getCenterY(), 0.01);
	}
}
