// Stand-in for Firebase's FirebaseApp: keeps the application context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context context;

    public static void initializeApp(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context context() {
        if (context == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return context;
    }
}
