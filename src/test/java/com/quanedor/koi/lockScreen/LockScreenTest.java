package com.quanedor.koi.lockScreen;

import com.quanedor.koi.KoiTest;
import com.quanedor.koi.Utils;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import java.time.Duration;

public class LockScreenTest extends KoiTest {
    @Test
    public void explore() {
        Utils.lastError = "hi";
        LockScreenActivity a = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        System.out.println("W " + LockScreenActivity.screenWidth + "x" + LockScreenActivity.screenHeight + " U " + Utils.screenWidth + "x" + Utils.screenHeight + " or " + a.orientation);
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 0; i < a.scene.getChildCount(); i++) {
            Object c = a.scene.getChildByIndex(i);
            System.out.println("C " + c.getClass().getName() + " tag " + ((Entity) c).getTag() + (c instanceof Text ? " " + ((Text) c).getText() : ""));
        }
    }
}
