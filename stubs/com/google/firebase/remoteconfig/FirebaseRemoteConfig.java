// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: in-app defaults only, there is no server.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<String, String>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        // The settings are only stored and change nothing here, whereas in Firebase developer mode
        // lifts the throttling of fetch.
        settings = configSettings;
    }

    /** setDefaults from an XML resource: defaultsMap/entry/key,value. */
    public void setDefaults(int resourceId) {
        XmlResourceParser parser = FirebaseApp.context().getResources().getXml(resourceId);
        defaults.clear();
        try {
            String key = null, value = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "key".equals(parser.getName())) key = parser.nextText();
                else if (type == XmlPullParser.START_TAG && "value".equals(parser.getName())) value = parser.nextText();
                else if (type == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) defaults.put(key, value);
                    key = value = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "bad defaults resource", e);
        } finally {
            parser.close();
        }
    }

    /** Completes successfully on the main thread, with no new values (no server). */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<Void>();
        task.complete(true);
        return task;
    }

    /** Nothing is ever fetched, so nothing changes. */
    public void activateFetched() {
    }

    /** The default value, else "". */
    public String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : "";
    }
}
