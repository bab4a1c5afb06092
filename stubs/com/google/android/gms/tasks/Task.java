// Stand-in for Play services' tasks Task: completes once; listeners are called on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<OnCompleteListener<TResult>>();
    private boolean complete, successful;

    /** Marks the task complete; the listeners are told on the main thread. */
    public void complete(final boolean success) {
        handler.post(new Runnable() {
            public void run() {
                complete = true;
                successful = success;
                for (OnCompleteListener<TResult> l : listeners) l.onComplete(Task.this);
                listeners.clear();
            }
        });
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        if (!complete) listeners.add(listener);
        else handler.post(new Runnable() {
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
