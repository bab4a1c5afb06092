// Stand-in for Google Mobile Ads' AdView banner: an empty view; a load just marks it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Load: reports loaded (d) on the main thread; never fails by itself. */
    public void a(AdRequest request) {
        if (loading) return;
        loading = true;
        handler.post(new Runnable() {
            public void run() {
                loading = false;
                if (listener != null) listener.d();
            }
        });
    }

    /** Loading. */
    public boolean b() {
        return loading;
    }
}
