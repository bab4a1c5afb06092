/*
 * Builds the wallpaper's background sprite and pans it sideways. loadBackground reads the picture
 * size into Utils and detaches the old sprite. It has updateBackground build a new one from the
 * downloaded data file, or from a bundled picture asset when that file is absent or
 * Utils.isDataFull is set. It then attaches the sprite to the scene and starts or cancels
 * scrolling. Scrolling is a repeating TimerHandler on the scene, and one shared instance holds the
 * sprite, textures and direction.
 */
package com.quanedor.koi;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.exception.NullBitmapException;

public class Backgrounder {
    private static Backgrounder instance;
    private static String currentImagePath = "";
    private TimerHandler timerHandler;

    /**
     * Seconds between scroll ticks, about 20 ticks per second at 0.051; it is read only when
     * startScrolling creates the handler.
     */
    public float timerInterval = 0.051F;
    public boolean movingLeft = true;
    /**
     * Units moved per tick, read on every tick so a change applies at once; 1.01 every 0.051 s is
     * about 20 units per second.
     */
    public float scrollStep = 1.01F;
    public Sprite backgroundSprite = null;

    BitmapTextureAtlas textureAtlas = null;
    TextureRegion textureRegion = null;
    FileBitmapTextureAtlasSource fileSource = null;


    private Backgrounder() {

    }

    public static Backgrounder getInstance() {
        if (instance == null) {
            instance = new Backgrounder();
        }
        return instance;
    }

    public static void resetPath() {
        currentImagePath = "";
    }

    public void loadBackground(String assetPath) { //load background for renderer

        Log.w("sam debug", "onload image");
        // Decodes only the data file's bounds, not its pixels, and its width and height drive the
        // atlas size and sprite scale in updateBackground. If the file is missing,
        // updateBackground switches to the asset and reads the sizes from there.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile("/data/data/com.quanedor.koi/files/data/" + assetPath, options);
        Utils.screenHeight = options.outHeight;
        Utils.screenWidth = options.outWidth;
        // The old sprite leaves the scene first, so a reload replaces the picture instead of
        // stacking another.
        if (backgroundSprite != null) {
            WallpaperService.instance.scene.setBackgroundEnabled(true);

            if (backgroundSprite.hasParent())
                backgroundSprite.detachSelf();
        }

        updateBackground(assetPath);


        // When updateBackground makes no new sprite, as outside portrait without a file texture,
        // the previous sprite is attached again.
        WallpaperService.instance.scene.attachChild(backgroundSprite);

        // Scrolling runs only with auto scroll on in portrait; otherwise the timer is removed. The
        // interval reset below comes after startScrolling has built its handler, so it applies
        // from the next start.
        if(Utils.isLoading && WallpaperService.instance.orientation == Configuration.ORIENTATION_PORTRAIT) {
            startScrolling();
            timerInterval = 0.051F;
        }
        else
            cancelScrolling();
        // A camera taller than wide starts the picture at its left edge.
        if(WallpaperService.cameraHeight > WallpaperService.cameraWidth){
            backgroundSprite.setPosition(0,backgroundSprite.getY());
        }
    }

    public BitmapTextureAtlas getTexture() {
        return textureAtlas;
    }
    /**
     * Does nothing without a handler. If the scene is null or unregistering throws, timerHandler
     * stays set, so a later call tries again.
     */
    public void cancelScrolling() {
        if (timerHandler == null)
            return;
        if(WallpaperService.instance.scene != null) {
            try {
                WallpaperService.instance.scene.unregisterUpdateHandler(timerHandler);
                timerHandler = null;
            }catch(Exception ex){ex.printStackTrace();}
        }
    }

