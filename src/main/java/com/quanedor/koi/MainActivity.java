/*
 * Main screen of the wallpaper app. onCreate may open the splash screen, then starts crash
 * reporting, asks for ad consent, initializes the ads SDK once, inflates the layout, binds views
 * and starts ads when allowed. The action methods open the settings, lock screen, wallpaper
 * chooser or more-apps screens, and all but the last then show a loaded interstitial. The rate
 * dialog records its rating through onRatingChanged, and submitRating sends it to analytics and
 * sends high ratings to the store. Flags are shared with other screens through static Utils
 * fields.
 */
package com.quanedor.koi;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quanedor.koi.lockScreen.MainlsActivity;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends Activity implements RatingBar.OnRatingBarChangeListener, ConsentListener {


    /**
     * Looked up in onCreate after setContentView. loadBannerAd uses it without a null check, so
     * banner loading depends on that lookup having run.
     */
    private AdView adView;
    /**
     * Stays null until initAds runs createInterstitial. loadInterstitialAd and
     * showInterstitialThenContinue check for null first.
     */
    private InterstitialAd interstitial;
    SharedPreferences prefs;
    // current value of the rate dialog's rating bar
    private float rating = 5;


    // bound by MainActivity$$ViewBinder
    public Button btRemoveAds;

    public Button btChangeConsent;

    /**
     * Each call builds a new InterstitialAd and replaces the previous one. initAds can run from
     * onCreate, the consent callback and onConsentResult.
     */
    private void createInterstitial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.institals));
    }

    /**
     * Does nothing when ads are disabled. The banner listener reloads after the ad is closed.
     * After a failed load it reloads only while a network is connected, so an offline device does
     * not keep requesting.
     */
    private void initAds() throws Exception {
        if (!Utils.adsDisabled) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MainActivity.this.loadBannerAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (Utils.isNetworkConnected(MainActivity.this)) {
                        MainActivity.this.loadBannerAd();
                    }
                }
            });
            this.loadBannerAd();
            Utils.logMessage("Init ads in main");
            this.createInterstitial();
            // The first interstitial request is sent before the listener below is attached.
            this.loadInterstitialAd();
            this.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MainActivity.this.loadInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (Utils.isNetworkConnected(MainActivity.this)) {
                        MainActivity.this.loadInterstitialAd();
                    }
                }
            });
        }
    }

    private void loadBannerAd() {
        if (!Utils.adsDisabled) {
            AdRequest adRequest = Utils.buildAdRequest();
            // Skips the request when Utils.buildAdRequest returns null or while adView.isLoading() reports
            // true.
            if (adRequest != null && !this.adView.isLoading()) {
                this.adView.loadAd(adRequest);
            }
        }

    }

    /**
     * onResume calls this before initAds may have created the interstitial, so the null check
     * prevents a request on a missing object.
     */
    private void loadInterstitialAd() {
        if (!Utils.adsDisabled) {
            AdRequest adRequest = Utils.buildAdRequest();
            if (adRequest != null && this.interstitial != null) {
                this.interstitial.loadAd(adRequest);
            }
        }

    }


    // submit rank
    private void submitRating() {
        // The cast truncates the rating, so 4.5 stars is logged as 4.
        Answers.getInstance().logRating(new RatingEvent()
                .putRating((int) rating)
                .putContentName("Use Rate App"));
        // A rating of 4.0 or more, such as 4.5, clears Utils.isSelected and opens the store. A
        // lower rating, such as 3.5, sets Utils.isSelected, and after that showRateDialogIfNeeded
        // no longer opens the dialog.
        if (rating >= 4.0f) {
            Utils.isSelected = false;
            Utils.debugMode = false;
            final Uri market = Uri.parse("market://details?id=" + getPackageName());
            String weburl = "http://play.google.com/store/apps/details?id=" + getPackageName();
            // Tries the store app's market URI first. If no activity can handle it, the web page
            // is opened instead, and a failure there is ignored.
            try {
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, market);
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException ex) {
                try {
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                }
            }
            Toast.makeText(MainActivity.this, "Post review failed. Please help Me review again!",
                    Toast.LENGTH_LONG).show();

        } else {
            Utils.isSelected = true;
            Toast.makeText(MainActivity.this, "Done",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Utils.isMuted is set before Splash starts, so a later onCreate does not start it again.
     * onDestroy clears the flag.
     */
    private void showSplash() {
        if (!Utils.isMuted) {
            Utils.isMuted = true;
            Intent intent = new Intent(MainActivity.this, Splash.class);
            startActivity(intent);

        }
    }

    /**
     * Show rank dialog
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.rank_dialog);
        dialog.setCancelable(true);
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.dialog_ratingbar);
        // The dialog opens with the last recorded rating, which is 5 before the user changes it.
        ratingBar.setRating(rating);
        ratingBar.setOnRatingBarChangeListener(this);

        TextView text = (TextView) dialog.findViewById(R.id.rank_dialog_text1);
        text.setText(getResources().getString(R.string.app_name));


        Button updateButton = (Button) dialog.findViewById(R.id.rank_dialog_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
                // submitRating reads the rating field, which the rating bar listener keeps
                // current.
                submitRating();
            }
        });

        dialog.show();
    }

    /**
     * Starts the settings screen first. Then it sets Utils.debugMode and asks for the
     * interstitial.
     */
    public void openSettings() {
        Intent fourthIntent = new Intent(MainActivity.this, settinger.class);

        startActivity(fourthIntent);
        Utils.debugMode = true;
        showInterstitialThenContinue();

    }

    /**
     * Same order as openSettings, but for the lock screen activity.
     */
    public void openLockScreen() {

        Intent fourthIntent = new Intent(MainActivity.this, MainlsActivity.class);

        startActivity(fourthIntent);
        Utils.debugMode = true;
        showInterstitialThenContinue();

    }

    /**
     * Unlike the other actions, this clears Utils.debugMode and shows no ad.
     */
    public void openMoreApps() {
        Utils.debugMode = false;
        ((Activity) this).startActivity(new Intent(this, GetMoreApp.class));
    }


    /**
     * When ads are disabled this calls loadInterstitialAd, whose own adsDisabled check makes it
     * return without sending a request.
     */
    public void showInterstitialThenContinue() {
        if (!Utils.adsDisabled) {

            // The interstitial is shown only when it exists and isLoaded() reports true. Otherwise
            // nothing is shown.
            if (this.interstitial != null && this.interstitial.isLoaded()) {

                this.interstitial.show();
            }
        } else {
            this.loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the splash activity is started while this activity is
        // still being created.
        showSplash();
        super.onCreate(savedInstanceState);


        prefs = this.getSharedPreferences(
                "com.quanedor.koi_preferences", Context.MODE_PRIVATE);
        // Data is loaded here only when Utils.isStorageFull is false.
        if (!Utils.isStorageFull) {
            Utils.initData(this);
        }

        Fabric.with(this, new Crashlytics());
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.addTestDevice(Utils.testDeviceId);
        String[] publisherIds = {"pub-0000000000000000"};
        // The consent answer arrives through this callback. UNKNOWN asks the user through
        // Utils.requestConsent, which reports back through onConsentResult. Any other status
        // starts ads at once. A failed update does nothing here, so ads then depend on the check
        // further down in onCreate.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Utils.consentStatus = consentStatus;
// User's consent status successfully updated.
                Utils.logMessage("get user consent " + consentStatus.toString());
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    Utils.requestConsent(MainActivity.this, MainActivity.this);

                } else {
                    try {
                        initAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
// User's consent status failed to update.
            }
        });
        // The method also returns true when the location is unknown. Utils.consentGiven simply
        // takes that result.
        boolean inEEA = ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();
        if (inEEA) {
            Utils.consentGiven = true;
            Log.w("dev debug", " User in EEA");
        } else {
            Utils.consentGiven = false;
            Log.w("dev debug", " User not in EEA");

        }
        // Utils.isRequested is static, so the ads SDK is initialized once per process. The flag is
        // set only after initialize returns, so a thrown exception lets a later onCreate try
        // again.
        if (!Utils.isRequested) {
            try {
                MobileAds.initialize(this, getResources().getString(R.string.appId));
                Utils.isRequested = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the finder searches the inflated layout. The two
        // buttons used just below are null until this runs.
        ButterKnife.bind(this);
        this.adView = (AdView) findViewById(R.id.adView);

        if (Utils.adsDisabled) {
            this.adView.setVisibility(View.GONE);
            btRemoveAds.setVisibility(View.GONE);
        }
        if (Utils.consentGiven) {
            btChangeConsent.setVisibility(View.GONE);
        }
        if (!Utils.adsDisabled) {
            try {
                // This reduces to "consent flag false or status known". In the EEA with the status
                // still UNKNOWN, ads are skipped here and the consent callback starts them later.
                // Outside the EEA they start now.
                if (!Utils.consentGiven || (Utils.consentGiven && Utils.consentStatus != ConsentStatus.UNKNOWN)) {
                    initAds();
                }
            } catch (Exception e) {
            }
        }

        Utils.setBackgroundFromAsset(this, (RelativeLayout)findViewById(R.id.layout_goc), "p1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing Utils.isMuted lets the next creation of this activity show the splash screen
        // again.
        Utils.isMuted = false;
        Utils.isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Reads the value from the bar rather than the parameter. Both hold the new rating.
        this.rating = ratingBar.getRating();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, so the length is
        // checked before reading the first entry. A grant clears Utils.isDataFull and reloads
        // data.
        if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Utils.isDataFull = false;
            Utils.initData(this);
        } else {
            Utils.isDataFull = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for an interstitial on every resume. The null check inside skips this until initAds
        // has created one.
        loadInterstitialAd();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * Called after the user answers the consent form that Utils.requestConsent opened.
     */
    @Override
    public void onConsentResult() {
        try {
            initAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showConsentForm() {
        Utils.requestConsent(this, this);
    }

    public void setLiveWallpaper() {
        // Opens the system live wallpaper chooser with this app's WallpaperService preselected
        // through the component extra. When the chooser cannot be started, the error is only
        // printed, and the debug flag and interstitial still follow.
        Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, WallpaperService.class));
        final Toast toast = Toast.makeText(this, "Choose " + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT);
        toast.show();
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.debugMode = true;
        showInterstitialThenContinue();
    }

    /**
     * Utils.isSelected is set after a rating below 4, which stops the dialog from opening again.
     */
    public void showRateDialogIfNeeded() {
        if (!Utils.isSelected) {
            showRateDialog();
        }
    }
}
