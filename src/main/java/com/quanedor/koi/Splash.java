/*
 * Start-up screen that stays for a fixed time. It requests an interstitial, loads data, starts
 * Firebase messaging and remote config, and downloads the picture pack when fewer than 10 images
 * are present. A finished download is handed to Unziper. A CountDownTimer retries the ad load on
 * each tick and, when it ends, shows the interstitial and closes the screen.
 */
package com.quanedor.koi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.quanedor.koi.PreferencesManager.MyPreferencesManager;

public class Splash extends Activity implements AsyncTaskCompleteListener<Boolean> {
    /**
     * Only created when ads are enabled in onCreate, and null otherwise.
     */
    private InterstitialAd interstitial;
    SharedPreferences prefs;
    FirebaseRemoteConfig remoteConfig;
    private Context context;

    /**
     * Called once when the timer ends. If no ad is ready yet, it starts another load instead of
     * showing one.
     */
    private void showInterstitial() {
        if (!Utils.adsDisabled) {
            if (this.interstitial.isLoaded()) {
                this.interstitial.show();
            } else {
                this.loadAds();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plash);

        if (!Utils.adsDisabled) {
            this.interstitial = new InterstitialAd(this);
            this.interstitial.setAdUnitId(this.getResources().getString(R.string.institals));
            // Reloads after the ad is closed, and after a failed load only while a network is
            // connected. onAdLoaded only logs.
            this.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Splash.this.loadAds();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Utils.logMessage("load ads finish. =");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (Utils.isNetworkConnected(Splash.this)) {
                        Splash.this.loadAds();
                    }
                }
            });
            this.loadAds();
        }

        this.context = Splash.this;
        prefs = this.getSharedPreferences(
                "com.quanedor.koi_preferences", Context.MODE_PRIVATE);
        Utils.initData(context);
        FirebaseMessaging.getInstance().subscribeToTopic("sampleuser");
        FirebaseApp.initializeApp(context);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setDeveloperModeEnabled(true);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setConfigSettings(configSettings);
        // The XML defaults are what the getString calls return until a fetched set has been
        // activated.
        remoteConfig.setDefaults(R.xml.config_default);
        // fetchRemoteConfig reads the values right away, so on a first start it may read the XML
        // defaults.
        fetchRemoteConfig();

        // For example, 3 images with a connection starts the download. With no connection, or with
        // 10 or more images, nothing is downloaded.
        if (Utils.imageTotal < 10 && Utils.isNetworkConnected(this)) {
            FileDownloader.setup(this);
            BaseDownloadTask downloadTask = FileDownloader.getImpl().create(SpecialConfig.packUrl);
            // The same folder Unziper extracts into. Unziper removes the zip after a full
            // extraction.
            downloadTask.setPath("/data/data/com.quanedor.koi/files/data/data.zip");
            downloadTask.setListener(new FileDownloadListener() {
                @Override
                protected void started(BaseDownloadTask task) {
                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    Utils.logMessage("Downloaded");
                    (new Unziper("/data/data/com.quanedor.koi/files/data/data.zip", Splash.this, (AsyncTaskCompleteListener) null, true)).execute(new Void[0]);
                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Utils.logMessage("Downloading " + soFarBytes);
                    Utils.logMessage("Downloading " + totalBytes);
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean fromBeginning, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable cause) {
                }

                @Override
                protected void retry(BaseDownloadTask task, Throwable cause, int retryingTimes, int soFarBytes) {
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            });
            downloadTask.start();
        }
        int timeout;
        // The splash screen lasts 8 seconds online and 5 seconds offline, with a tick every 1000
        // ms.
        if (Utils.isNetworkConnected(this)) {
            timeout = 8000;
        } else {
            timeout = 5000;
        }
        (new CountDownTimer((long) timeout, 1000L) {
            public void onFinish() {
                Utils.logMessage("onFinish-> show ads and finish");
                Splash.this.showInterstitial();
                // The instance returned here is not kept.
                MyPreferencesManager.getInstance(Splash.this);
                Splash.this.finish();
            }

            public void onTick(long millisUntilFinished) {
                Utils.logMessage("onTick -> " + millisUntilFinished);
                // no interstitial exists when ads are disabled
                if (Splash.this.interstitial != null
                        && !Splash.this.interstitial.isLoading() && !Splash.this.interstitial.isLoaded()) {
                    Utils.logMessage("onTick ->try load -> " + millisUntilFinished);
                    // Each tick starts a new request only when the ad is neither loading nor
                    // loaded, so a failed load is retried about once a second.
                    Splash.this.loadAds();
                }

            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Utils.initData(this.context);
            Utils.isDataFull = false;
        } else {
            Utils.isDataFull = true;
        }

    }

    /**
     * The values are parsed right after the request starts, not in the completion callback, so
     * they do not wait for it. A parse failure resets only initialSize to Utils.defaultSize, and
     * numberOfStars keeps its earlier value.
     */
    private void fetchRemoteConfig() {
        try {
            // fetch(0L) passes a cache expiration of zero seconds, so any cached values count as
            // expired. A successful fetch is activated in the callback.
            remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activateFetched();
                    }
                }
            });
            // The first key comes from Utils and the other two from string resources. The third
            // value is read and not stored.
            Utils.initialSize = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString(Utils.touchTypeKey));
            Utils.numberOfStars = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString(getResources().getString(R.string.default_drop_key)));
            FirebaseRemoteConfig.getInstance().getString(getResources().getString(R.string.limit_native_in_list));
        } catch (Exception e) {
            Utils.initialSize = Utils.defaultSize;
            e.printStackTrace();
        }

    }

    /**
     * Uses interstitial without a null check, so it relies on onCreate having created it while ads
     * were enabled.
     */
    private void loadAds() {
        Utils.logMessage("loading ads");
        if (!Utils.adsDisabled) {
            AdRequest adRequest = Utils.buildAdRequest();
            // No new request while interstitial.isLoading() reports true.
            if (adRequest != null && !this.interstitial.isLoading()) {
                this.interstitial.loadAd(adRequest);
            }
        }

    }

    /**
     * Left empty. The Unziper started here is given no listener.
     */
    @Override
    public void onComplete(Boolean response) {

    }

    @Override
    public void onCancel() {

    }
}
