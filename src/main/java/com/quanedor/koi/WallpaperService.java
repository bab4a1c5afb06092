/*
 * Runs the live wallpaper on AndEngine, which calls the engine-options, resource, scene and
 * populate steps in that order. Engine options size the camera to the display, and
 * onCreateResources loads every texture region from assets. onCreateScene loads the saved settings
 * through Utils.initData, so they are in place before Effecter builds the scene. Touches then add
 * bubbles, spawn sprites through Effecter and may play a sound. Static fields expose the camera
 * size, the bubble and fish lists and the running instance to other classes, such as
 * Utils.randomizePosition.
 */
package com.quanedor.koi;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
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
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * The live wallpaper. Its AndEngine scene is filled by Effecter (background through Backgrounder,
 * particle columns, butterflies, fish, bubbles); cameraWidth and cameraHeight are the display size.
 */
public class WallpaperService extends BaseLiveWallpaperService implements IOnSceneTouchListener {
    /**
     * Set in onCreateResources, so it is null until the engine starts loading textures.
     */
    public static WallpaperService instance;
    /**
     * Defaults used until onCreateEngineOptions replaces them with the display's pixel size.
     */
    public static int cameraWidth = 480;
    public static int cameraHeight = 800;
    // Bubbles left by taps; the fish swim to them and eat them.
    public static ArrayList<Sprite> bubbles = new ArrayList<Sprite>();
    /**
     * Static, so both lists outlive a scene; they are cleared whenever a new scene is created.
     */
    public static ArrayList<FishSprite> fishes = new ArrayList<FishSprite>();
    public static boolean waterEffectReady;

    public Scene scene;
    public LiveWallpaperEngine engine;
    /**
     * Stays -1 until onCreateEngineOptions reads the current configuration; it is refreshed on
     * every resume.
     */
    int orientation = -1;
    Backgrounder backgrounder = Backgrounder.getInstance();
    Effecter effecter = Effecter.getInstance(this);
    TimerChangeBG timerChangeBg = new TimerChangeBG(this);
    Sprite cursorSprite;
    float waterTime;
    BatchedSpriteParticleSystem spareParticleSystem;

    /**
     * All regions are filled in onCreateResources and must exist before the scene is built or
     * touched.
     */
    ITextureRegion handRegion, starRegion, bubbleRegion, redtimRegion, tim2Region;
    ITiledTextureRegion buomaRegion, buombRegion, fishaRegion, fishbRegion, fishcRegion, fisheRegion;

    // Utils.scaleMode (the butterfly and fish count) is at most 5.
    Sprite[] fixedSprites = new Sprite[1];
    Sprite[] idleSprites = new Sprite[1];
    Sprite[] shadowSprites = new Sprite[1];
    AnimatedSprite[] animatedSprites = new AnimatedSprite[5];
    AnimatedSprite[] secondAnimatedSprites = new AnimatedSprite[5];
    FishSprite[] fishSprites = new FishSprite[5];
    FishSprite[] fishSpritesLeft = new FishSprite[5];
    FishSprite[] fishSpritesMid = new FishSprite[5];
    FishSprite[] fishSpritesRight = new FishSprite[5];

    /**
     * The wallpaper engine Android shows; reload() rebuilds the scene on the update thread so
     * edited settings apply.
     */
    public class LiveWallpaperEngine extends BaseWallpaperGLEngine {
        /**
         * Posting to the update thread keeps the rebuild from running while the engine is updating
         * the scene.
         */
        public void reload() {
            WallpaperService.this.getEngine().runOnUpdateThread(new Runnable() {
                public void run() {
                    Effecter.getInstance(WallpaperService.this).startEffect();
                }
            });
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Kept in a field so reload() can be reached on the engine Android is showing.
        engine = new LiveWallpaperEngine();
        return engine;
    }

