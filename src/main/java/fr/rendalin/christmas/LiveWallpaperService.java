/*
 * Runs an AndEngine live wallpaper that draws a chosen background, drifting light particles, a
 * tree with a pulsing glow, and a countdown to the 25th of December. onCreateEngineOptions sizes
 * the camera and HUD from the display. onCreateResources reads the preferences and loads the
 * textures and fonts through AtlasesLoad(false). onCreateScene registers a per-frame handler and
 * builds the entities with LoadResources(false). When preferences change,
 * onSharedPreferenceChanged swaps the background and tree at once under the engine lock, but for
 * particles, touch effect and texts it only raises static flags that the per-frame handler acts on
 * during the next update.
 */
package fr.rendalin.christmas;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.LinearGradientFillBitmapTextureAtlasSourceDecorator;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;
import org.andengine.util.HorizontalAlign;

/**
 * The service is its own preference listener: it registers in onCreateResources and unregisters in
 * onDestroy. Its package-private fields are shared by the engine callbacks, the per-frame handler,
 * the one-second timer and the listener.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener
{

	/**
	 * Camera that touch moves pan; its bounds are set in LoadResources(false) and its surface in
	 * onSurfaceChanged.
	 */
	private SmoothCamera mCamera;
	private Scene mScene;

	/**
	 * The display is measured first because the camera size depends on screenWidth and
	 * screenHeight. The last three SmoothCamera arguments are its maximum X and Y velocities and
	 * its maximum zoom change. The HUD is attached here, so texts added to mhud stay fixed on
	 * screen while the scene pans.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		getScreenWidthHeight();
		mCamera = new SmoothCamera(0, 0, screenWidth, screenHeight, 70, 70, 5);
		mCamera.setCenterDirect(screenWidth / 2, screenHeight / 2);
		mCamera.setResizeOnSurfaceSizeChanged(true);
		mCamera.setHUD(mhud);
		mhud.setPosition(0, 0);
		// true asks for full screen. FillResolutionPolicy stretches the camera over the whole
		// surface.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);
		engineOptions.getRenderOptions().setDithering(true);
		return engineOptions;
	}

	/**
	 * Default without an alpha byte; Color.red, green and blue read only the low three bytes, so
	 * the alpha byte is never used. It is replaced by the "text_color" preference in
	 * onCreateResources.
	 */
	public static int pref_text_color = 0xFFFFFF;
	/**
	 * Raised by the listener, by the timer and by gettime. The per-frame handler then rebuilds
	 * both texts and the timer, and lowers the flag.
	 */
	public static boolean m_pref_text_color = false;
	static boolean back_flag = false;
	/**
	 * Kept so that onDestroy can unregister the listener from the same preferences object.
	 */
	private static SharedPreferences mPrefs = null;
	/**
	 * Name of the private preferences file read in onCreateResources.
	 */
	public final String SHARED_PREFS_NAME = "cityLiveWallpaper";

	public static int pref_particle_color = Color.WHITE;
	/**
	 * Raised when the particle colour or intensity changes; the per-frame handler then rebuilds
	 * pl1 to pl3.
	 */
	public static boolean m_pref_particle_color = false;
	public static int pref_touch_color = Color.WHITE;
	/**
	 * Raised when the touch colour or the touch on/off setting changes; the per-frame handler then
	 * rebuilds touchEffect.
	 */
	public static boolean m_pref_touch_color = false;

	/**
	 * Preferences are read into the fields before AtlasesLoad, because the background, tree and
	 * font choices depend on mback, treeNoSelect and mstyle. backPref, StylePref and treePref are
	 * stored as strings and parsed with Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException out of this method.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
	{
		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);

		mback = Integer.parseInt(mPrefs.getString("backPref", "10"));
		part_Q = mPrefs.getInt("intensity", 50);
		// The key "paricle_color" must stay identical to the one read in
		// onSharedPreferenceChanged.
		pref_particle_color = mPrefs.getInt("paricle_color", Color.WHITE);
		pref_touch_color = mPrefs.getInt("touch_color", Color.WHITE);
		scroll = mPrefs.getBoolean("scroll", true);
		touch = mPrefs.getBoolean("TouchOnOffPref", true);
		mstyle = Integer.parseInt(mPrefs.getString("StylePref", "0"));
		pref_text_color = mPrefs.getInt("text_color", pref_text_color);
		treeNoSelect = Integer.parseInt(mPrefs.getString("treePref", "4"));

		// Every field now equals its stored value, so each comparison in the listener is false and
		// the call only takes and releases the engine lock. It must stay that way, because the
		// changed-value branches reach atlas9 and mScene, which do not exist yet at this point.
		onSharedPreferenceChanged(mPrefs, "");
		back_flag = false;
		// Creates and loads every atlas and both fonts. LoadResources(false), run later in
		// onCreateScene, builds its sprites from these regions.
		AtlasesLoad(false);
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void _onTouch(MotionEvent pSceneTouchEvent) {

		// Each event goes to pl1, pl2 and touchEffect with x shifted by the camera offset, which
		// turns screen x into scene x after panning. The particle layers get y flipped as
		// screenHeight minus y, while the touch effect gets y as reported.
		if(pSceneTouchEvent!=null)
		{
			// Example: screenWidth 1080 and camera centre 810 give an offset of 270, so a touch at
			// x 100 reaches the layers at x 370.
			final float cameraOffset = mCamera.getCenterX()-screenWidth/2;

			// pl1 and pl2 react to touches only while the scroll preference is on. pl3 and pl4
			// receive no touches.
			if(pl1!=null && scroll==true)
				pl1.touch(pSceneTouchEvent.getX()+cameraOffset,screenHeight-pSceneTouchEvent.getY());

			if(pl2!=null && scroll==true)
				pl2.touch(pSceneTouchEvent.getX()+cameraOffset,screenHeight-pSceneTouchEvent.getY());

			if(touchEffect!=null)
				touchEffect.touch(pSceneTouchEvent.getX()+cameraOffset,pSceneTouchEvent.getY());

			// A press only records the start point.
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				mTouchX = pSceneTouchEvent.getX();
				mTouchY = pSceneTouchEvent.getY();
			}
			// On a move, the horizontal step since the last event picks the pan direction and speed.
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE)
			{
				float x = pSceneTouchEvent.getX();
				float y = pSceneTouchEvent.getY();
				float dx = x - mTouchX;     
				mTouchX = x;
				mTouchY = y;
				// A finger moving left (negative dx) sets panRight. The speed is the fraction of
				// the screen width moved, times 5. A step of -54 px on a 1080 px screen gives 0.25
				// and pans; a 10 px step gives about 0.046 and is ignored by smoothMoveCamera.
				if (dx < 0)
					smoothMoveCamera(true, (-1*(dx/screenWidth) * 5) );
				else
					smoothMoveCamera(false, ((dx/screenWidth) * 5) );
			}
			// The base class sees the event only when it is non-null.
			super._onTouch(pSceneTouchEvent);
		}
	}

	/**
	 * Null while the touch preference is off; every use checks for null.
	 */
	Touch touchEffect;
	boolean touch;
	/**
	 * Last finger position, updated on press and on every move, so dx is the step since the
	 * previous event, not since the press.
	 */
	float mTouchX = 0, mTouchY = 0;

	/**
	 * Pans the camera a quarter screen. panRight is true when the finger moved left, and the camera
	 * then moves right. The SmoothCamera eases toward the target instead of jumping.
	 */
	void smoothMoveCamera(boolean panRight, float speed) {

		// With the factor of 5 applied in _onTouch, this threshold ignores steps under 2% of the
		// screen width, for example under 21.6 px on a 1080 px screen.
		if (speed < 0.1f)
			return;

		float currentCenterX = mCamera.getCenterX();
		float currentCenterY = mCamera.getCenterY();

		// shift the camera a quarter screen in the swipe direction
		float targetCenterX   = panRight ? (currentCenterX + screenWidth/4) :
			currentCenterX - screenWidth/4;    
			mCamera.setCenter(targetCenterX, currentCenterY);
	}

	/**
	 * Fills screenWidth and screenHeight in pixels from the default display. onSurfaceChanged
	 * later replaces them if the surface size differs.
	 */
	void getScreenWidthHeight()
	{
		Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics= new DisplayMetrics();   
		defaultDisplay.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * true detaches every scene and HUD entity, clears the references and drops the refresh timer.
	 * false rebuilds them from the textures and fonts already loaded. Callers run true then false
	 * to rebuild the scene.
	 */
	void LoadResources(final boolean unload)
	{
		if(unload)
		{
			// Each entity is detached and nulled, so the null checks in _onTouch, the timer and
			// the per-frame handler treat it as absent. Textures and fonts stay loaded for the
			// rebuild.
			if(spriteBkg_back!=null){ spriteBkg_back.detachSelf();spriteBkg_back=null;}
			if (sprite_shinelight1!=null){ sprite_shinelight1.detachSelf();sprite_shinelight1=null;}	
			if (sprite_shinelight2!=null){ sprite_shinelight2.detachSelf();sprite_shinelight2=null;}

			if (sprite_black!=null) { sprite_black.detachSelf();sprite_black = null;}

			if (touchEffect!=null){touchEffect.detachSelf();touchEffect=null;}
			if (pl1!=null){ pl1.detachSelf();pl1=null;}
			if (pl2!=null){ pl2.detachSelf();pl2=null;}
			if (pl3!=null){ pl3.detachSelf();pl3=null;}
			if (pl4!=null){ pl4.detachSelf();pl4=null;}
			if (sprite_tree!=null){ sprite_tree.detachSelf();sprite_tree=null;}
			if (sprite_tree_glow!=null){ sprite_tree_glow.detachSelf();sprite_tree_glow=null;}
			if (particleSnowflake!=null){ particleSnowflake.detachSelf();particleSnowflake=null;}
			if (mText!=null){ mText.detachSelf();mText=null;}
			if (mText1!=null){ mText1.detachSelf();mText1=null;}
			// LoadResources(false) registers a new refresh timer.
			mScene.unregisterUpdateHandler(timerHandler);

		}else{
			// Tree size. In portrait the tree takes 75% of each side: 1080x1920 gives W 810 and H
			// 1440. In landscape it takes half of each side with the sides swapped: 1920x1080
			// gives W 540 and H 960, which keeps the tall shape.
			if(screenWidth<screenHeight)
			{
				W = screenWidth*(0.75f);
				H = screenHeight*(0.75f);
			}else{
				W = screenHeight*(0.5f);
				H = screenWidth*(0.5f);
			}

			// sprite_black draws background.jpg (regionBkg_back) at z 0 with normal alpha
			// blending, as the bottom layer.
			sprite_black = new Sprite(0, 0, screenWidth, screenHeight, regionBkg_back, this.getVertexBufferObjectManager());
			sprite_black.setZIndex(0);
			sprite_black.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			mScene.attachChild(sprite_black);

			// spriteBkg_back draws the chosen image or gradient at z 50 with additive blending
			// (GL_ONE as the destination factor). It therefore lightens the particles and tree
			// beneath it instead of hiding them, and it stays below the touch effect at z 55.
			spriteBkg_back = new Sprite(0, 0, screenWidth, screenHeight, backgroundGradientTextureRegion, this.getVertexBufferObjectManager());
			spriteBkg_back.setZIndex(50);
			spriteBkg_back.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			mScene.attachChild(spriteBkg_back);

			mCamera.setBoundsEnabled(true);
			// setBounds takes min x, min y, max x, max y. Here x runs from 0 to the width of
			// sprite_black, and y is pinned at screenHeight/2 for both ends, so vertical panning
			// is impossible.
			mCamera.setBounds(0, screenHeight/2,  sprite_black.getWidth(), screenHeight/2);

			// create a new ParticleLight
			pl1 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),  spriteBkg_back.getHeight(),region_light1,getVertexBufferObjectManager(),pref_particle_color);
			pl1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			pl1.setZIndex(20);
			mScene.attachChild(pl1);

			pl2 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),  spriteBkg_back.getHeight(),region_light2,getVertexBufferObjectManager(),pref_particle_color);
			pl2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			pl2.setZIndex(20);
			mScene.attachChild(pl2);

			pl3 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),  spriteBkg_back.getHeight(),region_light3,getVertexBufferObjectManager(),pref_particle_color);
			pl3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			pl3.setZIndex(20);
			mScene.attachChild(pl3);

			// pl4 uses a fixed count of 30 and white, so the intensity and particle colour
			// preferences never affect it.
			pl4 = new ParticleLight_Large(30, 0, spriteBkg_back.getWidth(),  spriteBkg_back.getHeight(),region_shinelight,getVertexBufferObjectManager(),Color.WHITE);
			pl4.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			pl4.setZIndex(20);
			mScene.attachChild(pl4);

			// Run before the texts are built, so they start with the current countdown rather than
			// the field defaults.
			gettime();

			// The first line uses the big font mFont1 at 65% of the screen height and wraps by
			// letters within the screen width, with room for 1000 characters. Dividing by 256f
			// maps 255 to about 0.996; for example, 0xFF8000 becomes red 0.996, green 0.5 and blue
			// 0.
			mText = new Text(0, screenHeight  * 0.65f, mFont1, text, 1000, new TextOptions(AutoWrap.LETTERS, screenWidth, HorizontalAlign.CENTER, 0),getVertexBufferObjectManager());
			mText.setColor(Color.red(pref_text_color)/256f,Color.green(pref_text_color)/256f,Color.blue(pref_text_color)/256f);
			mhud.attachChild(mText);

			// The second line, in the small font, is placed directly under the first using the
			// first line's measured height.
			mText1 = new Text(0, screenHeight  * 0.65f+mText.getHeight(), mFont, text1, 1000, new TextOptions(AutoWrap.LETTERS, screenWidth, HorizontalAlign.CENTER, 0),getVertexBufferObjectManager());
			mText1.setColor(Color.red(pref_text_color)/256f,Color.green(pref_text_color)/256f,Color.blue(pref_text_color)/256f);
			mhud.attachChild(mText1);

			// Repeats every second, refreshing both strings from gettime. If both texts are gone,
			// it raises the flag instead, so the per-frame handler rebuilds them.
			timerHandler = new TimerHandler(1.0f, true,new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler)
				{
					gettime();
					if(mText == null && mText1 == null)
					{
						m_pref_text_color = true;
					}else{
						mText.setText(text);
						mText1.setText(text1);
					}
				}
			});
			mScene.registerUpdateHandler(timerHandler);

			// z 55 puts the touch effect above the additive background at 50.
			if(touch)
			{
				touchEffect = new TouchShine(screenWidth ,regionTouchShine, this.getVertexBufferObjectManager(),pref_touch_color);
				touchEffect.setZIndex(55);
				mScene.attachChild(touchEffect);
			}


			if (isTree)
			{
				// The tree is centred horizontally and raised by H/1.5. Example at 1080x1920 with
				// W 810 and H 1440: x = 540 - 405 = 135, y = 960 - 960 = 0.
				sprite_tree = new Sprite(screenWidth/2 -  W / 2, screenHeight/2 - H / 1.5f, W, H, region_tree, this.getVertexBufferObjectManager());
				sprite_tree.setZIndex(20);
				sprite_tree.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				mScene.attachChild(sprite_tree);

				// The glow uses the same size and position as the tree, taken from the tree sprite
				// just built.
				sprite_tree_glow = new Sprite(screenWidth/2 - sprite_tree.getWidth() / 2, screenHeight/2 - sprite_tree.getHeight() / 1.5f, W, H, region_tree_glow,this.getVertexBufferObjectManager())
				{
					boolean alphaRising = true;
					float alpha = 0;
					@Override
					protected void onManagedUpdate(float pSecondsElapsed)
					{
						// Alpha moves by 0.02 on each update rather than per second, so a full
						// fade takes 50 updates each way; pSecondsElapsed does not affect the
						// rate. At 60 updates a second, one cycle up and down lasts about 1.7 s.
						if(alphaRising) {
							alpha += 0.02f;
							if(alpha >= 1.0f) {
								alpha = 1.0f;
								alphaRising = false;
							}
						}else{
							alpha -= 0.02f;
							if(alpha <= 0.0f) {
								alpha = 0.0f;
								alphaRising = true;
							}
						}
						this.setAlpha(alpha);
						super.onManagedUpdate(pSecondsElapsed);
					}
				};
				sprite_tree_glow.setZIndex(21);
				sprite_tree.setBlendingEnabled(true);
				sprite_tree_glow.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				mScene.attachChild(sprite_tree_glow);
			}
			// Children were attached out of z order, so sorting is needed for the z indices to
			// decide the drawing order.
			mScene.sortChildren();
		}
	}

	/**
	 * Sets text and text1 to the whole-day distance from today to day 25 of month 12 of the
	 * current year, or of the next year once that day has passed.
	 */
	public void gettime()
	{
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
		Date date = null;
		// Formatting today with a date-only pattern and parsing it back drops the time of day, so
		// d1 is midnight today in the default time zone.
		try { date = sdf.parse(sdf.format(Calendar.getInstance().getTime())); } catch (ParseException e) { e.printStackTrace(); }
		cal1.setTime(date);

		// The year is appended to the "2512" day-month prefix and parsed with the same ddMMyyyy
		// pattern: the current year, or the next one once the 25th of December has passed.
		try { date = sdf.parse("2512"+(cal1.get(Calendar.YEAR) + (cal1.get(Calendar.MONTH) == Calendar.DECEMBER && cal1.get(Calendar.DAY_OF_MONTH) > 25 ? 1 : 0))); } catch (ParseException e) { e.printStackTrace(); }
		cal2.setTime(date);
		Date d1 = cal1.getTime();
		Date d2 = cal2.getTime();

		// Milliseconds divided by 86,400,000 and rounded, as a daylight-saving change makes a day
		// an hour shorter or longer. Five days before, the text is "5".
		String timeRemaining = String.valueOf(Math.abs(Math.round((d1.getTime() - d2.getTime())/(1000*60*60*24.0))));
		System.out.println("timer::::::::::::::::::::::::::::::::::::"+timeRemaining);

		// This is zero only on the 25th of December itself, since from the 26th the target is next
		// year. On the 24th the text is "1"; on the 26th it counts to next year's 25th.
		if(Math.abs(Math.round((d1.getTime() - d2.getTime())/(1000*60*60*24.0)))==0)
		{
			// One-shot guard. The big font is unloaded and both texts then share mFont, which is
			// never unloaded here. Texts that still use the big font are first rebuilt by the
			// per-frame handler, which sets the guard back to true and calls this again.
			if(mfontload)
			{
				text = "Merry";
				text1 = "Christmas";
				// While mText exists the big font is still in use, so this only raises the flag;
				// text and text1 already hold the greeting for the rebuild.
				if(mText!=null)
					m_pref_text_color = true;
				else{
					// The identity check stops the shared small font from being unloaded when
					// mFont1 already points to it.
					if(mFont1!=null && mFont1!=mFont)
					{mFont1.unload();mFont1=null;}
					mFont1 = mFont;
					mfontload = false;
				}
			}
		}else{
			// On the 25th with the guard already lowered, neither string is assigned, so the
			// greeting set earlier stays.
			text = timeRemaining;
			text1 = "days to go" ;
		}
	}

	private BitmapTextureAtlas atlas_light1;
	ITextureRegion region_light1;
	private BitmapTextureAtlas atlas_light2;
	ITextureRegion region_light2;
	private BitmapTextureAtlas atlas_light3;
	ITextureRegion region_light3;

	/**
	 * pl1 to pl3 are rebuilt whenever the particle settings change; pl4 is rebuilt only by
	 * LoadResources.
	 */
	ParticleLight pl1,pl2,pl3;
	ParticleLight_Large pl4;
	ParticleSnowflakes particleSnowflake;

	/**
	 * Pixel size, first from the display metrics and then from the surface size passed to
	 * onSurfaceChanged.
	 */
	int screenHeight,screenWidth;

	/**
	 * atlas9 receives the generated gradient and atlas9_1 the image backgrounds; for a given
	 * mback, only one of them receives a region.
	 */
	private BitmapTextureAtlas atlas9,atlas9_1;
	TextureRegion backgroundGradientTextureRegion;

	/**
	 * regionBkg_back holds background.jpg and is drawn by sprite_black, while spriteBkg_back draws
	 * backgroundGradientTextureRegion.
	 */
	ITextureRegion regionBkg_back;
	Sprite spriteBkg_back;

	/**
	 * Assigned twice in AtlasesLoad(false), first for background.jpg and then for line.png, so
	 * afterwards it refers to the line.png atlas.
	 */
	private BitmapTextureAtlas atlas11;

	private BitmapTextureAtlas atlas1;
	ITextureRegion regionTouchShine;

	Sprite sprite_black;


	/**
	 * Gates building the tree sprites in LoadResources and in the listener.
	 */
	boolean isTree = true;
	/**
	 * Computed in LoadResources(false). The listener reuses the last values when it rebuilds the
	 * tree after a tree change.
	 */
	float W,H;
	private BitmapTextureAtlas atlas_tree,atlas_tree_glow;
	Sprite sprite_tree,sprite_tree_glow;
	ITextureRegion region_tree,region_tree_glow;

	int mSnowType = 0;
	int mSnowQuantity = 1;
	int mSnowSpeed = 1;
	/**
	 * Background index from "backPref": 0 to 16 pick the images "1.jpg" to "17.jpg", and values
	 * above 16 pick a gradient pair. The default "10" loads "11.jpg".
	 */
	int mback = 0;

	ITextureRegion region_shinelight;
	Sprite sprite_shinelight1,sprite_shinelight2;

	/**
	 * The one-second refresh timer. It is replaced by the per-frame handler and unregistered by
	 * LoadResources(true).
	 */
	TimerHandler timerHandler;

	Text mText,mText1;
	/**
	 * mFont is sized at screenHeight/18 and mFont1 at screenHeight/8, for example 106 and 240 px
	 * on a 1920 px screen. After the greeting swap in gettime, both may refer to the same font.
	 */
	Font mFont,mFont1;
	/**
	 * Shown only until gettime first runs.
	 */
	String text = "22";
	String text1 = "days to go";

	/**
	 * Created with the service so that onCreateEngineOptions can attach it to the camera before
	 * any scene exists.
	 */
	HUD mhud = new HUD();

	/**
	 * false creates and loads every texture atlas and both fonts. true detaches the tree, texts
	 * and snowflakes, then unloads, clears and nulls the background, light and tree atlases;
	 * atlas1 and the fonts are left as they are.
	 */
	void AtlasesLoad(boolean unload) {

		// Asset names below resolve under "gfx/"; fonts use their own base path, set further down.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		if (unload)
		{
			if (sprite_tree!=null) { sprite_tree.detachSelf() ; sprite_tree = null; } 
			if (sprite_tree_glow!=null) { sprite_tree_glow.detachSelf() ; sprite_tree_glow = null; }
			if (mText!=null) { mText.detachSelf() ; mText = null; }
			if (mText1!=null) { mText1.detachSelf() ; mText1 = null; }
			if (particleSnowflake!=null){ particleSnowflake.detachSelf();particleSnowflake=null;}


			// Each atlas is unloaded from the GPU, emptied of sources and nulled, so the null
			// checks see it as gone.
			if (atlas9!=null){atlas9.unload();atlas9.clearTextureAtlasSources();atlas9 = null;}
			if (atlas9_1!=null){atlas9_1.unload();atlas9_1.clearTextureAtlasSources();atlas9_1 = null;}
			if (atlas11!=null){atlas11.unload();atlas11.clearTextureAtlasSources();atlas11 = null;}

			if (atlas_light1!=null){atlas_light1.unload();atlas_light1.clearTextureAtlasSources();atlas_light1 = null;}
			if (atlas_light2!=null){atlas_light2.unload();atlas_light2.clearTextureAtlasSources();atlas_light2 = null;}
			if (atlas_light3!=null){atlas_light3.unload();atlas_light3.clearTextureAtlasSources();atlas_light3 = null;}

			if (atlas_tree!=null) { atlas_tree.unload(); atlas_tree.clearTextureAtlasSources(); atlas_tree = null; }
			if (atlas_tree_glow!=null) { atlas_tree_glow.unload(); atlas_tree_glow.clearTextureAtlasSources(); atlas_tree_glow = null; }

		}else{
			// The 2x512 size matches the empty gradient source below, which fills the atlas
			// exactly; the sprite stretches this thin strip over the whole screen.
			atlas9 = new BitmapTextureAtlas(this.getTextureManager(), 2, 512, TextureOptions.NEAREST);
			atlas9_1 = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// Gradient table: 17 to 24 map to from_color10 through from_color17, 25 to 33 map to
			// from_color1 through from_color9, and anything above 33 falls back to pair 10. For
			// example, 20 selects pair 13. The listener repeats the same mapping.
			if(mback > 16)
			{
				if(mback == 17){from = from_color10; to = to_color10;}    
				else if(mback == 18){from = from_color11; to = to_color11;} 
				else if(mback == 19){from = from_color12; to = to_color12;} 
				else if(mback == 20){from = from_color13; to = to_color13;} 
				else if(mback == 21){from = from_color14; to = to_color14;} 
				else if(mback == 22){from = from_color15; to = to_color15;} 
				else if(mback == 23){from = from_color16; to = to_color16;} 
				else if(mback == 24){from = from_color17; to = to_color17;} 
				else if(mback == 25){from = from_color1; to = to_color1;} 
				else if(mback == 26){from = from_color2; to = to_color2;} 
				else if(mback == 27){from = from_color3; to = to_color3;} 
				else if(mback == 28){from = from_color4; to = to_color4;} 
				else if(mback == 29){from = from_color5; to = to_color5;} 
				else if(mback == 30){from = from_color6; to = to_color6;} 
				else if(mback == 31){from = from_color7; to = to_color7;} 
				else if(mback == 32){from = from_color8; to = to_color8;} 
				else if(mback == 33){from = from_color9; to = to_color9;} 
				else {from = from_color10; to = to_color10;} 

				// An empty 2x512 source is painted with a linear gradient running from 'from' at
				// the bottom to 'to' at the top, and placed at 0,0 of atlas9.
				EmptyBitmapTextureAtlasSource bitmap = new EmptyBitmapTextureAtlasSource(2, 512);
				LinearGradientFillBitmapTextureAtlasSourceDecorator gradientBitmap = new LinearGradientFillBitmapTextureAtlasSourceDecorator(bitmap,new RectangleBitmapTextureAtlasSourceDecoratorShape(),from,to,LinearGradientFillBitmapTextureAtlasSourceDecorator.LinearGradientDirection.BOTTOM_TO_TOP);
				backgroundGradientTextureRegion = TextureRegionFactory.createFromSource(atlas9, gradientBitmap , 0, 0);
			}else{
				// Each index from 0 to 16 loads the image numbered one higher, at 0,0 of atlas9_1.
				if(mback == 0){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "1.jpg", 0, 0); } 
				else if(mback == 1){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "2.jpg", 0, 0); } 
				else if(mback == 2){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "3.jpg", 0, 0); } 
				else if(mback == 3){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "4.jpg", 0, 0); } 
				else if(mback == 4){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "5.jpg", 0, 0); } 
				else if(mback == 5){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "6.jpg", 0, 0); } 
				else if(mback == 6){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "7.jpg", 0, 0); } 
				else if(mback == 7){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "8.jpg", 0, 0); } 
				else if(mback == 8){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "9.jpg", 0, 0); } 
				else if(mback == 9){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "10.jpg", 0, 0); } 
				else if(mback == 10){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "11.jpg", 0, 0); } 
				else if(mback == 11){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "12.jpg", 0, 0); } 
				else if(mback == 12){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "13.jpg", 0, 0); } 
				else if(mback == 13){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "14.jpg", 0, 0); } 
				else if(mback == 14){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "15.jpg", 0, 0); } 
				else if(mback == 15){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "16.jpg", 0, 0); } 
				else if(mback == 16){ backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "17.jpg", 0, 0); } 
			}

			// Both atlases are loaded even though only one of them holds a region for the current
			// background.
			atlas9.load();
			atlas9_1.load();

			atlas11 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas11, this, "background.jpg", 0, 0);

			atlas11.load();

			// Each bokeh texture gets its own 115x115 atlas, used by one of pl1 to pl3.
			atlas_light1 = new BitmapTextureAtlas(this.getTextureManager(), 115,115, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_light1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_light1, this, "bokeh1.png", 0, 0);
			atlas_light1.load();

			atlas_light2 = new BitmapTextureAtlas(this.getTextureManager(), 115,115, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_light2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_light2, this, "bokeh2.png", 0, 0);
			atlas_light2.load();

			atlas_light3 = new BitmapTextureAtlas(this.getTextureManager(), 115,115, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_light3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_light3, this, "bokeh3.png", 0, 0);
			atlas_light3.load();

			atlas1 = new BitmapTextureAtlas(this.getTextureManager(), 32, 32,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas1, this, "particle.png", 0, 0);
			atlas1.load();

			// line.png supplies the texture of pl4.
			atlas11 = new BitmapTextureAtlas(this.getTextureManager(), 37, 144, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_shinelight = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas11, this, "line.png", 0, 0);
			atlas11.load();
			
			atlas_tree = new BitmapTextureAtlas(this.getTextureManager(),724,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			atlas_tree_glow = new BitmapTextureAtlas(this.getTextureManager(),724,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// treeNoSelect 0 to 4 select trees "01" to "05", and any other value selects "06"; the
			// default "4" gives "05". Each tree has a matching glow image in a separate atlas of
			// the same size.
			if(treeNoSelect == 0)
			{
				region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "01.png", 0, 0);
				region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "01_glow.png", 0, 0);
			}else if(treeNoSelect == 1){
				region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "02.png", 0, 0);
				region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "02_glow.png", 0, 0);
			}else if(treeNoSelect == 2){
				region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "03.png", 0, 0);
				region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "03_glow.png", 0, 0);
			}else if(treeNoSelect == 3){
				region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "04.png", 0, 0);
				region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "04_glow.png", 0, 0);
			}else if(treeNoSelect == 4){
				region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "05.png", 0, 0);
				region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "05_glow.png", 0, 0);
			}else{
				region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "06.png", 0, 0);
				region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "06_glow.png", 0, 0);
			}
			atlas_tree.load();
			atlas_tree_glow.load(); 
	
			FontFactory.setAssetBasePath("fonts/");
			// Style 0 and 1 pick the first two font files, and any other value picks the third.
			// Each style loads one file at two sizes.
			if(mstyle == 0)
			{
				mFont = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 1024, 256, TextureOptions.BILINEAR,getAssets(), "christmas_1.ttf", screenHeight/18, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
				mFont1 = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 512, 256, TextureOptions.BILINEAR,getAssets(), "christmas_1.ttf", screenHeight/8, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
			}else if(mstyle == 1){
				mFont = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 1024, 256, TextureOptions.BILINEAR,getAssets(), "christmas_2.ttf", screenHeight/18, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
				mFont1 = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 512, 256, TextureOptions.BILINEAR,getAssets(), "christmas_2.ttf", screenHeight/8, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
			}else{
				mFont = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 1024, 256, TextureOptions.BILINEAR,getAssets(), "christmas_3.ttf", screenHeight/18, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
				mFont1 = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 512, 256, TextureOptions.BILINEAR,getAssets(), "christmas_3.ttf", screenHeight/8, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
			}
			mFont.load();
			mFont1.load();
		}

	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		// The handler is registered on the engine and runs on every engine update, so flag-driven
		// rebuilds happen on the update thread. FPSLogger serves only as an update handler here:
		// onUpdate is overridden without calling super, and reset does nothing.
		mEngine.registerUpdateHandler(new FPSLogger()
		{
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				// With touch off, the old effect is only removed; with touch on, it is rebuilt
				// with the current pref_touch_color.
				if(m_pref_touch_color)
				{
					if (touchEffect!=null){touchEffect.detachSelf();touchEffect=null;}

					if(touch)
					{
						touchEffect = new TouchShine(screenWidth ,regionTouchShine, getVertexBufferObjectManager(),pref_touch_color);
						touchEffect.setZIndex(55);
						mScene.attachChild(touchEffect);
					}
					mScene.sortChildren();

					m_pref_touch_color = false;
				}

				// Rebuilds the three light layers with the current part_Q and pref_particle_color;
				// pl4 is left alone.
				if(m_pref_particle_color)
				{
					// detach old particle view
					if (pl1!=null){ pl1.detachSelf();pl1=null;}
					if (pl2!=null){ pl2.detachSelf();pl2=null;}
					if (pl3!=null){ pl3.detachSelf();pl3=null;}

					pl1 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),  spriteBkg_back.getHeight(),region_light1,getVertexBufferObjectManager(),pref_particle_color);
					pl1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					pl1.setZIndex(20);
					mScene.attachChild(pl1);

					pl2 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),  spriteBkg_back.getHeight(),region_light2,getVertexBufferObjectManager(),pref_particle_color);
					pl2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					pl2.setZIndex(20);
					mScene.attachChild(pl2);

					pl3 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),  spriteBkg_back.getHeight(),region_light3,getVertexBufferObjectManager(),pref_particle_color);
					pl3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					pl3.setZIndex(20);
					mScene.attachChild(pl3);

					mScene.sortChildren();
					m_pref_particle_color = false ;
				}

				if(m_pref_text_color)
				{
					if(mText!=null){mText.detachSelf();mText = null;}
					if(mText1!=null){mText1.detachSelf();mText1 = null;}

					// The old timer is unregistered before a new one is made, so only one refresh
					// runs at a time.
					mScene.unregisterUpdateHandler(timerHandler);

					if (timerHandler!=null)
					{
						timerHandler.reset();
						timerHandler = null;
					}

					// Re-arms the guard. The texts are now null, so gettime may swap the big font
					// for the small one on the 25th before the texts are rebuilt with mFont1.
					mfontload = true;
					gettime();

					mText = new Text(0, screenHeight  * 0.65f, mFont1, text, 1000, new TextOptions(AutoWrap.LETTERS, screenWidth, HorizontalAlign.CENTER, 0),getVertexBufferObjectManager());
					mText.setColor(Color.red(pref_text_color)/256f,Color.green(pref_text_color)/256f,Color.blue(pref_text_color)/256f);
					mhud.attachChild(mText);

					mText1 = new Text(0, screenHeight  * 0.65f+mText.getHeight(), mFont, text1, 1000, new TextOptions(AutoWrap.LETTERS, screenWidth, HorizontalAlign.CENTER, 0),getVertexBufferObjectManager());
					mText1.setColor(Color.red(pref_text_color)/256f,Color.green(pref_text_color)/256f,Color.blue(pref_text_color)/256f);
					mhud.attachChild(mText1);

					timerHandler = new TimerHandler(1.0f, true,new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler)
						{
							gettime();
							if(mText == null && mText1 == null)
							{
								m_pref_text_color = true;
							}else{
								mText.setText(text);
								mText1.setText(text1);
							}
						}
					});

					mScene.registerUpdateHandler(timerHandler);

					m_pref_text_color = false;
				}
			}
			@Override
			public void reset() {}
		});

		// mScene must exist before LoadResources(false), which attaches every entity to it.
		mScene = new Scene();

		// Builds all entities from the textures and fonts loaded in onCreateResources.
		LoadResources(false);
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}


	/**
	 * Replaces both fonts with the two sizes of the file chosen by mstyle. The listener calls it
	 * when the style changes and raises the text flag, so the texts are rebuilt on the new fonts.
	 */
	public void font_load()
	{
		if(mFont!=null)
		{
			mFont.unload();
			mFont = null;
		}
		if(mFont1!=null)
		{
			mFont1.unload();
			mFont1 = null;
		}
		
		if(mstyle == 0)
		{
			mFont = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 1024, 256, TextureOptions.BILINEAR,getAssets(), "christmas_1.ttf", screenHeight/18, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
			mFont1 = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 512, 256, TextureOptions.BILINEAR,getAssets(), "christmas_1.ttf", screenHeight/8, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
		}else if(mstyle == 1){
			mFont = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 1024, 256, TextureOptions.BILINEAR,getAssets(), "christmas_2.ttf", screenHeight/18, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
			mFont1 = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 512, 256, TextureOptions.BILINEAR,getAssets(), "christmas_2.ttf", screenHeight/8, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
		}else{
			mFont = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 1024, 256, TextureOptions.BILINEAR,getAssets(), "christmas_3.ttf", screenHeight/18, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
			mFont1 = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 512, 256, TextureOptions.BILINEAR,getAssets(), "christmas_3.ttf", screenHeight/8, true, org.andengine.util.color.Color.WHITE_ARGB_PACKED_INT);
		}
		mFont.load();
		mFont1.load();
	}

	/**
	 * Guard that lets gettime swap the big font only once. It starts true, and the per-frame
	 * handler sets it to true again before rebuilding the texts.
	 */
	private boolean mfontload = true;

	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
		// rebuild the scene only when the resolution actually changes
		if (screenWidth != pWidth || screenHeight != pHeight)
		{
			screenWidth = pWidth;
			screenHeight = pHeight;
			// The engine updates on its own thread, so the scene is rebuilt under its lock.
			mEngine.getEngineLock().lock();
			try {
				LoadResources(true);
				LoadResources(false);
			} finally {
				mEngine.getEngineLock().unlock();
			}
		}

		// The camera surface and centre are reset on every call, even when the size is unchanged.
		mCamera.setSurfaceSize(0, 0, pWidth, pHeight);
		mCamera.setCenter(screenWidth / 2, screenHeight / 2);
		mhud.setPosition(0,0);

		super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}

	@Override
	public void onDestroy() {
		// The listener registered in onCreateResources would otherwise still reach this service.
		if (mPrefs != null)
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * There is nothing to add at this stage, because onCreateScene already filled the scene.
	 */
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception   {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Controls only whether touches reach pl1 and pl2; camera panning in _onTouch does not check
	 * it.
	 */
	boolean scroll = true;

	/**
	 * Current gradient ends, overwritten whenever mback above 16 picks a pair from the table
	 * below.
	 */
	int from = Color.rgb(50, 10, 50), to = Color.rgb(255, 50, 255);
	int from_color1 = Color.rgb(50, 10, 50), to_color1 = Color.rgb(255, 50, 255);
	int from_color2 = Color.rgb(50, 50, 10), to_color2 = Color.rgb(255, 255, 60);
	int from_color3 = Color.rgb(337, 100, 0), to_color3 = Color.rgb(0, 0, 0);
	int from_color4 = Color.rgb(337, 100, 0), to_color4 = Color.rgb(38, 25, 105);
	int from_color5 = Color.rgb(83, 51, 227), to_color5 = Color.rgb(0, 0, 0);
	int from_color6 = Color.rgb(255, 246, 255), to_color6 = Color.rgb(105, 19, 105);
	int from_color7 = Color.rgb(225, 206, 27), to_color7 = Color.rgb(255, 5, 130);
	int from_color8 = Color.rgb(0, 0, 255), to_color8 = Color.rgb(255, 0, 255);
	int from_color9 = Color.rgb(127, 255, 212), to_color9 = Color.rgb(0, 191, 255);
	int from_color10 = Color.rgb(27, 27, 27), to_color10 = Color.rgb(0, 163, 155);
	int from_color11 = Color.rgb(255, 8, 53), to_color11 = Color.rgb(0, 0, 0);
	int from_color12 = Color.rgb(102, 102, 255), to_color12 = Color.rgb(102, 204, 0);
	int from_color13 = Color.rgb(245, 79, 190), to_color13 = Color.rgb(177, 212, 112);
	int from_color14 = Color.rgb(186, 227, 187), to_color14 = Color.rgb(27, 36, 162);
	int from_color15 = Color.rgb(218, 255, 115), to_color15 = Color.rgb(0, 163, 239);
	int from_color16 = Color.rgb(105, 0, 0), to_color16 = Color.rgb(0, 0, 0);
	int from_color17 = Color.rgb(248, 141, 6), to_color17 = Color.rgb(247, 7, 64);
	
	/**
	 * Particle count passed as the first ParticleLight argument; it matches the default of the
	 * "intensity" preference.
	 */
	int part_Q = 50 ;
	/**
	 * Replaced by the "treePref" value, default 4, in onCreateResources.
	 */
	int treeNoSelect = 0;
	int mstyle = 0;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences pSharedPreferences, String pKey)
	{
		// The background and tree branches change the scene, which the engine updates and draws on
		// its own thread, so they run under its lock.
		mEngine.getEngineLock().lock();
		try {
		// Every call reads all values, whatever pKey is, so any key change (or the empty-key call
		// from onCreateResources) compares every field, and only the differing ones act.
		int backPref = Integer.parseInt(pSharedPreferences.getString("backPref", "10"));
		int intensity = pSharedPreferences.getInt("intensity", 50);
		boolean scroll_value = pSharedPreferences.getBoolean("scroll", true);
		boolean touch_value = pSharedPreferences.getBoolean("TouchOnOffPref", true);
		int particle_color = pSharedPreferences.getInt("paricle_color", Color.WHITE);
		int touch_color = pSharedPreferences.getInt("touch_color", Color.WHITE);
		int style = Integer.parseInt(pSharedPreferences.getString("StylePref", "0"));
		int text_color = pSharedPreferences.getInt("text_color",pref_text_color);
		int treeNo = Integer.parseInt(pSharedPreferences.getString("treePref","4"));

		// Fonts are reloaded at once, while the texts that use them are rebuilt later by the
		// per-frame handler through the flag.
		if(mstyle != style)
		{
			mstyle = style;
			font_load();
			m_pref_text_color = true;
		}
		if (pref_text_color != text_color)
		{
			pref_text_color = text_color;
			m_pref_text_color = true;
		}

		// The background is replaced in place: both background atlases lose their sources, the new
		// region goes in at 0,0, only the atlas used is reloaded, and a new sprite is attached at
		// z 50.
		if(mback!= backPref)
		{
			mback = backPref;
			back_flag = false;

			if(spriteBkg_back!=null)
			{
				spriteBkg_back.detachSelf();
				spriteBkg_back = null;
			}
			if(atlas9!=null)
				atlas9.clearTextureAtlasSources();
			if(atlas9_1!=null)
				atlas9_1.clearTextureAtlasSources();

			if(mback > 16)
			{
				if(mback == 17){from = from_color10; to = to_color10;}    
				else if(mback == 18){from = from_color11; to = to_color11;} 
				else if(mback == 19){from = from_color12; to = to_color12;} 
				else if(mback == 20){from = from_color13; to = to_color13;} 
				else if(mback == 21){from = from_color14; to = to_color14;} 
				else if(mback == 22){from = from_color15; to = to_color15;} 
				else if(mback == 23){from = from_color16; to = to_color16;} 
				else if(mback == 24){from = from_color17; to = to_color17;} 
				else if(mback == 25){from = from_color1; to = to_color1;} 
				else if(mback == 26){from = from_color2; to = to_color2;} 
				else if(mback == 27){from = from_color3; to = to_color3;} 
				else if(mback == 28){from = from_color4; to = to_color4;} 
				else if(mback == 29){from = from_color5; to = to_color5;} 
				else if(mback == 30){from = from_color6; to = to_color6;} 
				else if(mback == 31){from = from_color7; to = to_color7;} 
				else if(mback == 32){from = from_color8; to = to_color8;} 
				else if(mback == 33){from = from_color9; to = to_color9;} 
				else {from = from_color10; to = to_color10;} 

				EmptyBitmapTextureAtlasSource bitmap = new EmptyBitmapTextureAtlasSource(2, 512);
				LinearGradientFillBitmapTextureAtlasSourceDecorator gradientBitmap = new LinearGradientFillBitmapTextureAtlasSourceDecorator(bitmap,new RectangleBitmapTextureAtlasSourceDecoratorShape(),from,to,LinearGradientFillBitmapTextureAtlasSourceDecorator.LinearGradientDirection.BOTTOM_TO_TOP);
				backgroundGradientTextureRegion = TextureRegionFactory.createFromSource(atlas9, gradientBitmap , 0, 0);
				atlas9.load();
			}else{
				if(mback == 0) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "1.jpg", 0, 0);
				else if(mback == 1) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "2.jpg", 0, 0);
				else if(mback == 2) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "3.jpg", 0, 0);
				else if(mback == 3) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "4.jpg", 0, 0);
				else if(mback == 4) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "5.jpg", 0, 0);
				else if(mback == 5) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "6.jpg", 0, 0);
				else if(mback == 6) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "7.jpg", 0, 0); 
				else if(mback == 7) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "8.jpg", 0, 0); 
				else if(mback == 8) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "9.jpg", 0, 0); 
				else if(mback == 9) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "10.jpg", 0, 0); 
				else if(mback == 10) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "11.jpg", 0, 0);
				else if(mback == 11) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "12.jpg", 0, 0);
				else if(mback == 12) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "13.jpg", 0, 0);
				else if(mback == 13) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "14.jpg", 0, 0);
				else if(mback == 14) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "15.jpg", 0, 0);
				else if(mback == 15) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "16.jpg", 0, 0);
				else if(mback == 16) backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas9_1, this, "17.jpg", 0, 0);
				atlas9_1.load();
			}

			spriteBkg_back = new Sprite(0, 0, screenWidth, screenHeight, backgroundGradientTextureRegion, this.getVertexBufferObjectManager());
			spriteBkg_back.setZIndex(50);
			spriteBkg_back.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			mScene.attachChild(spriteBkg_back);
			mScene.sortChildren();

		}

		// Particle and touch changes only raise flags; the per-frame handler rebuilds those
		// entities with the new values.
		if(pref_particle_color!=particle_color)
		{   pref_particle_color = particle_color ; m_pref_particle_color = true ;}

		if(pref_touch_color !=touch_color)
		{   pref_touch_color = touch_color ; m_pref_touch_color = true ;}

		if(part_Q!=intensity)
		{part_Q = intensity;m_pref_particle_color = true ;}

		// Takes effect with the next touch event.
		if(scroll!=scroll_value)
		{scroll = scroll_value; }

		if(touch!=touch_value)
		{touch = touch_value;m_pref_touch_color = true ;}

		// The tree is replaced like the background. The same index mapping as in AtlasesLoad picks
		// the images, both tree atlases are reloaded, and new sprites are sized with the W and H
		// from the last LoadResources(false).
		if(treeNoSelect != treeNo)
		{
			treeNoSelect = treeNo ;
			
			if(atlas_tree!=null)
				atlas_tree .clearTextureAtlasSources();	
			if(atlas_tree_glow!=null)
				atlas_tree_glow .clearTextureAtlasSources();	
			
			if(sprite_tree!=null)
			{	sprite_tree.detachSelf();sprite_tree=null;}
			if(sprite_tree_glow!=null)
			{	sprite_tree_glow.detachSelf();sprite_tree_glow=null;}
			
			if(isTree)
			{
				if(treeNoSelect == 0)
				{
					region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "01.png", 0, 0);
					region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "01_glow.png", 0, 0);
				}else if(treeNoSelect == 1){
					region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "02.png", 0, 0);
					region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "02_glow.png", 0, 0);
				}else if(treeNoSelect == 2){
					region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "03.png", 0, 0);
					region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "03_glow.png", 0, 0);
				}else if(treeNoSelect == 3){
					region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "04.png", 0, 0);
					region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "04_glow.png", 0, 0);
				}else if(treeNoSelect == 4){
					region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "05.png", 0, 0);
					region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "05_glow.png", 0, 0);
				}else{
					region_tree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree, this, "06.png", 0, 0);
					region_tree_glow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas_tree_glow, this, "06_glow.png", 0, 0);
				}
			
				atlas_tree.load();
				atlas_tree_glow.load();
			
				sprite_tree = new Sprite(screenWidth/2 -  W / 2, screenHeight/2 - H / 1.5f, W, H, region_tree, this.getVertexBufferObjectManager());
				sprite_tree.setZIndex(20);
				mScene.attachChild(sprite_tree);

				// The new glow starts its fade again from alpha 0.
				sprite_tree_glow = new Sprite(screenWidth/2 - sprite_tree.getWidth() / 2, screenHeight/2 - sprite_tree.getHeight() / 1.5f, W, H, region_tree_glow,this.getVertexBufferObjectManager()){
				
					boolean alphaRising = true;
					float alpha = 0;
					@Override
					protected void onManagedUpdate(float pSecondsElapsed) 
					{
						if(alphaRising) {alpha += 0.02f; if(alpha >= 1.0f) {alpha = 1.0f;alphaRising = false;}}else{alpha -= 0.02f; if(alpha <= 0.0f) {alpha = 0.0f;alphaRising = true;}}	
						this.setAlpha(alpha);
						super.onManagedUpdate(pSecondsElapsed);
					}
				
				};
				sprite_tree_glow.setZIndex(21);
				sprite_tree.setBlendingEnabled(true);
				sprite_tree_glow.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				mScene.attachChild(sprite_tree_glow);
				mScene.sortChildren();
			}
		}
		} finally {
			mEngine.getEngineLock().unlock();
		}
	}
}
