/*
 * Checks that the splash activity resets some Utils settings and then finishes after a set time
 * under Robolectric. The @Before values are overwritten by the splash. finishesAfter builds the
 * activity, checks the new values, and then steps the main looper up to the expected finishing
 * moment. One test runs with no active network and the other with ten pictures in the data folder.
 */
package com.quanedor.koi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class SplashTest extends KoiTest {
    @Before
    public void init() {
        // These start values differ from the 1 and 50 asserted after setup, so those asserts can
        // only pass if the splash wrote new values.
        Utils.initialSize = 7;
        Utils.defaultSize = 9;
        Utils.numberOfStars = 3;
    }

    void finishesAfter(long ms) {
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(1, Utils.initialSize);
        assertEquals(50, Utils.numberOfStars);
        // The time is bracketed within its last 100 ms: for ms = 5000 the activity must still be
        // open at 4900 ms and finishing by 5000 ms.
        ShadowLooper.idleMainLooper(ms - 100, TimeUnit.MILLISECONDS);
        assertFalse(s.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(s.isFinishing());
    }

    @Test
    public void offlineInitsDataReadsDefaultsAndFinishesAfter5s() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline to the code under test.
        shadowOf(cm).setActiveNetworkInfo(null);
        finishesAfter(5000);
        assertTrue(DATA.isDirectory());
        assertFalse(Utils.cacheDir.isEmpty());
    }

    @Test
    public void onlineWithTenPicturesFinishesAfter8s() throws Exception {
        DATA.mkdirs();
        // Creates empty files named p1 to p10.
        for (int i = 1; i <= 10; i++) new File(DATA, "p" + i).createNewFile();
        finishesAfter(8000);
        assertFalse(Utils.isDataFull);
    }
}
