/*
 * Runs the lock screen as an AndEngine activity: it sizes the camera and orientation to the
 * display, loads textures and two fonts, and builds a scene with a background from BackgrounderLS,
 * an optional message line and a clock that is redrawn every second. Touch moves spawn sprites or
 * effects according to the static touchMode, and a long horizontal swipe starts a background
 * scroll that a main-thread Handler stops later. Sprites launched by spawnMovingSprite leave the
 * scene through removeEntity, which holds the engine lock while it detaches them. Unless the
 * starting Intent carries a "kill" extra of 1, a phone listener closes the activity when a call
 * starts ringing.
 */
package com.quanedor.koi.lockScreen;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.quanedor.koi.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineIn;

public class LockScreenActivity extends BaseGameActivity implements
		IOnSceneTouchListener {

	/**
	 * These defaults hold only until onCreateEngineOptions replaces them with the display's pixel
	 * size, and being static they stay readable from other classes. A width of 480 is the base for
	 * every scale factor here: screenWidth / 480f gives 1.5 on a 720 px wide display.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	/**
	 * onSceneTouchEvent reads this on each move: 0 makes sparkles through effecter, 1 moving
	 * stars, 2 moving redtim sprites, 3 animated sprites; any other value does nothing.
	 */
	public static int touchMode = 1;
	/**
	 * Set at the start of onCreateResources, so it stays null until resources start loading.
	 */
	public static LockScreenActivity instance;
	ITextureRegion textureRegion;

	/**
	 * Each createParticleSystem call replaces this field, so it always refers to the initializer
	 * of the most recently built system.
	 */
	VelocityParticleInitializer<UncoloredSprite> velocityInitializer;
	BatchedSpriteParticleSystem sparkleSystem;
	BitmapTextureAtlas spareAtlas;
	BatchedSpriteParticleSystem emitterSystem;
	BuildableBitmapTextureAtlas buomaAtlas;
	ITiledTextureRegion buomaRegion;
	BuildableBitmapTextureAtlas buombAtlas;
	ITiledTextureRegion buombRegion;

	BitmapTextureAtlas starAtlas;
	ITextureRegion starRegion;

	ITextureRegion timRegion;
	BitmapTextureAtlas timAtlas;

	IFont largeFont;
	IFont smallFont;
	public Camera camera;
	public Scene scene;
	EffecterLS effecter;
	BatchedSpriteParticleSystem particleSystem;
	BackgrounderLS backgrounder;

	ITextureRegion redTimRegion;
	BitmapTextureAtlas redTimAtlas;
	BatchedSpriteParticleSystem trailSystem;

	/**
	 * Only CALL_STATE_RINGING finishes the activity; idle and off-hook states pass through with no
	 * effect.
	 */
	private class StateListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				finish();// make the activity finish itself
				break;
			}
		}
	};

	/**
	 * 
	 * @param input
	 *            date to format
	 * @return the date as "yyyy-MM-dd HH:mm:ss.aaa"
	 */
	private String formatDate(Date input) {
		// A new formatter is built on each call. Locale.US fixes the AM/PM marker, and the
		// pattern's single space is what showDateText splits on.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.aaa", Locale.US);
		String display = sdf.format(input);
		return display;
	}

	private StateListener phoneStateListener;

	private void registerPhoneListener() {
		// a "kill" extra of 1 means no phone listener is registered
		if (getIntent() == null || !getIntent().hasExtra("kill")
				|| getIntent().getExtras().getInt("kill") != 1) {
			// Any failure in getting the telephony service or registering is swallowed, so the
			// lock screen still starts, only without closing on incoming calls.
			try {
				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Runs once per second from the clock timer. Tags 1 and 2 set below are the same values the
	 * timer passes to scene.detachChild before each redraw. The date sits at 10% of the height and the time
	 * at 20%, both centered horizontally.
	 */
	private void showDateText() {
		// Token 0 is yyyy-MM-dd and token 1 is HH:mm:ss followed by a dot and the AM/PM marker, so
		// the time line shows both the 24-hour clock and the marker.
		String text = formatDate(new Date());
		String date = text.split(" ")[0];
		String time = text.split(" ")[1];
		Text timeText = new Text(screenWidth * 0.15f, screenHeight * 0.1f,
				largeFont, date, getVertexBufferObjectManager());
		Text timeText2 = new Text(screenWidth * 0.15f, screenHeight * 0.2f,
				largeFont, time, getVertexBufferObjectManager());
		// The 0.15f x given to the constructor is overwritten here to center the text: on a 720 px
		// wide screen, a 300 px wide text gets x = 360 - 150 = 210.
		timeText.setPosition(screenWidth / 2 - timeText.getWidth() / 2, timeText.getY());
		timeText2.setPosition(screenWidth / 2 - timeText2.getWidth() / 2, timeText2.getY());

		timeText.setTag(1);
		timeText2.setTag(2);
		// The scale is applied after centering, so the position is based on the unscaled width.
		timeText.setScale(screenWidth / 480f);
		timeText2.setScale(screenWidth / 480f);
		scene.attachChild(timeText);
		scene.attachChild(timeText2);
	}

	/**
	 * Shows Utils.lastError at 40% of the height. Utils.touchX holds the colour chosen in the
	 * settings screen. 0 keeps the font's white; any other value is shown as chosen.
	 */
	private void showMessageText() {
		// Centered the same way as the clock lines; this text has no tag, so the clock timer never
		// removes it.
		Text timeText = new Text(screenWidth * 0.15f, screenHeight * 0.4f,
				smallFont, Utils.lastError, getVertexBufferObjectManager());
		timeText.setPosition(screenWidth / 2 - timeText.getWidth() / 2, timeText.getY());
		timeText.setScale(screenWidth / 480f);
		int color = Utils.touchX;
		// Utils.convertColor turns the stored int into the color applied to the text.
		if (color != 0) {
			timeText.setColor(Utils.convertColor(color));
		}
		scene.attachChild(timeText);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The engine stops with the activity; onResume starts it again only if it is not already
		// running.
		mEngine.stop();
		System.gc();
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		orientation = getResources().getConfiguration().orientation;
		// The isRunning check keeps start from being called on an engine that is already running.
		if (!mEngine.isRunning()) {
			mEngine.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is null when the "kill" extra was 1 or when creating the listener failed, and
		// then there is nothing to unregister; LISTEN_NONE stops the call-state callbacks.
		if (phoneStateListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
	}

	final int minCount = 0;
	final int midCount = 2;
	final int maxCount = 4;

	/**
	 * onCreateResources adds the star and tim atlases to this list; the redtim, buoma and buomb
	 * atlases are not added.
	 */
	public ArrayList<BitmapTextureAtlas> atlases = new ArrayList<BitmapTextureAtlas>();

	int pixelWidth = 0;
	int pixelHeight = 0;
	/**
	 * Set to 1 only when width is strictly greater than height, so a square display counts as
	 * portrait (0).
	 */
	int landscape = 1;

	AnimatedSprite[] animatedSprites = new AnimatedSprite[5];
	AnimatedSprite[] idleSprites = new AnimatedSprite[5];
	Sprite[] sprites = new Sprite[1];
	Sprite[] spriteBuffer = new Sprite[1];

	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		pixelWidth = displaymetrics.widthPixels;
		pixelHeight = displaymetrics.heightPixels;
		// Every later size, position and scale here reads these static fields, so they must be set
		// before resources and scene are built.
		LockScreenActivity.screenWidth = pixelWidth;
		LockScreenActivity.screenHeight = pixelHeight;
		// The phone listener is registered here, before resources load, so a ringing call can
		// finish the activity even during loading.
		registerPhoneListener();
		// Both branches build the same full-screen camera; only the sensor orientation differs,
		// e.g. 1280x720 gives LANDSCAPE_SENSOR and 720x1280 PORTRAIT_SENSOR.
		if (LockScreenActivity.screenWidth > LockScreenActivity.screenHeight) {
			landscape = 1;
			this.camera = new Camera(0, 0, LockScreenActivity.screenWidth,
					LockScreenActivity.screenHeight);
			return new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
					new RatioResolutionPolicy(LockScreenActivity.screenWidth,
							LockScreenActivity.screenHeight), this.camera);
		} else {
			landscape = 0;
			this.camera = new Camera(0, 0, LockScreenActivity.screenWidth,
					LockScreenActivity.screenHeight);
			return new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR,
					new RatioResolutionPolicy(LockScreenActivity.screenWidth,
							LockScreenActivity.screenHeight), this.camera);
		}
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback c)
			throws Exception {
		instance = this;
		// Each createFromAsset call below resolves its file name under this base path, so it has
		// to be set first.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("picture/");
		redTimAtlas = new BitmapTextureAtlas(getTextureManager(), 40, 35,
				TextureOptions.f);
		redTimRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(redTimAtlas,
				this, "redtim.png", 0,
				0);
		// This atlas is loaded through the engine's texture manager rather than with load();
		// either way it must be loaded before redTimRegion is drawn in touch mode 2.
		getEngine().getTextureManager().loadTexture(redTimAtlas);

		buomaAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
				310, 90, TextureOptions.b);
		// The image is cut into a tiled region of 3 columns and 1 row.
		buomaRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(buomaAtlas, this, "buoma.png", 3, 1);
		// A buildable atlas has to be built, which packs its sources, before load(); a packing
		// failure throws and, since this method declares Exception, stops resource creation.
		buomaAtlas
				.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						0, 0, 1));
		buomaAtlas.load();

		buombAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
				310, 90, TextureOptions.b);
		buombRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(buombAtlas, this, "buomb.png", 3, 1);
		buombAtlas
				.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						0, 0, 1));
		buombAtlas.load();

		// Utils.initialSize of 2 selects snow4.png in a 40x40 atlas; any other value selects
		// star.png in a 64x68 atlas. Both end up in starRegion, which touch mode 1 uses.
		if (Utils.initialSize == 2) {
			starAtlas = new BitmapTextureAtlas(getTextureManager(), 40, 40,
					TextureOptions.b);
			starRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(starAtlas,
					this, "snow4.png", 0, 0);
		} else {
			starAtlas = new BitmapTextureAtlas(getTextureManager(), 64, 68,
					TextureOptions.b);
			starRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(starAtlas,
					this, "star.png", 0, 0);
		}
		this.starAtlas.load();
		atlases.add(starAtlas);

		timAtlas = new BitmapTextureAtlas(getTextureManager(), 20, 17,
				TextureOptions.b);
		timRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(timAtlas, this,
				"tim2.png", 0,
				0);
		timAtlas.load();
		atlases.add(timAtlas);

		FontFactory.setAssetBasePath("fonts/");
		// The 64 px yellow font draws the date and time; the 30 px white font draws the message,
		// whose white showMessageText keeps unless Utils.touchX is non-zero.
		this.largeFont = FontFactory.createFromAsset(mEngine.getFontManager(),
				mEngine.getTextureManager(), 256, 256, TextureOptions.b,
				getAssets(), "HelveticaNeue_Med.ttf", 64, true, Color.YELLOW);
		largeFont.load();
		this.smallFont = FontFactory.createFromAsset(mEngine.getFontManager(), mEngine.getTextureManager(),
				256, 256, TextureOptions.b, getAssets(),
				"HelveticaNeue_Med.ttf", 30, true, Color.WHITE);
		smallFont.load();

		// Called only after every atlas and font above has loaded, because the engine goes on to
		// onCreateScene once this callback runs.
		c.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback c) throws Exception {
		scene = new Scene();
		backgrounder = new BackgrounderLS(this);
		// loadLockScreenImage is called before Utils.defaultPromo is passed to loadBackground.
		MyPreferencesManager.getInstance(getApplicationContext()).loadLockScreenImage();
		backgrounder.loadBackground(Utils.defaultPromo);
		scene.setOnSceneTouchListener(this);
		scene.c(true);
		scene.d(true);
		scene.e(true);
		effecter = new EffecterLS(this);
		effecter.onCallEffect();
		// The message is drawn once, when the scene is built, and only if Utils.lastError is
		// non-empty; later changes to Utils.lastError do not reach an open lock screen.
		if (!Utils.lastError.equals(""))
			showMessageText();
		
		// The clock is not drawn at scene creation, so it first appears after one second. Each
		// tick removes the children tagged 1 and 2 before drawing new ones, so there is at most
		// one date and one time line at a time; any exception while drawing is swallowed and the
		// next tick tries again.
		TimerHandler updateClock = new TimerHandler(1f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						scene.detachChild(1);
						scene.detachChild(2);
						try {
							showDateText();
						} catch (Exception e) {
						}

					}
				});
		scene.registerUpdateHandler(updateClock);
		c.onCreateSceneFinished(this.scene);
	}

	@Override
	public void onPopulateScene(Scene scene, OnPopulateSceneCallback c)
			throws Exception {
		c.onPopulateSceneFinished();
	}

	/**
	 * The incoming particleSystem argument is always replaced, so callers must use the return
	 * value. "count" becomes the emitter's x, with y 0. It spawns 2 to 4 particles per second, up
	 * to Utils.numberOfStars alive at once.
	 */
	public BatchedSpriteParticleSystem createParticleSystem(
			BatchedSpriteParticleSystem particleSystem, int count,
			ITextureRegion region) {

		// Particles are born at (count, 0), the top edge, and at most Utils.numberOfStars of them
		// are alive at once.
		particleSystem = new BatchedSpriteParticleSystem(
				new PointParticleEmitter(count, 0), 2f, 4f,
				Utils.numberOfStars, region, getVertexBufferObjectManager());
		particleSystem.addParticleInitializer(new ScaleParticleInitializer(screenWidth / 480f));
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer(
				GLES11.GL_SRC_ALPHA, GLES10.GL_ONE));
		// Each particle gets a random x speed from -100 to 100 and a y speed from 20 to 190, so it
		// drifts sideways and moves down the screen.
		velocityInitializer = new VelocityParticleInitializer(-100f, 100f,
				20f, 190f);
		particleSystem.addParticleInitializer(velocityInitializer);
		particleSystem.addParticleInitializer(new GravityParticleInitializer());
		particleSystem.addParticleInitializer(new AccelerationParticleInitializer(0, -5.0f));
		particleSystem.addParticleInitializer(new RotationParticleInitializer(0, 90));
		float lifetime = 8;
		particleSystem.addParticleInitializer(new ExpireParticleInitializer(lifetime));
		// Over the 8 second lifetime the rotation goes 0 to -180 in seconds 0 to 2, then to 90 by
		// 4, to 0 by 6 and to -90 by 8.
		particleSystem.addParticleModifier(new RotationParticleModifier(0, 2f, 0, -180));
		particleSystem.addParticleModifier(new RotationParticleModifier(2f, 4, -180, 90));
		particleSystem.addParticleModifier(new RotationParticleModifier(4, 6, 90, 0));
		particleSystem.addParticleModifier(new RotationParticleModifier(6, 8, 0, -90));
		// The particle fades from opaque to invisible during its last second, seconds 7 to 8, just
		// before ExpireParticleInitializer removes it.
		particleSystem.addParticleModifier(new AlphaParticleModifier(lifetime - 1, lifetime, 1.f, 0.f));

		return particleSystem;

	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// The engine updates at most 30 times per second; the one-second clock timer and all
		// modifiers run on this engine.
		return new LimitedFPSEngine(pEngineOptions, 30);
	}

	/**
	 * Set on ACTION_DOWN and compared with the x on ACTION_UP to detect a swipe.
	 */
	float startX = 0;
	int orientation = -1;

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_MOVE:
			final float x = pSceneTouchEvent.getX();
			final float y = pSceneTouchEvent.getY();
			// Mode 0 spawns three effects per move event, at the touch point and 5 px down-right
			// and up-left of it.
			if (LockScreenActivity.touchMode == 0) {
				effecter.spawnSprites(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY(), true);
				effecter.spawnSprites(pSceneTouchEvent.getX() + 5,
						pSceneTouchEvent.getY() + 5, true);
				effecter.spawnSprites(pSceneTouchEvent.getX() - 5,
						pSceneTouchEvent.getY() - 5, true);
			} else if (LockScreenActivity.touchMode == 1) {
				spawnMovingSprite(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(),
						starRegion);
			} else if (LockScreenActivity.touchMode == 2) {
				spawnMovingSprite(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(),
						redTimRegion);
			} else if(LockScreenActivity.touchMode == 3){
				// A new animated sprite appears only after the finger has moved over 100 px right
				// or 88 px down from the last spawn point (or from the touch-down point). For
				// example, from offsetX 50, x 160 spawns and becomes the new offset; moves left or
				// up give negative differences and never pass.
				if(x - Utils.offsetX > 100 || y - Utils.offsetY > 88){
					effecter.spawnAnimated((int)pSceneTouchEvent.getX(),(int) pSceneTouchEvent.getY());
					Utils.offsetX = x;
					Utils.offsetY = y;
				}
			}
			break;
		case TouchEvent.ACTION_UP:
			// Swipes are ignored while auto scroll is on or paused.
			if (Utils.isLoading || Utils.isPaused)
				return false;
			final float xx = pSceneTouchEvent.getX();
			// A swipe must cover more than half the screen width: with a 480 px width, going from
			// x 100 to x 400 is 300 > 240, so the background scrolls with scrollingLeft false.
			if (xx - startX > screenWidth / 2 && xx > startX) {
				Log.w("dev debug","keo background");
				this.backgrounder.scrollStep = 0.0051f;
				this.backgrounder.scrollingLeft = false;
				// scrollSpeed is reset to 1.0 only for this swipe direction; the opposite swipe
				// keeps whatever speed the backgrounder already had.
				this.backgrounder.scrollSpeed = 1.0f;
				this.backgrounder.startScroll();
				// The delay is integer math: with screenWidth 480 and Utils.screenHeight 800, 2000
				// * 480 / 800 = 1200 ms before stopScroll runs on the main thread.
				new Handler(Looper.getMainLooper()).postDelayed(
						new Runnable() {
							public void run() {
								LockScreenActivity.this.backgrounder.stopScroll();
							}
						},
						1 * 2000 * LockScreenActivity.screenWidth / Utils.screenHeight);
			} else if ((xx - startX) * -1 > screenWidth / 2 && xx < startX) {
				// The mirror case, a swipe of more than half the width toward smaller x, scrolls
				// with scrollingLeft true and the same delayed stop.
				this.backgrounder.scrollStep = 0.0051f;
				this.backgrounder.scrollingLeft = true;
				this.backgrounder.startScroll();
				new Handler(Looper.getMainLooper()).postDelayed(
						new Runnable() {
							public void run() {
								LockScreenActivity.this.backgrounder.stopScroll();
							}
						},
						1 * 2000 * LockScreenActivity.screenWidth / Utils.screenHeight);

			}

			break;
		case TouchEvent.ACTION_DOWN:
			// The touch-down point is stored both for the swipe test and as the first reference
			// for touch mode 3's spacing check.
			Utils.offsetX = startX = pSceneTouchEvent.getX();
			Utils.offsetY = pSceneTouchEvent.getY();
			break;
		}
		// Always returns false, so the scene never reports a touch as consumed.
		return false;
	}

	public void spawnMovingSprite(float positionX, float positionY,
			ITextureRegion region) {
		// Each sprite gets its own copy of the region rather than sharing the passed region
		// object.
		final Sprite sprite = new Sprite(positionX, positionY,
				region.deepCopy(), getVertexBufferObjectManager());
		sprite.setScale(LockScreenActivity.screenWidth / 480f);
		scene.attachChild(sprite);
		// The run time and target x both come from Utils.randomInt, the x within 0 to screenWidth.
		float moveRuntime = Utils.randomInt(1, 5);

		float randomSpacing = Utils.randomInt(0, screenWidth);

		// The sprite moves from the touch point to a random x at the bottom edge (screenHeight
		// minus its height), speeding up along a sine curve; the inner listener hides it when a
		// pass ends.
		final MoveModifier mm = new MoveModifier(moveRuntime, positionX,
				randomSpacing, positionY, screenHeight - sprite.getHeight(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						sprite.setVisible(false);
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}
				}, EaseSineIn.getInstance());
		sprite.clearEntityModifiers();
		sprite.setVisible(true);

		final Sprite loopSprite = sprite;
		// The move is wrapped in a LoopEntityModifier, and when that loop finishes the sprite is
		// passed to removeEntity.
		sprite.registerEntityModifier(new LoopEntityModifier(mm) {
			@Override
			protected void onModifierFinished(final IEntity pEntity) {
				super.onModifierFinished(pEntity);
				// take the sprite out of the scene
				removeEntity(loopSprite);
			}
		});
	}

	/**
	 * Returns null for a null argument, and in every other case too.
	 */
	public Entity removeEntity(Entity e) {
		if (e == null)
			return null;
		try {
			// Holding the engine lock keeps the update thread from running the scene while the
			// entity is changed, detached and disposed; the lock is released in finally, and any
			// exception is swallowed.
			ReentrantLock thisLock = mEngine.getEngineLock();
			thisLock.lock();
			try {
				(e).clearEntityModifiers();
				(e).clearUpdateHandlers();
				(e).detachSelf();
				(e).dispose();
			} finally {
				thisLock.unlock();
			}
		} catch (Exception ex) {
		}
		return null;

	}

}
