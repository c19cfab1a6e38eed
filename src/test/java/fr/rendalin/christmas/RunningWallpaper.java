/*
 * Takes the engine through the callbacks Android sends a wallpaper, in order: created, surface
 * created, surface changed to 720x1280, then visible. Two seconds of frames then run, so tests
 * start from a settled scene. Frames run by advancing Robolectric's main looper clock, so the
 * tasks the service posts there run as that time passes.
 */
package fr.rendalin.christmas;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;

/** Plays the wallpaper picker's part: starts the service on a 720x1280 screen and shows its engine. */
class RunningWallpaper
{
	final LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
	final WallpaperService.Engine engine = service.onCreateEngine();

	RunningWallpaper()
	{
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		surface(720, 1280);
		engine.onVisibilityChanged(true);
		run(2);
	}

	void surface(int pWidth, int pHeight)
	{
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, pWidth, pHeight);
	}

	/** Runs the frames of that many seconds. */
	void run(double pSeconds)
	{
		// The time is truncated to whole milliseconds, so 0.02 becomes 20 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	void touch(int pAction, float pX, float pY)
	{
		// Down time, event time and meta state are all 0; only the action and the point vary.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, pAction, pX, pY, 0));
	}

	Scene scene()
	{
		return service.getEngine().getScene();
	}

	SmoothCamera camera()
	{
		return service.getEngine().getCamera();
	}

	static List<Entity> children(Entity pEntity)
	{
		List<Entity> children = new ArrayList<>();
		for (int i = 0; i < pEntity.getChildCount(); i++)
			children.add(pEntity.getChildByIndex(i));
		return children;
	}
}
