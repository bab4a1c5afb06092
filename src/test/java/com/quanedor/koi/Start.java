/*
 * Runs the app the way a user would reach it under Robolectric and prints what ends up on screen
 * to standard output, without asserting anything. app() starts the launcher activity and then
 * simulates ten seconds. During that time it starts every activity and service the app asks for
 * and drops finished activities. It then prints the visible views of the newest open activity and
 * any dialog still showing. wallpaper() creates the wallpaper engine, makes it visible, runs ten
 * seconds and lists the visible scene children with their positions.
 */
package com.quanedor.koi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Android's part only (README: mvn test -Dtest=Start#app or #wallpaper). Surefire's
 * normal run skips this class, as its name is no test's.
 */
public class Start extends KoiTest {
    @Test
    public void app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> stack = new ArrayList<Activity>();
        // Uses the package's own launch intent, which is what the home screen would fire.
        stack.add(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // Each pass advances the main looper by one second, so the ten passes cover ten simulated
        // seconds. Activities are appended in start order, so the last element is the newest.
        for (int s = 0; s < 10; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Drains the queue until it is empty, so an activity started by another activity's
            // setup in the same pass is also built.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) stack.add(start(next));
            // Each requested service is built from its component class name, created, and given
            // one start command with flags 0 and start id 1.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; )
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                        .create().startCommand(0, 1);
            // Dropping finishing activities keeps the last element the newest activity that is
            // still open. The stack must keep at least one activity, because get(-1) on an empty
            // list throws IndexOutOfBoundsException.
            stack.removeIf(Activity::isFinishing);
        }
        Activity top = stack.get(stack.size() - 1);
        System.out.println("On screen: " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView(), "  ");
        // getLatestDialog returns null if no dialog was ever shown. The isShowing check also
        // filters out dialogs that were dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    @Test
    public void wallpaper() {
        WallpaperService service = Robolectric.setupService(WallpaperService.class);
        // Making the engine visible is what starts the scene that is read after ten idle seconds.
        service.onCreateEngine().onVisibilityChanged(true);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Scene scene = WallpaperService.instance.scene;
        System.out.println("Wallpaper scene (" + WallpaperService.cameraWidth + "x" + WallpaperService.cameraHeight + "):");
        for (int i = 0; i < scene.getChildCount(); i++) {
            IEntity e = scene.getChildByIndex(i);
            // %.0f rounds the coordinates to whole pixels. Only visible children are listed.
            if (((Entity) e).isVisible()) System.out.printf("  %s at (%.0f, %.0f)%n", e.getClass().getSimpleName(), e.getX(), e.getY());
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void print(View v, String indent) {
        // Returning here also skips the whole subtree of a hidden view.
        if (v.getVisibility() != View.VISIBLE) return;
        // An Android resource id carries its package in the top byte, and 0x7f is the app's own
        // package. Framework ids and views with no id are therefore skipped: -1 >>> 24 is 255, not
        // 0x7f. This means getResourceEntryName is only asked for app ids.
        String id = v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
        if (id != null || v instanceof TextView)
            System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        // Children get the same indent, so the printout is a flat list rather than a tree.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
    }
}
