/*
 * A singleton wrapper over one SharedPreferences file. Each setter uses its own editor and
 * apply(), so readers see the new value at once while the disk write happens in the background.
 */
package com.quanedor.koi.PreferencesManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences file, the one the activities open.
 */
public class SharedPreferenceHelper {
    private static SharedPreferenceHelper instance;
    private Context context;
    private SharedPreferences prefs;

    private SharedPreferenceHelper(Context context) {
        this.context = context;
        // This is the same file name PreferenceManager.getDefaultSharedPreferences uses for this
        // package, so values written either way are shared.
        prefs = context.getSharedPreferences("com.quanedor.koi_preferences", Context.MODE_PRIVATE);
    }

    /** Re-made when the application context changes. */
    public static SharedPreferenceHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SharedPreferenceHelper(app);
        }
        return instance;
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
