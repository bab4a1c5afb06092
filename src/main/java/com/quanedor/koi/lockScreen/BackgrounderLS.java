/*
 * Builds the lock-screen background sprite from an image file in the app's data directory or,
 * failing that, from a bundled asset, and attaches it to the activity's scene. loadBackground
 * first decodes only the image bounds into Utils.screenWidth and Utils.screenHeight, which then
 * size the texture atlas and the sprite. Utils.isDataFull picks the source: a missing data file
 * flips it to true and the method re-runs, so later calls go straight to assets. A failing asset
 * falls back to "p1" and records it in Utils.defaultPromo. In portrait while Utils.isLoading is
 * set, startScroll pans the sprite back and forth on a repeating scene timer that stopScroll
 * removes.
 */
package com.quanedor.koi.lockScreen;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;

import com.quanedor.koi.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.exception.NullBitmapException;

public class BackgrounderLS {
	
	/**
	 * Seconds between scroll ticks; startScroll reads it only when it builds the timer, so a
	 * change applies from the next start.
	 */
	public float scrollStep = .051f;
	/**
	 * Current pan direction; the timer flips it at either edge of the sprite.
	 */
	public boolean scrollingLeft = true;
	/**
	 * Pixels moved per tick; at the default .051 s interval this is about 1.01 / 0.051 ≈ 19.8 px
	 * per second.
	 */
	public float scrollSpeed = 1.01f;
	LockScreenActivity activity = null;
	private Sprite backgroundSprite = null;
	/**
	 * Registered on the scene, not on the sprite, and null whenever no scroll is running.
	 */
	private TimerHandler scrollTimer;
	private TimerHandler pendingTimer;
	public BackgrounderLS(LockScreenActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nulling the field after unregistering makes a second call do nothing, which lets startScroll
	 * call this unconditionally.
	 */
	public void stopScroll() {
		if (scrollTimer != null) {
			activity.scene.unregisterUpdateHandler(scrollTimer);
			scrollTimer = null;
		}
	}

	public void loadBackground(String drawable) {
		// Read only the image size, used to size the texture atlas
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile("/data/data/com.quanedor.koi/files/data/" + drawable, options);
		Utils.screenHeight = options.outHeight;
		Utils.screenWidth = options.outWidth;
		if (activity != null) {
			if (backgroundSprite != null&&pendingTimer!=null)
				backgroundSprite.unregisterUpdateHandler(pendingTimer);
			TextureRegion bkRegion = null;
			// While isDataFull is false the image comes from the data directory; otherwise it
			// comes from the assets.
			if (!Utils.isDataFull) {

				final File file = new File("/data/data/com.quanedor.koi/files/data/" + drawable);
				// Utils.isDataFull is static, so after a missing file every later call uses the
				// asset branch; the return stops this call from going on with a null region.
				if (!file.exists()) {
					Utils.isDataFull = true;
					loadBackground(drawable);
					return;
				}
				BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(
						activity.getTextureManager(), Utils.screenWidth,
						Utils.screenHeight, TextureOptions.b);
				FileBitmapTextureAtlasSource fileBitmapTextureAtlasSource = FileBitmapTextureAtlasSource
						.create(file);
				// The atlas is handed to the texture manager before the region is cut from the
				// file source at its top-left corner.
				activity.getTextureManager().loadTexture(bitmapTextureAtlas);
				bkRegion = TextureRegionFactory.createFromSource(bitmapTextureAtlas,
						fileBitmapTextureAtlasSource, 0, 0, false);
			} else {
				// A bundled picture's size, as above for a data file
				try (InputStream in = activity.getAssets().open("picture/" + drawable)) {
					// options still has inJustDecodeBounds set, so only the asset's size is read,
					// replacing the values taken from the data path.
					BitmapFactory.decodeStream(in, null, options);
					Utils.screenHeight = options.outHeight;
					Utils.screenWidth = options.outWidth;
					// The atlas and region are stored on the activity, which the sprite branches
					// below use whenever bkRegion is null.
					activity.spareAtlas = new BitmapTextureAtlas(activity
							.getTextureManager(), Utils.screenWidth,
							Utils.screenHeight, TextureOptions.e);
					activity.textureRegion = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(activity.spareAtlas, activity, drawable, 0,
									0);
					activity.spareAtlas.load();
				} catch (NullBitmapException | IOException e) {
					// Retries with "p1", then remembers it so later reloads ask for "p1" directly.
					loadBackground("p1");
					Utils.defaultPromo = "p1";
					return;
				}
			}
			final float height = LockScreenActivity.screenHeight;
			// Keeps the image's aspect ratio at full screen height: a 1600×1000 image on an 800 px
			// tall screen gets width 1600 × 800 / 1000 = 1280.
			final float width = Utils.screenWidth * height / Utils.screenHeight;
			if (activity.orientation==Configuration.ORIENTATION_LANDSCAPE) {
				Utils.isReady = true;
			} else {
				Utils.isReady = false;
			}
			System.out.println("dev debug mlivWallpaper.orientation "+activity.orientation);
			// In portrait with isReady false the sprite gets the aspect-scaled width, so it can be
			// wider than the screen and be panned; the other branches stretch it to exactly the
			// screen size.
			if (activity.orientation ==Configuration.ORIENTATION_PORTRAIT)
				if (!Utils.isReady) {
					// bkRegion is non-null only when the data-file branch ran.
					if (!Utils.isDataFull && bkRegion != null) {

						backgroundSprite = new Sprite(0, 0, width, height,
								bkRegion, activity
										.getVertexBufferObjectManager());
					} else {
						backgroundSprite = new Sprite(0, 0, width, height,
								activity.textureRegion, activity
										.getVertexBufferObjectManager());
					}

				} else {
					if (!Utils.isDataFull && bkRegion != null) {
						backgroundSprite = new Sprite(
								0,
								0,
								LockScreenActivity.screenWidth,
								LockScreenActivity.screenHeight,
								bkRegion,
								activity.getVertexBufferObjectManager());
					} else {
						backgroundSprite = new Sprite(
								0,
								0,
								LockScreenActivity.screenWidth,
								LockScreenActivity.screenHeight,
								activity.textureRegion,
								activity.getVertexBufferObjectManager());
					}

				}
			else {
				if (!Utils.isDataFull && bkRegion != null) {
					backgroundSprite = new Sprite(0, 0,
							LockScreenActivity.screenWidth,
							LockScreenActivity.screenHeight, bkRegion,
							activity.getVertexBufferObjectManager());
				} else {
					backgroundSprite = new Sprite(0, 0,
							LockScreenActivity.screenWidth,
							LockScreenActivity.screenHeight,
							activity.textureRegion, activity
									.getVertexBufferObjectManager());
				}
			}
			// With the scene's own background off, this sprite is the only backdrop.
			activity.scene.setBackgroundEnabled(false);
			activity.scene.attachChild(backgroundSprite);
			// scrollStep is reset after startScroll has built its timer, so the reset only affects
			// the next start.
			if (Utils.isLoading&&activity.orientation==Configuration.ORIENTATION_PORTRAIT) {
				startScroll();
				scrollStep = .051f;
			} else {
				stopScroll();
			}
		}
	}

	public void startScroll() {
		stopScroll();

		// Each start begins from the left edge while loading.
		if (Utils.isLoading)
			backgroundSprite.setPosition(0, 0);
		// Pan the background back and forth between its left and right edges
		scrollTimer = new TimerHandler(scrollStep, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						if (scrollingLeft) {
							backgroundSprite.setPosition(backgroundSprite.getX()
									- scrollSpeed, backgroundSprite.getY());
							// Turns at the sprite's far edge: a 1280 px wide sprite on a 720 px
							// screen reverses once x drops below -560.
							if (backgroundSprite.getX() 
									< -(backgroundSprite
											.getWidth() - LockScreenActivity.screenWidth))
								scrollingLeft = false;
						} else {
							backgroundSprite.setPosition(backgroundSprite.getX()
									+ scrollSpeed, backgroundSprite.getY());
							// Turns back once the left edge reaches the screen's left side.
							if (backgroundSprite.getX() >= 0)
								scrollingLeft = true;
						}
					}
				});

		activity.scene.registerUpdateHandler(scrollTimer);
	}

}
