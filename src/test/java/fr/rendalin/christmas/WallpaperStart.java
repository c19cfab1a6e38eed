/*
 * Starts a wallpaper through RunningWallpaper and prints the scene's children in index order, then
 * the two HUD texts with their font and colour, then the touch effect after a touch at the screen
 * centre. It asserts nothing; the output is there to be read.
 */
package fr.rendalin.christmas;

import java.util.Locale;

import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the wallpaper as the picker would (README: mvn -B test -Dtest=WallpaperStart) and
 * prints what it then shows, and the touch shine after a touch. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart
{
	@Test
	public void start()
	{
		RunningWallpaper wallpaper = new RunningWallpaper();
		System.out.println("Scene, in draw order:");
		for (int i = 0; i < wallpaper.scene().getChildCount(); i++)
			System.out.println("  " + describe(wallpaper.scene().getChildByIndex(i)));
		for (Text text : new Text[] { wallpaper.service.mText, wallpaper.service.mText1 })
			System.out.println(String.format(Locale.ROOT, "HUD text \"%s\" in %s, colour %.3f %.3f %.3f", text.getText(), text.getFont().getFile(), text.getRed(), text.getGreen(), text.getBlue()));
		wallpaper.touch(MotionEvent.ACTION_DOWN, 360, 640);
		System.out.println("After a touch at 360,640: " + describe(wallpaper.service.touchEffect));
	}

	private static String describe(Entity pEntity)
	{
		// An anonymous subclass has an empty simple name, so its superclass's name is printed
		// instead.
		String kind = pEntity.getClass().isAnonymousClass() ? pEntity.getClass().getSuperclass().getSimpleName() : pEntity.getClass().getSimpleName();
		String look = "";
		// A sprite prints its texture, position and size. Another entity with children prints
		// their count and describes only its first child, recursively.
		if (pEntity instanceof Sprite)
		{
			Sprite sprite = (Sprite) pEntity;
			look = String.format(Locale.ROOT, " %s at %.0f,%.0f size %.0fx%.0f", texture(sprite.getTextureRegion()), sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
		}
		else if (pEntity.getChildCount() > 0)
			look = " of " + pEntity.getChildCount() + " x (" + describe(pEntity.getChildByIndex(0)) + ")";
		return kind + look + String.format(Locale.ROOT, " alpha %.2f Z %d", pEntity.getAlpha(), pEntity.getZIndex());
	}

	private static String texture(ITextureRegion pRegion)
	{
		// A region with no file is printed as a gradient of its two colours, each in eight hex
		// digits.
		return pRegion.getFile() != null ? pRegion.getFile() : String.format("gradient #%08X to #%08X", pRegion.getFromColor(), pRegion.getToColor());
	}
}