    public void updateBackground(String assetPath) {
        /** Load sprite for background
         * from the downloaded image file when it exists,
         * else from the bundled picture assets*/
        System.out.println("sam debug update bg");

        // Without a running service nothing is built and backgroundSprite keeps its old value.
        if (WallpaperService.instance != null) {

            if (!Utils.isDataFull) {
                File imageFile = new File("/data/data/com.quanedor.koi/files/data/" + assetPath);

                // A missing file sets the shared Utils.isDataFull flag and reruns, so the asset
                // path is used while the flag stays set.
                if (!imageFile.exists()) {
                    Utils.isDataFull = true;
                    updateBackground(assetPath);
                    return;
                }
                // The atlas uses the image size read in loadBackground, so the whole file fits at 0,0.
                textureAtlas = new BitmapTextureAtlas(WallpaperService.instance.getTextureManager(),Utils.screenWidth,Utils.screenHeight, TextureOptions.b);
                WallpaperService.instance.getTextureManager().loadTexture(textureAtlas);
                fileSource = FileBitmapTextureAtlasSource.create(imageFile);
                textureRegion = TextureRegionFactory.createFromSource(textureAtlas, fileSource, 0, 0, false);
            } else {
                // A bundled picture's size, as loadBackground reads a data file's size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Reads Utils.currentPromo, not assetPath; on IOException the sizes from the
                // previous load stay in place.
                try (InputStream in = WallpaperService.instance.getAssets().open("picture/" + Utils.currentPromo)) {
                    BitmapFactory.decodeStream(in, null, options);
                    Utils.screenHeight = options.outHeight;
                    Utils.screenWidth = options.outWidth;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            final float cameraHeight = WallpaperService.cameraHeight;
            // Keeps the picture's aspect at camera height: a 1440 by 1280 picture with camera
            // height 800 gives 1440 * 800 / 1280 = 900. A zero screenHeight gives infinity or NaN.
            final float cameraWidth = (float) Utils.screenWidth * cameraHeight / Utils.screenHeight;


            // isReady only mirrors landscape orientation, so inside the portrait branch below it
            // is false.
            if (WallpaperService.instance.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Utils.isReady = true;
            } else {
                Utils.isReady = false;
            }

            if (WallpaperService.instance.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d("Sam debug", " orientation 1");
                if (!Utils.isReady) {
                    Log.d("Sam debug", " read feom file in case not full mode");
                    if (!Utils.isDataFull && textureRegion != null) {
                        Log.d("Sam debug"," read from file ");
                        // As tall as the camera and as wide as the scaled picture, so a wide
                        // picture extends past the right edge and can be panned.
                        backgroundSprite = new Sprite(0.0F, 0.0F, cameraWidth, cameraHeight, textureRegion,WallpaperService.instance.getVertexBufferObjectManager());

                    } else {
                        try {
                            Log.d("Sam debug"," read from asset ");
                            // The base path makes Utils.currentPromo name a file under picture/,
                            // and getTexture then returns this atlas.
                            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("picture/");
                            BitmapTextureAtlas lTexture = new BitmapTextureAtlas(
                                    WallpaperService.instance.getTextureManager(), Utils.screenWidth,Utils.screenHeight,
                                    TextureOptions.f);
                            TextureRegion lTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                                    lTexture, WallpaperService.instance.getApplicationContext(), Utils.currentPromo, 0, 0);
                            lTexture.load();
                            textureAtlas = lTexture;
                            backgroundSprite = new Sprite(0.0F, 0.0F, cameraWidth, cameraHeight, lTextureRegion,
                                    WallpaperService.instance.getVertexBufferObjectManager());

                        } catch (NullBitmapException ex) {
                            // A bundled picture that cannot be decoded resets the choice to p1 and
                            // rebuilds.
                            Utils.currentPromo = "p1";
                            updateBackground(Utils.currentPromo);
                            return;
                        }
                    }

                } else {
                    //landscape
                    Log.d("Sam debug", "read feom file in case not full");

                    if (!Utils.isDataFull && textureRegion != null) {
                        Log.d("Sam debug"," read from file");
                        backgroundSprite = new Sprite(0.0F, 0.0F, WallpaperService.cameraWidth, WallpaperService.cameraHeight,
                                 textureRegion,WallpaperService.instance.getVertexBufferObjectManager());

                    } else {
                        Log.d("Sam debug"," read from asset");
                    }
                }

            } else {
                Log.d("Sam debug"," orientation 2");
                if (!Utils.isDataFull && textureRegion != null) {
                    Log.d("Sam debug"," read from file");
                    // Outside portrait the file picture is stretched to the whole camera, ignoring
                    // its aspect; loadBackground scrolls only in portrait.
                    backgroundSprite = new Sprite(0.0F, 0.0F, WallpaperService.cameraWidth, WallpaperService.cameraHeight, textureRegion,WallpaperService.instance.getVertexBufferObjectManager());

                } else {
                    Log.d("Sam debug","read from asset");
                }
            }
        }
    }


    public void startScrolling() {
        // Removes any earlier handler, since two registered handlers would both move the sprite
        // and double the speed.
        cancelScrolling();

        if(Utils.isLoading) {
            // With Utils.isLoading set the pan restarts from the picture's left edge.
            backgroundSprite.setPosition(0.0F,0.0F);
        }

        // Pans the background back and forth between its left and right edges
        timerHandler =new TimerHandler(timerInterval, true, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if(movingLeft) {
                    backgroundSprite.setPosition(backgroundSprite.getX() - scrollStep, backgroundSprite.getY());
                    // Turns once the right edge passes the camera's right edge: width 900 and
                    // camera width 480 give a limit of -420, reached after 416 ticks of 1.01,
                    // about 21 s. The test follows the move, so x can overshoot by up to a step,
                    // and a sprite no wider than the camera turns on every tick.
                    if (backgroundSprite.getX() < (-(backgroundSprite.getWidth() - WallpaperService.cameraWidth))) {
                        movingLeft = false;
                    }
                } else{
                    backgroundSprite.setPosition(backgroundSprite.getX()+scrollStep, backgroundSprite.getY());
                    // The same test-after-move lets x end up to one step past 0.
                    if (backgroundSprite.getX() >= 0.0F) {
                        movingLeft = true;
                    }
                }
                Log.w("Sam debug 22",""+backgroundSprite.getX());

            }
        });
        WallpaperService.instance.scene.registerUpdateHandler(timerHandler);
    }

}