    /**
     * The camera is the display size in pixels, locked to the orientation of the longer side.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        // Metrics of the default display. For example, 1080 by 1920 has width below height and so
        // selects PORTRAIT_SENSOR below.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        cameraWidth = metrics.widthPixels;
        cameraHeight = metrics.heightPixels;
        orientation = getResources().getConfiguration().orientation;
        Camera camera = new Camera(0, 0, cameraWidth, cameraHeight);
        // Fullscreen. The ratio policy keeps the camera's aspect ratio when the surface differs,
        // letterboxing rather than stretching.
        return new EngineOptions(true, cameraWidth > cameraHeight ? ScreenOrientation.LANDSCAPE_SENSOR
                : ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(cameraWidth, cameraHeight), camera);
    }

    @Override
    public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
        // Caps updates at 30 frames per second.
        return new LimitedFPSEngine(pEngineOptions, 30);
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback c) throws Exception {
        instance = this;
        // The asset names below are relative to assets/picture/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("picture/");
        handRegion = loadRegion("hand.png", 80, 80);
        // initialSize 2 selects the snow image, as on the lock screen.
        starRegion = Utils.initialSize == 2 ? loadRegion("snow4.png", 40, 40) : loadRegion("star.png", 64, 68);
        bubbleRegion = loadRegion("bubble.png", 40, 40);
        redtimRegion = loadRegion("redtim.png", 40, 35);
        tim2Region = loadRegion("tim2.png", 20, 17);
        // Each strip holds 3 frames side by side.
        buomaRegion = loadTiledRegion("buoma.png", 310, 90);
        buombRegion = loadTiledRegion("buomb.png", 310, 90);
        fishaRegion = loadTiledRegion("fisha.png", 250, 60);
        fishbRegion = loadTiledRegion("fishb.png", 250, 60);
        fishcRegion = loadTiledRegion("fishc.png", 250, 60);
        fisheRegion = loadTiledRegion("fishe.png", 250, 60);
        // Must be called once every region is loaded, or the engine does not go on to create the
        // scene.
        c.onCreateResourcesFinished();
    }

    private ITextureRegion loadRegion(String name, int width, int height) {
        // Each image gets its own atlas of the given size with the region at its top-left corner,
        // so the atlas must be large enough to hold the image.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), width, height, TextureOptions.b);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, name, 0, 0);
        // load() hands the atlas to the texture manager for upload.
        atlas.load();
        return region;
    }

    private ITiledTextureRegion loadTiledRegion(String name, int width, int height) throws Exception {
        BuildableBitmapTextureAtlas atlas = new BuildableBitmapTextureAtlas(getTextureManager(), width, height, TextureOptions.b);
        ITiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this, name, 3, 1);
        // build() places the image in the atlas and must run before load(). It throws when the
        // image does not fit, which is why this method declares Exception.
        atlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
        atlas.load();
        return region;
    }

    /**
     * Loads the saved settings, then lets Effecter build the scene.
     */
    @Override
    public void onCreateScene(OnCreateSceneCallback c) throws Exception {
        scene = new Scene();
        // These static lists may still hold sprites from a previous scene, so they are emptied
        // before the new one is filled.
        bubbles.clear();
        fishes.clear();
        Utils.initData(this);
        scene.setOnSceneTouchListener(this);
        Effecter.getInstance(this).startEffect();
        c.onCreateSceneFinished(scene);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback c) throws Exception {
        // Nothing is added here, but the callback must still run for the engine to continue.
        c.onPopulateSceneFinished();
    }

    @Override
    protected void onResumeGame() {
        super.onResumeGame();
        // Re-read because the device may have rotated while the wallpaper was hidden.
        orientation = getResources().getConfiguration().orientation;
    }

    /**
     * A column of bubbles rising from the bottom edge at x. The flag is unused (Effecter passes
     * false).
     */
    public BatchedSpriteParticleSystem createParticleSystem(int x, ITextureRegion region, boolean b) {
        // The emitter sits on the bottom edge at x and releases 1 to 2 particles per second, with
        // at most 10 alive at once.
        BatchedSpriteParticleSystem ps = new BatchedSpriteParticleSystem(
                new PointParticleEmitter(x, cameraHeight), 1f, 2f, 10, region, getVertexBufferObjectManager());
        // Sizes are tuned for a 480-pixel-wide screen; a 1080-wide camera scales each particle by
        // 2.25.
        ps.addParticleInitializer(new ScaleParticleInitializer(cameraWidth / 480f));
        // A negative y velocity of 80 to 160 px per second carries particles up, with a sideways
        // drift of up to 10.
        ps.addParticleInitializer(new VelocityParticleInitializer(-10f, 10f, -160f, -80f));
        float lifetime = 10;
        ps.addParticleInitializer(new ExpireParticleInitializer(lifetime));
        // Fades alpha from 1 to 0 over the last second, from 9 s to 10 s, so particles vanish
        // before they expire.
        ps.addParticleModifier(new AlphaParticleModifier(lifetime - 1, lifetime, 1.f, 0.f));
        return ps;
    }

