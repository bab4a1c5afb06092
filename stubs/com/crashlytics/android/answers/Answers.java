// Stand-in for Crashlytics Answers (analytics): events go to the log, no service here.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logRating(RatingEvent event) {
        Log.i("Answers", event.toString());
    }
}
