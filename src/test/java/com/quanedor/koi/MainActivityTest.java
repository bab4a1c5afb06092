package com.quanedor.koi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends KoiTest {
    @Test
    public void mainScreenShowsButtonsAndStartsSplashOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btApply).getVisibility());
        assertNotNull(activity.findViewById(R.id.layout_goc).getBackground());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash.class.getName(), started.getComponent().getClassName());
        System.out.println("BTN " + ((Button) activity.findViewById(R.id.btRate)).getText());
    }
}