    /**
     * A column falling from the top edge at x, as LockScreenActivity.createParticleSystem, with
     * at most Utils.numberOfStars particles. The argument ps is replaced; use the return value.
     */
    public BatchedSpriteParticleSystem createScaledParticleSystem(BatchedSpriteParticleSystem ps, int x, ITextureRegion region) {
        // The emitter sits on the top edge and releases 2 to 4 particles per second, capped at
        // Utils.numberOfStars alive at once.
        ps = new BatchedSpriteParticleSystem(new PointParticleEmitter(x, 0), 2f, 4f,
                Utils.numberOfStars, region, getVertexBufferObjectManager());
        ps.addParticleInitializer(new ScaleParticleInitializer(cameraWidth / 480f));
        // Additive blending, so overlapping particles brighten instead of covering each other.
        ps.addParticleInitializer(new BlendFunctionParticleInitializer(GLES11.GL_SRC_ALPHA, GLES10.GL_ONE));
        // Downward speed of 20 to 190, with up to 100 sideways in either direction.
        ps.addParticleInitializer(new VelocityParticleInitializer(-100f, 100f, 20f, 190f));
        ps.addParticleInitializer(new GravityParticleInitializer());
        // Sets an upward acceleration of 5 alongside the gravity initializer above.
        ps.addParticleInitializer(new AccelerationParticleInitializer(0, -5.0f));
        ps.addParticleInitializer(new RotationParticleInitializer(0, 90));
        float lifetime = 8;
        ps.addParticleInitializer(new ExpireParticleInitializer(lifetime));
        // Four rotation stages of two seconds each cover the 8-second life: 0 to -180 degrees,
        // then to 90, back to 0, then to -90.
        ps.addParticleModifier(new RotationParticleModifier(0, 2f, 0, -180));
        ps.addParticleModifier(new RotationParticleModifier(2f, 4, -180, 90));
        ps.addParticleModifier(new RotationParticleModifier(4, 6, 90, 0));
        ps.addParticleModifier(new RotationParticleModifier(6, 8, 0, -90));
        // Fades out over the last second, from 7 s to 8 s.
        ps.addParticleModifier(new AlphaParticleModifier(lifetime - 1, lifetime, 1.f, 0.f));
        return ps;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        switch (pSceneTouchEvent.getAction()) {
        case TouchEvent.ACTION_DOWN:
            // A tap leaves a bubble for the fish and resets the touch type 3 spawn point.
            Sprite bubble = new Sprite(x, y, bubbleRegion, getVertexBufferObjectManager());
            scene.attachChild(bubble);
            bubbles.add(bubble);
            Utils.offsetX = x;
            Utils.offsetY = y;
            playSound();
            break;
        case TouchEvent.ACTION_MOVE:
            if (Utils.touchType == 0) {
                // Three spawns per move event: one on the touch point and one 5 px to each side
                // diagonally.
                effecter.spawnSprites(x, y, true);
                effecter.spawnSprites(x + 5, y + 5, true);
                effecter.spawnSprites(x - 5, y - 5, true);
            } else if (Utils.touchType == 1) {
                effecter.spawnMovingSprite(x, y, starRegion);
            } else if (Utils.touchType == 2) {
                effecter.spawnMovingSprite(x, y, redtimRegion);
            } else if (Utils.touchType == 3) {
                // Only a drag more than 100 px right or 88 px down from the last spawn point spawns again.
                if (x - Utils.offsetX > 100 || y - Utils.offsetY > 88) {
                    effecter.spawnPair((int) x, (int) y);
                    Utils.offsetX = x;
                    Utils.offsetY = y;
                }
            }
            break;
        case TouchEvent.ACTION_UP:
            // isChanged is set while a circle of butterflies is flying.
            if (Utils.butterflyFlyAround && !Utils.isChanged)
                effecter.spawnAlongCircle((int) x, (int) y);
            break;
        }
        // Returns false for every action, reporting the touch as not consumed.
        return false;
    }

    /**
     * Plays the chosen sound once when sound is on; any failure is only printed.
     */
    private void playSound() {
        // soundFile's path takes precedence over soundPath when soundFile is set.
        String path = Utils.soundFile != null ? Utils.soundFile.getPath() : Utils.soundPath;
        if (!Utils.useSound || path == null || path.equals(""))
            return;
        // A new player is made for each tap, so quick taps overlap; each player frees itself when
        // playback completes.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare() blocks the calling thread until the file is ready to play.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Released here because a failed player never reaches the completion listener.
            player.release();
            e.printStackTrace();
        }
    }
}
