/*
 * Copies saved settings from SharedPreferenceHelper into the static fields of Utils and
 * SpecialConfig, which the rest of the app reads directly. All loading except the lock screen
 * picture happens in the private constructor. It therefore runs once per application context, when
 * getInstance first sees that context. Each key is the enum constant's name, so renaming a
 * constant loses the value saved under the old name. The lock screen picture is read only when
 * loadLockScreenImage is called.
 */
package com.quanedor.koi.PreferencesManager;

import android.content.Context;

import com.quanedor.koi.SpecialConfig;
import com.quanedor.koi.Utils;

import java.io.File;

/**
 * Loads the saved settings into the fields their writers set. Each key defaults to the field's
 * current value.
 */
public class MyPreferencesManager {
    public enum PreferenceChangedType {
        WALLPAPERIMAGE, LOCKSCREENIMAGE, SOUND_PATH, WATER_EFFECT, AUTO_SCROLL, USE_BUTTERFLY,
        USE_BUTTERFLY_FlY_AROUND, AUTO_CHANGE_BG, USE_SOUND, GUIDE, LOCK_SCREEN_STATUS
    }

    private static MyPreferencesManager instance;
    private Context context;
    private SharedPreferenceHelper helper;

    private MyPreferencesManager(Context context) {
        this.context = context;
        helper = SharedPreferenceHelper.getInstance(context);
        Utils.currentPromo = helper.getString(PreferenceChangedType.WALLPAPERIMAGE.toString(), Utils.currentPromo);
        Utils.soundPath = helper.getString(PreferenceChangedType.SOUND_PATH.toString(), Utils.soundPath);
        // An empty path leaves soundFile untouched.
        if (!Utils.soundPath.equals("")) {
            Utils.soundFile = new File(Utils.soundPath);
        }
        SpecialConfig.enabled = loadBoolean(PreferenceChangedType.WATER_EFFECT, SpecialConfig.enabled);
        Utils.isLoading = loadBoolean(PreferenceChangedType.AUTO_SCROLL, Utils.isLoading);
        Utils.useButterfly = loadBoolean(PreferenceChangedType.USE_BUTTERFLY, Utils.useButterfly);
        Utils.butterflyFlyAround = loadBoolean(PreferenceChangedType.USE_BUTTERFLY_FlY_AROUND, Utils.butterflyFlyAround);
        Utils.autoChangeBackground = loadBoolean(PreferenceChangedType.AUTO_CHANGE_BG, Utils.autoChangeBackground);
        Utils.useSound = loadBoolean(PreferenceChangedType.USE_SOUND, Utils.useSound);
        Utils.isVisible = loadBoolean(PreferenceChangedType.GUIDE, Utils.isVisible);
    }

    /** Made once; re-made (and the settings re-read) when the application context changes. */
    public static MyPreferencesManager getInstance(Context context) {
        // Uses the given context itself when getApplicationContext returns null. Every activity of
        // the same app maps to one application context, so repeated calls reuse the instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new MyPreferencesManager(app);
        }
        return instance;
    }

    private boolean loadBoolean(PreferenceChangedType type, boolean current) {
        return helper.getBoolean(type.toString(), current);
    }

    /**
     * Not done in the constructor, so a caller that needs the lock screen picture must call this
     * after getInstance. A missing key keeps the current defaultPromo.
     */
    public void loadLockScreenImage() {
        Utils.defaultPromo = helper.getString(PreferenceChangedType.LOCKSCREENIMAGE.toString(), Utils.defaultPromo);
    }
}
