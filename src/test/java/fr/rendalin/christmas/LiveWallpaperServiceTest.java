/*
 * Drives a started wallpaper through RunningWallpaper and checks what the service builds and keeps
 * up to date: the default scene, the Christmas countdown texts, the pulsing tree glow, camera
 * swipes and surface resizes. Each test gets a fresh wallpaper from the field initialisers, and
 * that wallpaper has already run two seconds of frames. runOn pins Calendar.getInstance to a
 * chosen day, so the date logic can be checked on fixed dates. A test that changes the default
 * time zone restores it in finally.
 */
package fr.rendalin.christmas;

import static fr.rendalin.christmas.RunningWallpaper.children;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import android.graphics.Color;
import android.view.MotionEvent;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest
{
	/**
	 * A new wallpaper is built for each test, because JUnit creates a new instance for every test
	 * method.
	 */
	private final RunningWallpaper wallpaper = new RunningWallpaper();
	private final LiveWallpaperService service = wallpaper.service;

	/** Runs a second and a half of frames with the wall clock at noon on that day. */
	private void runOn(int pYear, int pMonth, int pDay)
	{
		// CALLS_REAL_METHODS keeps every other Calendar static real, and only getInstance is
		// replaced. Closing the try block ends the mock, so later code sees the real clock.
		try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS))
		{
			// Each call returns a new calendar at noon, so changing one returned calendar cannot
			// affect the next call. pMonth is zero-based, as in Calendar.
			clock.when(Calendar::getInstance).thenAnswer(invocation -> new GregorianCalendar(pYear, pMonth, pDay, 12, 0));
			wallpaper.run(1.5);
		}
	}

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
		LocalDate today = LocalDate.now(), christmas = LocalDate.of(today.getYear(), 12, 25);
		// Counts the days from today, moving on to next year's Christmas once the 25th has passed.
		// On the 25th itself, days is 0.
		long days = ChronoUnit.DAYS.between(today, today.isAfter(christmas) ? christmas.plusYears(1) : christmas);
		String number = days == 0 ? "Merry" : String.valueOf(days), label = days == 0 ? "Christmas" : "days to go";
		assertEquals(number, service.mText.getText().toString());
		assertEquals(label, service.mText1.getText().toString());

		// Blanking both texts shows that the running frames write them again within 1.1 seconds.
		service.mText.setText("");
		service.mText1.setText("");
		wallpaper.run(1.1);
		assertEquals(number, service.mText.getText().toString());
		assertEquals(label, service.mText1.getText().toString());

		// After the 25th it counts to next year's Christmas.
		runOn(2026, Calendar.DECEMBER, 27);
		// December 27 2026 to December 25 2027 is 365 - 2 = 363 days.
		assertEquals("363", service.mText.getText().toString());
		assertEquals("days to go", service.mText1.getText().toString());

		// Whole days are counted across a daylight-saving change (Sydney's clocks go forward in October).
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
		try
		{
			runOn(2026, Calendar.JUNE, 15);
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
		// June 15 to December 25 is 15 + 31 + 31 + 30 + 31 + 30 + 25 = 193 whole days, even though
		// the Sydney clocks change in between.
		assertEquals("193", service.mText.getText().toString());
	}

	@Test
	public void christmasDayShowsItsGreetingOnLoadedFonts()
	{
		// The clock passes midnight into Christmas while the wallpaper runs.
		runOn(2026, Calendar.DECEMBER, 25);
		assertEquals("Merry", service.mText.getText().toString());
		assertEquals("Christmas", service.mText1.getText().toString());
		for (Text text : new Text[] { service.mText, service.mText1 })
			assertTrue(text.getFont().isLoaded());
		// 1280 is the test screen height, and int division gives 1280 / 18 = 71.
		assertEquals(1280 / 18, service.mText.getFont().getSize(), 0);

		// A text colour change that day rebuilds the texts on that same font.
		service.getSharedPreferences(service.SHARED_PREFS_NAME, 0).edit().putInt("text_color", Color.RED).commit();
		runOn(2026, Calendar.DECEMBER, 25);
		assertEquals("Merry", service.mText.getText().toString());
		for (Text text : new Text[] { service.mText, service.mText1 })
			assertTrue(text.getFont().isLoaded());
	}

	@Test
	public void treeGlowPulses()
	{
		float alpha = service.sprite_tree_glow.getAlpha();
		// A single short step must already move the glow's alpha by more than 0.001.
		wallpaper.run(0.02);
		assertNotEquals(alpha, service.sprite_tree_glow.getAlpha(), 0.001f);
	}

	@Test
	public void swipeEasesTheCameraTheOtherWay()
	{
		// A 20-pixel drag to the left is expected to move the camera target 180 to the right of
		// the starting centre of 360. The camera eases there at about 70 pixels a second, so it is
		// near 430 after one second and has arrived by three seconds.
		wallpaper.touch(MotionEvent.ACTION_DOWN, 400, 600);
		wallpaper.touch(MotionEvent.ACTION_MOVE, 380, 600);
		wallpaper.run(1);
		assertEquals(360 + 70, wallpaper.camera().getCenterX(), 2);
		wallpaper.run(2);
		assertEquals(360 + 180, wallpaper.camera().getCenterX(), 0.01);

		// A further 10 pixels to the left leaves the centre at 540, so the test expects the camera
		// to stop there.
		wallpaper.touch(MotionEvent.ACTION_MOVE, 370, 600);
		wallpaper.run(3);
		assertEquals(540, wallpaper.camera().getCenterX(), 0.01);

		// Dragging 20 pixels back to the right returns the centre to 360.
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
		// Kept so the test can show that the resize replaces the background sprite rather than
		// resizing it.
		Object background = service.spriteBkg_back;

		// On a landscape surface the new background must fill 1280x720, and the camera must settle
		// at its middle, 640,360, whatever the earlier swipe did.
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
