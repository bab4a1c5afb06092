/*
 * Settings screen for the wallpaper: onCreate binds the views and copies the current values held
 * in static Utils and SpecialConfig fields into seek bars, spinners and labels. Each widget
 * callback then writes the user's change straight back into those static fields, persisting some
 * of them through SharedPreferenceHelper. Color picks return through onActivityResult, and the
 * background preview is reloaded on every resume. Leaving through the back button or the back view
 * asks the running wallpaper engine to reload and shows the interstitial ad if one is loaded. The
 * views must be bound before any setup helper runs, because all of them dereference the bound
 * fields.
 */
package com.quanedor.koi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.quanedor.koi.PreferencesManager.SharedPreferenceHelper;
import com.quanedor.multispiner.MultiSelectionSpinner;
import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the listener for its own three seek bars and for the multi-selection spinner; both
 * interfaces' callbacks are implemented below.
 */
public class settinger extends Activity implements SeekBar.OnSeekBarChangeListener, MultiSelectionSpinner.MultiSpinnerListener {
    public ImageView previewImage;
    public TextView butterflyNumberText;
    public TextView starNumberText;
    public TextView soundPathText;
    public TextView timerText;
    public Button chooseSoundButton;

    public Spinner fallingSpinner;
    public Spinner touchTypeSpinner;
    SharedPreferences prefs;
    /**
     * Holds the star bar's position while it is being dragged; it is copied to Utils.numberOfStars
     * only when the drag ends.
     */
    int starCount = 0;
    private SeekBar starSeekBar;
    private SeekBar butterflySeekBar;
    private SeekBar timerSeekBar;
    private InterstitialAd interstitialAd;
    private MultiSelectionSpinner multiSpinner;
    private AdView adView;



    /**
     * Asks the current wallpaper engine to reload so it picks up the settings changed here; any
     * failure, including a missing engine, is printed and ignored.
     */
    private void stopWallpaperService() {
        try {
            WallpaperService.instance.engine.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupFallingSpinner() {
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.spinerData, R.layout.spiner_item_style_red);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.spiner_drop_down_green);
        // The selected position is stored as Utils.columnCount, so the order of R.array.spinerData
        // defines what each stored value means.
        fallingSpinner.setAdapter(adapter);
        // setSelection fires onItemSelected, which writes the same position back to
        // Utils.columnCount.
        fallingSpinner.setSelection(Utils.columnCount);
    }

