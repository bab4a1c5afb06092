package com.quanedor.koi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.*;
import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class SettingsTest extends KoiTest {
    @Test
    public void explore() {
        Utils.isVisible = true;
        WallpaperService s = Robolectric.setupService(WallpaperService.class);
        s.onCreateEngine();
        s.engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        System.out.println("EXP sprite parent " + s.secondAnimatedSprites[0].s() + " children " + s.scene.getChildCount());
        settinger a = Robolectric.buildActivity(settinger.class).setup().get();
        for (int i = 0; i < 20 && a.previewImage.getDrawable() == null; i++) { ShadowLooper.idleMainLooper(); try { Thread.sleep(100);} catch (Exception e) {} }
        System.out.println("EXP preview " + a.previewImage.getDrawable());
        a.findViewById(R.id.multi_spinner).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ShadowLooper.idleMainLooper();
        ListView lv = d.getListView();
        System.out.println("EXP items " + lv.getCount()+ " children " + lv.getChildCount());
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("EXP butterfly " + Utils.useButterfly);
        a.fallingSpinner.setSelection(5);
        ShadowLooper.idleMainLooper();
        System.out.println("EXP column " + Utils.columnCount);
        a.findViewById(R.id.btBack).performClick();
        System.out.println("EXP finishing " + a.isFinishing());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        System.out.println("EXP sprite parent " + s.secondAnimatedSprites[0].s() + " children " + s.scene.getChildCount());
    }
}
