// Stand-in for Google Mobile Ads' AdView banner: an empty view of a banner's height (50 dp at
// wrap_content); a load just marks it loaded.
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

    /** Full width, and at wrap_content a banner's 50 dp, never all the height offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int banner = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(banner, heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Load: reports loaded (onAdLoaded) on the main thread; never fails by itself. */
    public void loadAd(AdRequest request) {
        if (loading) return;
        loading = true;
        handler.post(new Runnable() {
            public void run() {
                loading = false;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    /** Loading. */
    public boolean isLoading() {
        return loading;
    }
}
