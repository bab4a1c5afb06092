/*
 * Robolectric tests of the live wallpaper's AndEngine scene: its layout, the intro hand, bubbles,
 * touch effects, the background picture timer and fallbacks, the choice of falling columns, and
 * Utils.randomInt. start builds the service, creates the engine and makes it visible; kids,
 * columns and touch read s.scene and e afterwards, so start must come first. touch reports the
 * heights of the sprites an event appends to the scene. data fills DATA with real image files so
 * the picture code has something to load.
 */
package com.quanedor.koi;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class WallpaperServiceTest extends KoiTest {
    WallpaperService s;
    WallpaperService.LiveWallpaperEngine e;

    @Before
    public void noIntro() {
        // With isVisible true the intro hand is not shown. The intro test clears it to get the
        // hand.
        Utils.isVisible = true;
    }

    void start() {
        s = Robolectric.setupService(WallpaperService.class);
        // The cast is needed because the tests call reload and onTouchEvent on the concrete engine
        // class.
        e = (WallpaperService.LiveWallpaperEngine) s.onCreateEngine();
        e.onVisibilityChanged(true);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    List<Entity> kids() {
        List<Entity> l = new ArrayList<>();
        // The list is a snapshot in child order and does not follow later changes to the scene.
        for (int i = 0; i < s.scene.getChildCount(); i++) l.add((Entity) s.scene.getChildByIndex(i));
        return l;
    }

    List<BatchedSpriteParticleSystem> columns(boolean falling) {
        List<BatchedSpriteParticleSystem> l = new ArrayList<>();
        for (Entity c : kids())
            if (c instanceof BatchedSpriteParticleSystem && (((BatchedSpriteParticleSystem) c).getEmitter().getCenterY() == 0) == falling)
                l.add((BatchedSpriteParticleSystem) c);
        return l;
    }

    /** The heights of the sprites a touch adds: star 68, redtim 35, bubble 40, butterfly 90. */
    String touch(int a, float x, float y) {
        // The child count is taken before the event, so only sprites appended after it are
        // reported. For example, three new stars give "68 68 68", and no new sprite gives "".
        int n = s.scene.getChildCount();
        e.onTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0));
        String r = "";
        for (int i = n; i < s.scene.getChildCount(); i++) r += " " + (int) ((Sprite) s.scene.getChildByIndex(i)).getHeight();
        return r.trim();
    }

    static void data(String... names) throws Exception {
        DATA.mkdirs();
        for (String n : names)
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("picture/p2")) {
                Files.copy(in, new File(DATA, n).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
    }

    static SharedPreferences prefs() {
        // This is the default shared preferences file for the package, where the GUIDE and
        // WALLPAPERIMAGE keys are checked.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.quanedor.koi_preferences", 0);
    }

    static String fish() {
        String r = "";
        // Joining all positions into one string lets a single comparison show whether any fish
        // moved.
        for (FishSprite f : WallpaperService.fishes) r += f.sprite.getX() + "," + f.sprite.getY() + " ";
        return r;
    }

    @Test
    public void sceneHoldsBackgroundColumnsButterfliesAndSwimmingFish() {
        Utils.scaleMode = 4;
        start();
        List<Entity> k = kids();
        assertTrue(k.contains(s.backgrounder.backgroundSprite));
        // Expects four falling columns and three rising ones.
        assertEquals(4, columns(true).size());
        assertEquals(3, columns(false).size());
        for (BatchedSpriteParticleSystem c : columns(false)) assertSame(s.bubbleRegion, c.getTextureRegion());
        int b = 0;
        // Counts animated sprites 90 high, which is the butterfly height. Eight are expected in a
        // fresh scene.
        for (Entity c : k) if (c instanceof AnimatedSprite && ((Sprite) c).getHeight() == 90) b++;
        assertEquals(8, b);
        assertEquals(16, WallpaperService.fishes.size());
        for (FishSprite f : WallpaperService.fishes) assertTrue(k.contains(f.sprite));
        String p = fish();
        idle(10000);
        // After ten simulated seconds at least one fish coordinate must have changed.
        assertNotEquals(p, fish());
    }

    @Test
    public void introHandPlaysOnFirstShowOnly() {
        Utils.isVisible = false;
        start();
        Sprite h = s.cursorSprite;
        assertTrue(kids().contains(h));
        assertEquals(s.handRegion.getHeight(), h.getHeight(), 0);
        // GUIDE is stored as true when the hand is shown. This is what limits the hand to the
        // first show.
        assertTrue(prefs().getBoolean("GUIDE", false));
        float x = h.getX();
        idle(3000);
        // The hand must have moved left within three seconds.
        assertTrue(h.getX() < x);
        e.reload();
        // The rebuilt scene only appears after the looper runs, and 40 ms is enough for that here.
        // The same applies wherever reload is followed by idle(40).
        idle(40);
        assertFalse(kids().contains(s.cursorSprite));
    }

    @Test
    public void fishEatATappedBubble() {
        start();
        // left of the fish, which then swim to it mouth first
        assertEquals("40", touch(ACTION_DOWN, 20, 200));
        Sprite b = WallpaperService.bubbles.get(0);
        // Waits up to 20 simulated seconds and stops early once the fish have eaten the bubble.
        for (int i = 0; i < 20 && !WallpaperService.bubbles.isEmpty(); i++) idle(1000);
        assertTrue(WallpaperService.bubbles.isEmpty());
        // The extra 40 ms lets the eaten bubble's sprite be taken out of the scene.
        idle(40);
        assertFalse(kids().contains(b));
    }

    @Test
    public void touchLeavesBubblePlaysSoundAndSpawnsStars() {
        Utils.useSound = true;
        Utils.soundPath = "/sdcard/koi.wav";
        // Registers a 1000 ms media item for the sound path so the shadow player can prepare and
        // start it. The create listener captures that shadow so its state can be checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.soundPath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] p = {null};
        ShadowMediaPlayer.setCreateListener((m, sh) -> p[0] = sh);
        start();
        assertEquals("40", touch(ACTION_DOWN, 100, 100));
        assertEquals(1, WallpaperService.bubbles.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, p[0].getState());
        // With the default touch type, a move after the tap adds three stars.
        assertEquals("68 68 68", touch(ACTION_MOVE, 120, 120));
    }

    @Test
    public void touchTypesAndTheButterflyPairDistance() {
        start();
        touch(ACTION_DOWN, 100, 100);
        // Touch type 1 adds one star, 2 adds one redtim sprite and 3 adds butterfly pairs.
        Utils.touchType = 1;
        assertEquals("68", touch(ACTION_MOVE, 120, 120));
        Utils.touchType = 2;
        assertEquals("35", touch(ACTION_MOVE, 120, 120));
        Utils.touchType = 3;
        // a pair needs more than 100 px right or 88 px down from the tap or the last pair
        assertEquals("", touch(ACTION_MOVE, 200, 188));
        assertEquals("90 90", touch(ACTION_MOVE, 201, 100));
        assertEquals("", touch(ACTION_MOVE, 250, 188));
        assertEquals("90 90", touch(ACTION_MOVE, 201, 189));
    }

    @Test
    public void flyAroundCirclesOnceAtATime() {
        start();
        // A lift with fly-around on adds two or more butterflies. A second lift adds none while
        // Utils.isChanged stays true.
        assertTrue(touch(ACTION_UP, 200, 300).matches("90( 90)+"));
        assertEquals("", touch(ACTION_UP, 200, 300));
        // Waits up to ten seconds for isChanged to clear before a new circle is allowed.
        for (int i = 0; i < 10 && Utils.isChanged; i++) idle(1000);
        assertTrue(touch(ACTION_UP, 200, 300).matches("90( 90)+"));
        Utils.isChanged = false;
        Utils.butterflyFlyAround = false;
        // With fly-around off a lift adds nothing, even though isChanged is false.
        assertEquals("", touch(ACTION_UP, 200, 300));
    }

    @Test
    public void timerShowsNextPictureEveryPeriod() throws Exception {
        data("p1", "p2");
        Utils.autoChangeBackground = true;
        // A one-minute timer is bracketed: still p1 at 59 s and p2 at 61 s.
        Utils.timerMinutes = 1;
        start();
        Sprite bg = s.backgrounder.backgroundSprite;
        idle(59000);
        assertEquals("p1", Utils.currentPromo);
        idle(2000);
        assertEquals("p2", Utils.currentPromo);
        // The change installs a new background sprite rather than reusing the old one.
        assertNotSame(bg, s.backgrounder.backgroundSprite);
        assertTrue(kids().contains(s.backgrounder.backgroundSprite));
    }

    @Test
    public void nextImageAdvancesToAnExistingFileElseWrapsToP1AndSavesIt() throws Exception {
        // Only p3 exists. Starting from p2, nextImage moves to p3 without saving. From p3 no next
        // file exists, so it wraps to p1 and stores that under WALLPAPERIMAGE.
        data("p3");
        TimerChangeBG t = new TimerChangeBG(RuntimeEnvironment.getApplication());
        Utils.currentPromo = "p2";
        t.nextImage();
        assertEquals("p3", Utils.currentPromo);
        assertFalse(prefs().contains("WALLPAPERIMAGE"));
        t.nextImage();
        assertEquals("p1", Utils.currentPromo);
        assertEquals("p1", prefs().getString("WALLPAPERIMAGE", null));
    }

    @Test
    public void backgroundFallsBackToBundledPictureThenToP1() throws Exception {
        data("p1");
        // p3 is not in DATA, yet currentPromo stays p3 and a background is still shown, so the
        // bundled picture is used.
        Utils.currentPromo = "p3";
        start();
        assertTrue(Utils.isDataFull);
        assertEquals("p3", Utils.currentPromo);
        assertTrue(kids().contains(s.backgrounder.backgroundSprite));
        // the bundled 960x800 picture keeps its ratio at the camera height
        assertEquals(960f * WallpaperService.cameraHeight / 800, s.backgrounder.backgroundSprite.getWidth(), 0.01);
        BitmapTextureAtlas t = s.backgrounder.getTexture();
        assertTrue(t.isLoadedToHardware());
        // p9 is neither in DATA nor bundled, so reload falls back to p1. The old texture is
        // unloaded and the new one is loaded.
        Utils.currentPromo = "p9";
        e.reload();
        idle(40);
        assertEquals("p1", Utils.currentPromo);
        assertTrue(kids().contains(s.backgrounder.backgroundSprite));
        assertEquals(960f * WallpaperService.cameraHeight / 800, s.backgrounder.backgroundSprite.getWidth(), 0.01);
        assertFalse(t.isLoadedToHardware());
        assertTrue(s.backgrounder.getTexture().isLoadedToHardware());
    }

    @Test
    public void fallingTypesPickStarOrRedColumnsOfTheStarMaximum() {
        // Each falling column must take this value as its particle maximum.
        Utils.numberOfStars = 37;
        start();
        // One digit per falling column, 0 for star and 1 for redtim, for each columnCount from 0
        // to 7.
        String[] want = {"0000", "1111", "1001", "0110", "0101", "1010", "0011", "1100"};
        for (int t = 0; t < 8; t++) {
            Utils.columnCount = t;
            e.reload();
            idle(40);
            String r = "";
            for (BatchedSpriteParticleSystem c : columns(true)) {
                assertEquals(37, c.getMaxParticles());
                // Columns sit at 0.2, 0.4, 0.6 and 0.8 of the camera width, indexed before the
                // digit is appended. A width of 1000 gives 200, 400, 600 and 800.
                assertEquals((int) (WallpaperService.cameraWidth * (r.length() + 1) * .2f), c.getEmitter().getCenterX(), 0);
                // Any other texture records 9, so an unexpected region makes the pattern fail.
                r += c.getTextureRegion() == s.starRegion ? 0 : c.getTextureRegion() == s.redtimRegion ? 1 : 9;
            }
            assertEquals(want[t], r);
        }
    }

    @Test
    public void randomIntIncludesBothEnds() {
        boolean lo = false, hi = false;
        // With 300 draws over three values, the chance of never drawing a given end is (2/3)^300,
        // so both ends must appear. Equal bounds must return that value.
        for (int i = 0; i < 300; i++) {
            int v = Utils.randomInt(3, 5);
            assertTrue(v >= 3 && v <= 5);
            lo |= v == 3;
            hi |= v == 5;
        }
        assertTrue(lo && hi);
        assertEquals(4, Utils.randomInt(4, 4));
    }
}
