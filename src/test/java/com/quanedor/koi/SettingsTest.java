/*
 * Tests the settinger screen: how its options dialog, spinners, seek bars, sound chooser and
 * colour picker write Utils statics and the default shared preferences, and how a running
 * WallpaperService reacts on back. The helpers wrap main-looper pumping: click idles after each
 * press, and tick opens the multi-choice dialog, toggles the given rows and confirms with OK. One
 * test calls restoreStatics partway through, so the values a freshly started wallpaper service
 * shows can come only from the saved preferences.
 */
package com.quanedor.koi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class SettingsTest extends KoiTest {
    /**
     * A new folder is created for each test and deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static settinger launch() {
        return Robolectric.buildActivity(settinger.class).setup().get();
    }

    /**
     * Advances the main looper by ms of simulated time and runs what falls due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    // ButterKnife's debounced buttons take the next click only after the main looper ran.
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("com.quanedor.koi_preferences", 0);
    }

    /**
     * Idles first so the dialog has been shown before its list is read.
     */
    private static ListView dialogList() {
        idle(0);
        return ShadowAlertDialog.getLatestAlertDialog().getListView();
    }

    // Ticks the given entries of the options dialog, then closes it with OK.
    private static void tick(settinger a, int... items) {
        a.findViewById(R.id.multi_spinner).performClick();
        ListView l = dialogList();
        // Each position is passed as its own id; a click toggles that row's check.
        for (int i : items) l.performItemClick(l.getChildAt(i), i, i);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void settingsChangeTheRunningWallpaperOnBack() throws Exception {
        // Sets up a visible wallpaper whose current picture p12 is a copy of asset p3.
        Utils.isVisible = true;
        Utils.isDataFull = false;
        Utils.currentPromo = "p12";
        DATA.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("picture/p3")) {
            Files.copy(in, new File(DATA, "p12").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Creates and shows the engine. After 500 ms the first sprite in secondAnimatedSprites
        // must be attached.
        WallpaperService w = Robolectric.setupService(WallpaperService.class);
        w.onCreateEngine();
        w.engine.onVisibilityChanged(true);
        idle(500);
        assertTrue(w.secondAnimatedSprites[0].hasParent());
        settinger a = launch();
        // Glide decodes the preview on its own threads.
        for (int i = 0; i < 50 && a.previewImage.getDrawable() == null; i++) {
            idle(0);
            Thread.sleep(100);
        }
        assertNotNull(a.previewImage.getDrawable());
        // Unticks row 2, the butterfly option. The preference default of true means a false result
        // was really written.
        tick(a, 2);
        assertFalse(Utils.useButterfly);
        assertFalse(prefs(a).getBoolean("USE_BUTTERFLY", true));
        click(a, R.id.button_choose);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Imagerchooser.class.getName(), i.getComponent().getClassName());
        // from 0 opens the chooser in wallpaper mode.
        assertEquals(0, i.getIntExtra("from", -1));
        click(a, R.id.btBack);
        assertTrue(a.isFinishing());
        // Pressing back applies the change, and after 500 ms the running wallpaper has detached
        // that sprite.
        idle(500);
        assertFalse(w.secondAnimatedSprites[0].hasParent());
    }

    @Test
    public void optionsAreSavedAndReadBackWhenTheWallpaperStarts() throws Exception {
        settinger a = launch();
        View sound = a.findViewById(R.id.btChoosesound);
        // The sound button stays hidden and the timer bar disabled until their options are ticked.
        assertEquals(View.GONE, sound.getVisibility());
        assertFalse(a.findViewById(R.id.SeekBarTimer).isEnabled());
        // Ticking every row flips each option, so the initial states were the opposite of want.
        // Reading with default !want makes a missing key fail.
        tick(a, 0, 1, 2, 3, 4, 5);
        boolean[] want = {true, true, false, false, true, true};
        String[] keys = {"WATER_EFFECT", "AUTO_SCROLL", "USE_BUTTERFLY", "USE_BUTTERFLY_FlY_AROUND", "AUTO_CHANGE_BG", "USE_SOUND"};
        for (int i = 0; i < 6; i++) assertEquals(keys[i], want[i], prefs(a).getBoolean(keys[i], !want[i]));
        assertEquals(View.VISIBLE, sound.getVisibility());
        assertTrue(a.findViewById(R.id.SeekBarTimer).isEnabled());
        // Selecting spinner positions 5 and 3 sets columnCount 5 and touchType 3 once the
        // listeners have run on the looper.
        a.fallingSpinner.setSelection(5);
        a.touchTypeSpinner.setSelection(3);
        idle(0);
        assertEquals(5, Utils.columnCount);
        assertEquals(3, Utils.touchType);
        click(a, R.id.btBack);
        assertTrue(a.isFinishing());
        // Statics go back to their first-load values. The new service must then load each option
        // from its key, paired by position with got.
        restoreStatics();
        Robolectric.setupService(WallpaperService.class);
        boolean[] got = {SpecialConfig.enabled, Utils.isLoading, Utils.useButterfly, Utils.butterflyFlyAround,
                Utils.autoChangeBackground, Utils.useSound};
        assertArrayEquals(want, got);
    }

    @Test
    public void barsStoreAtLeastOneAndStarsOnlyOnRelease() {
        settinger a = launch();
        // st sets stars, bu sets butterflies and ti sets the timer.
        SeekBar st = a.findViewById(R.id.seekBar2), bu = a.findViewById(R.id.seekBar3), ti = a.findViewById(R.id.SeekBarTimer);
        // Progress 0 is stored as 1, never 0; progress 4 is stored as 4.
        bu.setProgress(0);
        assertEquals(1, Utils.scaleMode);
        assertTrue(a.butterflyNumberText.getText().toString().endsWith(": 1"));
        bu.setProgress(4);
        assertEquals(4, Utils.scaleMode);
        ti.setProgress(0);
        assertEquals(1, Utils.timerMinutes);
        assertTrue(a.timerText.getText().toString().endsWith(": 1min"));
        // For stars, setProgress alone leaves the old value of 50. Robolectric's setProgress does
        // not call onStopTrackingTouch, so the test calls it: 0 then becomes 1, and 30 stays 30.
        st.setProgress(0);
        assertEquals(50, Utils.numberOfStars);
        shadowOf(st).getOnSeekBarChangeListener().onStopTrackingTouch(st);
        assertEquals(1, Utils.numberOfStars);
        assertTrue(a.starNumberText.getText().toString().endsWith(": 1"));
        st.setProgress(30);
        shadowOf(st).getOnSeekBarChangeListener().onStopTrackingTouch(st);
        assertEquals(30, Utils.numberOfStars);
    }

    @Test
    public void soundChooserListsSoundsAndSavesThePick() throws Exception {
        File dir = tmp.getRoot();
        // c.txt must be left out; the list holds ".." followed by the sound files.
        for (String n : new String[]{"a.mp3", "b.wav", "c.txt"}) new File(dir, n).createNewFile();
        Utils.useSound = true;
        // soundPath points into this folder, so the chooser lists it.
        Utils.soundPath = new File(dir, "b.wav").getPath();
        settinger a = launch();
        click(a, R.id.btChoosesound);
        ListView l = dialogList();
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < l.getCount(); i++) names.add(l.getItemAtPosition(i));
        assertEquals(Arrays.asList("..", "a.mp3", "b.wav"), names);
        // Row 1 is a.mp3. Its absolute path goes to the label, the SOUND_PATH preference and
        // Utils.soundPath.
        l.performItemClick(l.getChildAt(1), 1, 1);
        String p = new File(dir, "a.mp3").getAbsolutePath();
        assertEquals(p, ((TextView) a.findViewById(R.id.tv_sound_path)).getText().toString());
        assertEquals(p, prefs(a).getString("SOUND_PATH", ""));
        assertEquals(p, Utils.soundPath);
    }

    @Test
    public void pickedColoursComeBackAsPulseColours() {
        settinger a = launch();
        int[] pick = {Color.RED, Color.BLUE};
        // Round 0 picks red through the from button and round 1 picks blue through the to button.
        // Each uses request code t and passes t as the string extra "type".
        for (int t = 0; t < 2; t++) {
            click(a, t == 0 ? R.id.buttonfrom : R.id.buttonto);
            IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(getColor.class.getName(), r.intent.getComponent().getClassName());
            assertEquals(t, r.requestCode);
            assertEquals("" + t, r.intent.getStringExtra("type"));
            getColor g = Robolectric.buildActivity(getColor.class, r.intent).setup().get();
            // Each swatch carries its colour int as its tag.
            g.getWindow().getDecorView().findViewWithTag(pick[t]).performClick();
            assertTrue(g.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
            shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(g).getResultIntent());
        }
        assertEquals(Color.RED, Utils.fromColorCode);
        assertEquals(Color.BLUE, Utils.toColorCode);
        // fromColor and toColor hold channels as floats from 0 to 1: red gives red 1 and blue 0.
        assertEquals(1f, Utils.fromColor.getRed(), 0);
        assertEquals(0f, Utils.fromColor.getBlue(), 0);
        assertEquals(1f, Utils.toColor.getBlue(), 0);
        click(a, R.id.buttonfrom);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        getColor g = Robolectric.buildActivity(getColor.class, r.intent).setup().get();
        // Going back cancels the pick, so fromColorCode stays red.
        g.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(g).getResultCode());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, shadowOf(g).getResultIntent());
        assertEquals(Color.RED, Utils.fromColorCode);
    }
}