    // spinner voor de manier hoe op het scherm getikt kan worden.
    private void setupTouchSpinner() {
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.TouchSpinerData, R.layout.spiner_item_style_yellow);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.spiner_drop_down_red);
        touchTypeSpinner.setAdapter(adapter);
        // As with the falling spinner, setting the selection reports the position back through
        // onTouchSpinnerSelected.
        touchTypeSpinner.setSelection(Utils.touchType);
    }

    private void setupSeekBars() {
        // Only the star bar commits in onStopTrackingTouch; the butterfly and timer bars commit in
        // onProgressChanged, so setting their progress here already writes to Utils when the value
        // changes.
        starSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        starSeekBar.setOnSeekBarChangeListener(this);
        starSeekBar.setProgress(Utils.numberOfStars);
        butterflySeekBar = (SeekBar) findViewById(R.id.seekBar3);
        butterflySeekBar.setOnSeekBarChangeListener(this);
        // If the stored count is 0 and this triggers onProgressChanged, Utils.scaleMode is
        // rewritten as 1.
        butterflySeekBar.setProgress(Utils.scaleMode);
        timerSeekBar = (SeekBar) findViewById(R.id.SeekBarTimer);
        timerSeekBar.setOnSeekBarChangeListener(this);
        // The bar is enabled only while automatic background change is on, and onSelectionChanged
        // keeps it in step when that option changes.
        timerSeekBar.setEnabled(Utils.autoChangeBackground);
    }

    private void setupMultiSpinner() {
        multiSpinner = (MultiSelectionSpinner) findViewById(R.id.multi_spinner);
        String[] array = this.getResources().getStringArray(R.array.MultiSinnerData);
        // The six slots line up by index with collectSelections, onSelectionChanged and the
        // entries of R.array.MultiSinnerData, so adding an option means changing all of them
        // together.
        boolean[] s = new boolean[6];
        Arrays.fill(s, false);
        collectSelections(s);
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(array));
        String defaultText = this.getResources().getString(R.string.defaultMsg);
        // This activity is passed as the listener, so every change in the multi spinner arrives in
        // onSelectionChanged.
        multiSpinner.setup(list, defaultText, s, this);
    }

    private void loadBannerAd() {
        if (!Utils.adsDisabled) {
            AdRequest adRequest = Utils.buildAdRequest();
            // A null request from Utils.buildAdRequest skips the load, and a banner that is still
            // loading is not asked to load again.
            if ((adRequest != null) && (!adView.isLoading())) {
                adView.loadAd(adRequest);
            }
        }
    }

    public void loadInterstitialAd() {
        if (!Utils.adsDisabled) {
            AdRequest adRequest = Utils.buildAdRequest();
            if (adRequest != null) {
                interstitialAd.loadAd(adRequest);
            }
        }
    }


    /**
     * Called from onResume, so returning from Imagerchooser shows the newly chosen background.
     */
    private void loadBackground() {
        if (previewImage != null) {
            if (!Utils.isDataFull) {
                // Non-asset backgrounds are read from the app's files/data directory under
                // Utils.currentPromo.
                Uri uri = Uri.fromFile(new File("/data/data/com.quanedor.koi/files/data/" + Utils.currentPromo));
                // This file is loaded with both caches off, so it is decoded again from disk on
                // every resume, while other backgrounds may come from Glide's cache.
                if (Utils.currentPromo.equals("pcustom")) {
                    DrawableRequestBuilder db = Glide.with(this).load(uri);
                    db.diskCacheStrategy(DiskCacheStrategy.NONE);
                    db.skipMemoryCache(true);
                    db.into(previewImage);// will cause the background not to be cached
                } else {
                    Glide.with(this).load(uri).into(previewImage);
                }
            } else {
                // When Utils.isDataFull is true, the picture is read from the app's assets instead
                // of the files directory.
                String path = "file:///android_asset/picture/" + Utils.currentPromo;
                Glide.with(this).load(path).into(previewImage);
            }
        }
    }

    /**
     * Bound to the back view. If anything before finish throws, the exception is printed and the
     * activity stays open.
     */
    public void closeSettings() {
        try {
            if (WallpaperService.instance != null) {
                stopWallpaperService();
            }
            if (!Utils.adsDisabled) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // button to choose sound file
    public void pickSoundFile() {
        ChooserDialog dialog = new ChooserDialog();
        dialog.with(this);
        dialog.withStartFile(Utils.soundPath);
        dialog.withChosenListener(new ChooserDialog.Result() {
            @Override
            public void onChoosePath(String statut, File file) {
                // The chosen path takes effect in Utils at once, is shown in the label and is
                // stored under the SOUND_PATH key through SharedPreferenceHelper.
                Utils.soundPath = statut;
                Utils.soundFile = file;
                soundPathText.setText(statut);
                SharedPreferenceHelper.getInstance(settinger.this).setString(MyPreferencesManager.PreferenceChangedType.SOUND_PATH.toString(), Utils.soundPath);

            }
        });
        // Only files whose names end in .wav or .mp3 are offered.
        dialog.withFilterRegex(false, false, ".*\\.(wav|mp3)");

        dialog.build();
        dialog.show();
    }

    // button to choose/open picture open the image chooser activity
    public void openImageChooser() {
        // Starts Imagerchooser without waiting for a result; the new background appears through
        // loadBackground when this activity resumes.
        Intent nextScreen = new Intent(settinger.this, Imagerchooser.class);
        nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextScreen.putExtra("from", 0);
        this.startActivity(nextScreen);
    }

    // button pickup color for the from spread
    public void pickFromColor() {
        Intent nextScreen = new Intent(settinger.this, getColor.class);
        nextScreen.putExtra("type", "0");
        // Request code 0 routes the answer to the first branch of onActivityResult, which reads
        // the extra named "0"; pickToColor uses 1 in the same way.
        startActivityForResult(nextScreen, 0);

    }

    // button pickup color for the to spread
    public void pickToColor() {
        Intent nextScreen = new Intent(settinger.this, getColor.class);
        nextScreen.putExtra("type", "1");
        startActivityForResult(nextScreen, 1);
    }

    // on activity results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                try {
                    // On cancel, the colors stay as they were.
                    if (resultCode == RESULT_OK) {
                        // The color arrives as a decimal string; a missing or non-numeric extra
                        // throws inside the try, and both the code and the converted color then
                        // keep their old values.
                        String result = (data.getStringExtra("0"));
                        Utils.fromColorCode = Integer.parseInt(result);
                        Utils.fromColor = Utils.convertColor(Utils.fromColorCode);
                        Log.w("color from ", "" + Utils.fromColorCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (resultCode == RESULT_OK) {
                        String result = (data.getStringExtra("1"));
                        Utils.toColorCode = Integer.parseInt(result);
                        Log.w("color to ", "" + Utils.toColorCode);
                        // Example: an extra of "5" sets Utils.toColorCode to 5 and Utils.toColor
                        // to Utils.convertColor(5).
                        Utils.toColor = Utils.convertColor(Utils.toColorCode);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    // on Back pressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (WallpaperService.instance != null) {
                stopWallpaperService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in closeSettings, the interstitial is shown only if it has already finished loading;
        // nothing waits for it.
        if (!Utils.adsDisabled) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records that settings have been opened at least once, while Utils.settingsStarted below
        // is set on every creation.
        if (!Utils.settingsVisited) {
            Utils.settingsVisited = true;
        }
        setContentView(R.layout.setting_activity);
        // Must come before any use of the public view fields, which it fills through
        // settinger$$ViewBinder.
        ButterKnife.bind(this);
        prefs = getSharedPreferences("com.quanedor.koi_preferences", Context.MODE_PRIVATE);
        Utils.settingsStarted = true;

        // Prepare the Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.institals));
        // Prepare an ad request. Try to load an ad
        loadInterstitialAd();
        // Prepare an Interstitial Ad Listener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Load an ad request but do not show ad right away
                if (Utils.canLoadAds(settinger.this)) {
                    loadInterstitialAd();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Loading the next interstitial as soon as one opens keeps an ad ready for the
                // next exit.
                loadInterstitialAd();
            }
        });
        // Any exception while setting up the banner is swallowed, so the screen still opens
        // without an ad.
        try {
            adView = (AdView) findViewById(R.id.adView);
            if (Utils.adsDisabled) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Load another ad request as soon as possible
                        if (Utils.canLoadAds(settinger.this)) {
                            loadBannerAd();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        loadBannerAd();
                    }
                });
                loadBannerAd();
            }
        } catch (Exception e) {
        }
        // set objects
        if (Utils.useSound) {
            chooseSoundButton.setVisibility(View.VISIBLE);
            soundPathText.setVisibility(View.VISIBLE);
        } else {
            chooseSoundButton.setVisibility(View.GONE);
            soundPathText.setVisibility(View.GONE);
        }
        soundPathText.setText(Utils.soundPath);


        //seek bar
        setupSeekBars();
        // The labels are built from the stored values, so they show the current setting even when
        // setProgress changes nothing and no callback fires.
        String starText = getResources().getString(R.string.str_title_Number_Of_Star) + ": " + Utils.numberOfStars;
        starNumberText.setText(starText);
        // For the star bar this only updates starCount; Utils.numberOfStars is not touched.
        starSeekBar.setProgress(Utils.numberOfStars);
        String buttyText = getResources().getString(R.string.str_title_Butterfly_Number) + ": " + Utils.scaleMode;
        butterflyNumberText.setText(buttyText);
        butterflySeekBar.setProgress(Utils.scaleMode);
        String timerString = getResources().getString(R.string.timer);
        // This first label has no "min" suffix; onProgressChanged adds it once the timer bar
        // reports a new value, so 10 minutes then reads "<timer label>: 10min".
        timerText.setText(timerString + ": " + Utils.timerMinutes);
        timerSeekBar.setProgress(Utils.timerMinutes);

        // multi choice spinner
        setupMultiSpinner();

        // single choice spinners
        setupFallingSpinner();
        setupTouchSpinner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Utils.settingsActive = false;
            // Removing the adapters detaches them from the spinners; any error is printed and
            // ignored.
            fallingSpinner.setAdapter(null);
            touchTypeSpinner.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onPause() {
        if (!Utils.adsDisabled) {
            interstitialAd.isLoaded();
        }
        super.onPause();
    }

    //manage sliders
    @Override
    public void onProgressChanged(SeekBar seek, int p, boolean fromUser) {
        // Example: dragging the butterfly bar to 0 stores 1 in Utils.scaleMode and shows 1, while
        // dragging the star bar only records starCount until the finger lifts.
        switch (seek.getId()) {
            case R.id.seekBar2:
                starCount = p;
                break;
            case R.id.seekBar3:
                if (p == 0) {
                    p = 1;
                }
                Utils.scaleMode = p;
                String text = getResources().getString(R.string.str_title_Butterfly_Number) + ": " + p;
                butterflyNumberText.setText(text);
                break;
            // The only other bar registered with this listener is timerSeekBar, so it lands here,
            // with 0 also raised to 1.
            default:
                if (p == 0) {
                    p = 1;
                }
                Utils.timerMinutes = p;
                String tText = getResources().getString(R.string.timer);
                timerText.setText(tText + ": " + p + "min");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBackground();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // The star count is committed only when a drag ends, with 0 raised to 1; a bar moved by
        // code never reaches this method, so setProgress alone does not change
        // Utils.numberOfStars.
        if (seek.getId() == R.id.seekBar2) {
            if (starCount == 0) {
                starCount = 1;
            }
            Utils.numberOfStars = starCount;
            String text = getResources().getString(R.string.str_title_Number_Of_Star) + ": " + starCount;
            starNumberText.setText(text);
        }
    }

    public void onFallingSpinnerSelected(Spinner spinner, int position) {
        // The raw list position is stored, and its meaning comes from the order of
        // R.array.spinerData.
        Utils.columnCount = position;
    }

    private void setTouchType(int position) {
        // Positions 0 to 3 are copied unchanged; any other position leaves Utils.touchType as it
        // was.
        switch (position) {
            case 0:
                Utils.touchType = 0;
                break;
            case 1:
                Utils.touchType = 1;
                break;
            case 2:
                Utils.touchType = 2;
                break;
            case 3:
                Utils.touchType = 3;
                break;
        }
    }

    @Override
    public void onSelectionChanged(boolean[] s) {
        // Each flag goes into its static field and is persisted under its own preference key, in
        // the same index order that collectSelections reads.
        SpecialConfig.enabled = s[0];
        SharedPreferenceHelper.getInstance(this).setBoolean(MyPreferencesManager.PreferenceChangedType.WATER_EFFECT.toString(), SpecialConfig.enabled);
        Utils.isLoading = s[1];
        SharedPreferenceHelper.getInstance(this).setBoolean(MyPreferencesManager.PreferenceChangedType.AUTO_SCROLL.toString(), Utils.isLoading);
        Utils.useButterfly = s[2];
        SharedPreferenceHelper.getInstance(this).setBoolean(MyPreferencesManager.PreferenceChangedType.USE_BUTTERFLY.toString(), Utils.useButterfly);
        Utils.butterflyFlyAround = s[3];
        SharedPreferenceHelper.getInstance(this).setBoolean(MyPreferencesManager.PreferenceChangedType.USE_BUTTERFLY_FlY_AROUND.toString(), Utils.butterflyFlyAround);
        Utils.autoChangeBackground = s[4];
        SharedPreferenceHelper.getInstance(this).setBoolean(MyPreferencesManager.PreferenceChangedType.AUTO_CHANGE_BG.toString(), Utils.autoChangeBackground);
        Utils.useSound = s[5];
        SharedPreferenceHelper.getInstance(this).setBoolean(MyPreferencesManager.PreferenceChangedType.USE_SOUND.toString(), Utils.useSound);
        // Turning automatic background change off disables the timer bar but leaves
        // Utils.timerMinutes unchanged.
        timerSeekBar.setEnabled(Utils.autoChangeBackground);

        if (Utils.useSound) {
            chooseSoundButton.setVisibility(View.VISIBLE);
            soundPathText.setVisibility(View.VISIBLE);
        } else {
            chooseSoundButton.setVisibility(View.GONE);
            soundPathText.setVisibility(View.GONE);
        }
    }

    public void onTouchSpinnerSelected(Spinner spinner, int position) {
        setTouchType(position);
    }

    /**
     * Fills the given array in place and returns that same array; it must have at least six
     * entries, or an index exception is thrown.
     */
    private boolean[] collectSelections(boolean[] s) {
        s[0] = SpecialConfig.enabled;
        s[1] = Utils.isLoading;
        s[2] = Utils.useButterfly;
        s[3] = Utils.butterflyFlyAround;
        s[4] = Utils.autoChangeBackground;
        s[5] = Utils.useSound;
        return s;
    }
}
