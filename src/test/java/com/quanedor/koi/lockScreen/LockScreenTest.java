/*
 * Robolectric tests of the lock screen activity, its settings screen MainlsActivity and
 * LockscreenService. start builds the activity and runs the main looper's due tasks. The helpers
 * read the AndEngine scene: child takes an index counted from the end when negative, text finds
 * the single Text with a tag, and count counts children by class. The tests cover how the picture
 * is sized and scrolled, the effects, clock and message, closing on a call, each touch mode, the
 * settings buttons and checkbox, and the service opening the lock screen when the screen turns
 * off.
 */
package com.quanedor.koi.lockScreen;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quanedor.koi.Imagerchooser;
import com.quanedor.koi.KoiTest;
import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.quanedor.koi.R;
import com.quanedor.koi.Utils;
import com.quanedor.koi.getColor;
import com.quanedor.koi.lockScreen.utils.LockscreenService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class LockScreenTest extends KoiTest {
    LockScreenActivity a;

    void start() {
        a = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Runs tasks already posted to the main looper without advancing the clock.
        idle(0);
    }

    /** The lock picture p1 in the data folder, as after the pack download: 960x800. */
    void picture() throws Exception {
        DATA.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("picture/p1")) {
            // Without REPLACE_EXISTING the copy throws FileAlreadyExistsException if p1 exists, so
            // call this at most once per test.
            Files.copy(in, new File(DATA, "p1").toPath());
        }
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    void touch(int act, float x, float y) {
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x, y, 0));
    }

    void swipe(float from, float to) {
        // Both points lie at y 10. swipe(310, 10) is a 300 px swipe to the left.
        touch(ACTION_DOWN, from, 10);
        touch(ACTION_UP, to, 10);
    }

    Entity child(int i) {
        // With 10 children, -1 gives index 9 and -3 gives index 7.
        return (Entity) a.scene.getChildByIndex(i < 0 ? a.scene.getChildCount() + i : i);
    }

    Text text(int tag) {
        Text t = null;
        for (int i = 0; i < a.scene.getChildCount(); i++)
            if (child(i) instanceof Text && child(i).getTag() == tag) {
                // Fails if two Texts share the tag. Returns null when none has it. Tag 0 is the
                // message, 1 the date and 2 the time.
                assertNull(t);
                t = (Text) child(i);
            }
        return t;
    }

    int count(Class<?> c) {
        int n = 0;
        for (int i = 0; i < a.scene.getChildCount(); i++)
            n += c.isInstance(child(i)) ? 1 : 0;
        return n;
    }

    @Test
    public void lockScreenShowsPictureEffectsClockAndMessageAndClosesOnCall() throws Exception {
        Utils.lastError = "hello";
        // Opaque green, expected back as message colour (0, 1, 0).
        Utils.touchX = 0xFF00FF00;
        picture();
        start();
        idle(1100);
        Sprite bg = (Sprite) child(0);
        assertEquals(LockScreenActivity.screenHeight, bg.getHeight(), 0);
        assertEquals(960f * LockScreenActivity.screenHeight / 800, bg.getWidth(), 0.01);
        // The 960x800 picture is scaled to the screen height, making it 1.2 heights wide and wider
        // than the screen, which leaves room to scroll.
        assertTrue(bg.getWidth() > LockScreenActivity.screenWidth);
        assertEquals(4, count(BatchedSpriteParticleSystem.class));
        assertEquals(6, count(AnimatedSprite.class));
        Text d = text(1), t = text(2), m = text(0);
        assertTrue(d.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(t.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d\\.[AP]M"));
        idle(1000);
        // Each tick replaces the clock Texts with new objects instead of editing them in place.
        assertNotSame(t, text(2));
        assertNotSame(d, text(1));
        assertEquals("hello", m.getText());
        Color c = m.getColor();
        assertArrayEquals(new float[] {0, 1, 0}, new float[] {c.getRed(), c.getGreen(), c.getBlue()}, 0);
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // A ringing call must finish the lock screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void killExtraKeepsItOpenOnACallAndAnEmptyMessageAddsNoText() {
        // The "kill" extra set to 1 keeps the screen open during a call. With no message set, no
        // tag-0 Text is added.
        a = Robolectric.buildActivity(LockScreenActivity.class, new Intent().putExtra("kill", 1)).setup().get();
        assertNull(text(0));
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aClosedLockScreenNoLongerListensForCalls() {
        ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).setup();
        idle(0);
        TelephonyManager t = c.get().getSystemService(TelephonyManager.class);
        c.pause().stop().destroy();
        // Once destroyed, a ringing call must not finish it, so the call listener has to end with
        // the activity.
        shadowOf(t).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void bundledPictureFillsTheHeightAtItsRatio() {
        start();
        // With no p1 in DATA the bundled picture is used, and it keeps the same 960x800 ratio.
        assertEquals(960f * LockScreenActivity.screenHeight / 800, ((Sprite) child(0)).getWidth(), 0.01);
    }

    @Test
    public void whiteAndNoColourBothShowTheMessageWhite() {
        // Opaque white and 0 both give a white message, so 0 counts as no colour.
        for (int colour : new int[] {0xFFFFFFFF, 0}) {
            Utils.lastError = "hi";
            Utils.touchX = colour;
            start();
            Color c = text(0).getColor();
            assertArrayEquals(new float[] {1, 1, 1}, new float[] {c.getRed(), c.getGreen(), c.getBlue()}, 0);
        }
    }

    @Test
    public void wideSwipesScrollThePictureUntilTheDelayEnds() throws Exception {
        picture();
        start();
        assertEquals(Configuration.ORIENTATION_PORTRAIT, a.orientation);
        Entity bg = child(0);
        // Swipes while isPaused or isLoading must be ignored.
        Utils.isPaused = true;
        swipe(310, 10);
        Utils.isPaused = false;
        Utils.isLoading = true;
        swipe(310, 10);
        Utils.isLoading = false;
        // A 160 px swipe is too short to scroll, so X is still 0 a second later.
        swipe(170, 10);
        idle(1000);
        assertEquals(0, bg.getX(), 0);
        swipe(310, 10);
        assertTrue(a.backgrounder.scrollingLeft);
        idle(1000);
        float left = bg.getX();
        assertTrue(left < -20);
        idle(1000);
        // Scrolling stops after about a second, so X does not change in the next second.
        assertEquals(left, bg.getX(), 0);
        swipe(10, 310);
        assertFalse(a.backgrounder.scrollingLeft);
        idle(1000);
        float right = bg.getX();
        assertTrue(right > left + 20);
        idle(1000);
        assertEquals(right, bg.getX(), 0);
    }

    @Test
    public void eachTouchModeSpawnsItsEffect() {
        start();
        int n = a.scene.getChildCount();
        // Mode 0 adds three sprites 64 wide on each move.
        LockScreenActivity.touchMode = 0;
        touch(ACTION_MOVE, 100, 100);
        assertEquals(n + 3, a.scene.getChildCount());
        for (int i = -3; i < 0; i++)
            assertEquals(64, ((Sprite) child(i)).getWidth(), 0);
        LockScreenActivity.touchMode = 2;
        touch(ACTION_MOVE, 100, 100);
        assertEquals(40, ((Sprite) child(-1)).getWidth(), 0);
        // Mode 3 uses the butterfly pair thresholds from (100,100). (200,188) adds none and
        // (201,100) adds a pair. (300,101) is 99 right and 1 down, so none. (250,190) is 90 down
        // and adds a pair. That gives 3 + 1 + 4 = 8 new children and 6 + 4 = 10 animated sprites.
        LockScreenActivity.touchMode = 3;
        touch(ACTION_DOWN, 100, 100);
        touch(ACTION_MOVE, 200, 188);
        touch(ACTION_MOVE, 201, 100);
        touch(ACTION_MOVE, 300, 101);
        touch(ACTION_MOVE, 250, 190);
        assertEquals(n + 8, a.scene.getChildCount());
        assertEquals(10, count(AnimatedSprite.class));
        LockScreenActivity.touchMode = 1;
        touch(ACTION_MOVE, 100, 100);
        Sprite s = (Sprite) child(-1);
        assertEquals(64, s.getWidth(), 0);
        idle(330);
        // Mode 1 adds one sprite 64 wide that is still visible after 330 ms and has dropped below
        // y 100.
        assertTrue(s.isVisible() && s.getY() > 100);
    }

    @Test
    public void settingsKeepMessageColourAndPicture() {
        Utils.lastError = "old";
        MainlsActivity m = Robolectric.buildActivity(MainlsActivity.class).setup().get();
        EditText e = m.findViewById(R.id.editTextls);
        // The message box starts with the current lastError.
        assertEquals("old", e.getText().toString());
        e.setText(" hi ");
        m.findViewById(R.id.Button_review).performClick();
        // The review button trims the text before saving it and then opens the lock screen.
        assertEquals("hi", Utils.lastError);
        ShadowActivity s = shadowOf(m);
        assertEquals(LockScreenActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.button_change_color_ls).performClick();
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        assertEquals(getColor.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(0, r.requestCode);
        // The colour comes back as a signed decimal string: 0xFF00FF00 is 4278255360, and
        // 4278255360 - 2^32 is -16711936.
        s.receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("0", "-16711936"));
        assertEquals(0xFF00FF00, Utils.touchX);
        m.findViewById(R.id.button_change_color_ls).performClick();
        // A cancelled result leaves the colour unchanged.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0xFF00FF00, Utils.touchX);
        m.findViewById(R.id.Button_st_lss).performClick();
        Intent i = s.getNextStartedActivity();
        assertEquals(Imagerchooser.class.getName(), i.getComponent().getClassName());
        // The picture button opens Imagerchooser with the extra from set to 1.
        assertEquals(1, i.getIntExtra("from", 0));
    }

    @Test
    public void checkBoxStartsAndStopsTheServiceAndSavesTheStatus() {
        MainlsActivity m = Robolectric.buildActivity(MainlsActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences p = app.getSharedPreferences("com.quanedor.koi_preferences", 0);
        String k = MyPreferencesManager.PreferenceChangedType.LOCK_SCREEN_STATUS.toString();
        // Each click toggles the service. The first starts it and stores 1 under
        // LOCK_SCREEN_STATUS; the second stops it and stores 0. The default of -1 shows whether
        // the key was written at all.
        m.findViewById(R.id.checkBox_ls).performClick();
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, p.getInt(k, -1));
        m.findViewById(R.id.checkBox_ls).performClick();
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, p.getInt(k, -1));
    }

    @Test
    public void serviceOpensTheLockScreenWhenTheScreenTurnsOff() {
        ServiceController<LockscreenService> c = Robolectric.buildService(LockscreenService.class).create().startCommand(0, 0);
        // The service must run in the foreground with notification id 9999.
        assertEquals(9999, shadowOf(c.get()).getLastForegroundNotificationId());
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), i.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        c.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        // After destroy a screen-off broadcast starts nothing, so the receiver must be
        // unregistered by then.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
