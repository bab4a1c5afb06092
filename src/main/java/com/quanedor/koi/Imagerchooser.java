/*
 * Lets the user download, crop and browse images for the app's image list, with banner and
 * interstitial ads around these actions. onCreate sets the layout, loads ads unless
 * Utils.adsDisabled is set, binds the buttons through ButterKnife and starts an ImageGeter. When
 * that task finishes, it calls onCancel, which builds the RecyclerView. The download button
 * fetches a zip pack into the app's files and passes it to Unziper. The custom button opens the
 * cropper, whose result is copied into the files as "pcustom" before ImageGeter runs again.
 */
package com.quanedor.koi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class Imagerchooser extends Activity implements AsyncTaskCompleteListener<Boolean> {

    public Button downloadButton;
    /**
     * Created only when ads are enabled; each use checks Utils.adsDisabled first.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    private int counter = 0;
    FirebaseRemoteConfig remoteConfig;

    SharedPreferences prefs;

    private void startDownload() {
        // Downloads only with a network connection and at most ten images; in every other case,
        // including more than ten images, the no-connection toast is shown.
        if (Utils.isNetworkConnected(Imagerchooser.this) && Utils.imageTotal <= 10) {
            // setup has to run before getImpl hands out the downloader.
            FileDownloader.setup(this);

            BaseDownloadTask firebase = FileDownloader.getImpl()
                    .create(SpecialConfig.packUrl);
            // A fixed path inside the app's files; forcing a re-download replaces any earlier zip
            // there instead of reusing it.
            firebase.setPath("/data/data/com.quanedor.koi/files/data/data.zip");
            firebase.setForceReDownload(true);
            firebase.setListener(new FileDownloadListener() {
                @Override
                protected void started(BaseDownloadTask baseDownloadTask) {

                }

                @Override
                protected void completed(BaseDownloadTask baseDownloadTask) {

                    Utils.logMessage("Downloaded");
                    // Unzipping starts only after the whole file has been written; the error
                    // callback is empty, so a failed download shows nothing.
                    new Unziper("/data/data/com.quanedor.koi/files/data/data.zip", Imagerchooser.this, null, true).execute();
                }

                @Override
                protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {

                }

                @Override
                protected void blockComplete(BaseDownloadTask baseDownloadTask) {

                }

                @Override
                protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

                }

                @Override
                protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

                }

                @Override
                protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {
                    Utils.logMessage("Downloading " + i);
                    Utils.logMessage("Downloading " + i1);
                }

                @Override
                protected void connected(BaseDownloadTask baseDownloadTask, String s, boolean b, int i, int i1) {

                }

                @Override
                protected void retry(BaseDownloadTask baseDownloadTask, Throwable throwable, int i, int i1) {

                }

                @Override
                protected void warn(BaseDownloadTask baseDownloadTask) {

                }
            });
            // The download runs asynchronously, so this method returns before it completes.
            firebase.start();
        } else {
            try {
                String warnString = getResources().getString(R.string.noConnection);
                Toast.makeText(getApplicationContext(), warnString, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
            }
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // Each call creates a new adapter and replaces the previous one.
        DataAdapter adapter = new DataAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
    }

    private void loadAdView() {
        if (!Utils.adsDisabled) {
            AdRequest adRequest = Utils.buildAdRequest();
            // Skips loading when no request can be built or a load is already running.
            if (adRequest != null && !adView.isLoading()) {
                adView.loadAd(adRequest);
            }
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = Utils.buildAdRequest();
        if (adRequest != null && !interstitialAd.isLoading()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows an interstitial if one is loaded and finishes in the same call; if no ad is ready, the
     * screen closes without one.
     */
    public void closeWithAd() {
        if (!Utils.adsDisabled) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cropper results are handled; other request codes go only to super.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // Example: a result path "/x/cache/crop42.jpg" gives the name "crop42.jpg", and
                // the copy reads Utils.cacheDir + "crop42.jpg", so the cropped file is expected to
                // be in Utils.cacheDir.
                String oPath = resultUri.getPath();

                String[] splitPath = oPath.split("/");

                String fileName = splitPath[splitPath.length - 1];
                Utils.copyFile(Utils.cacheDir + fileName, "/data/data/com.quanedor.koi/files/data/pcustom");
                File file = new File(resultUri.getPath());
                // Marks the cropper's output for deletion when the VM exits, not right away.
                file.deleteOnExit();
                // Reloads the image list so that the new custom image can appear; the view is
                // rebuilt when the task calls onCancel.
                new ImageGeter(this, Imagerchooser.this).execute();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagechoosernew);

        prefs = getSharedPreferences(
                "com.quanedor.koi_preferences", Context.MODE_PRIVATE);

        adView = (AdView) findViewById(R.id.adView);

        if (!Utils.adsDisabled) {
            // Reloads the banner after it closes, and after a failed load only while connected, so
            // failures while offline do not repeat.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdView();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (Utils.isNetworkConnected(Imagerchooser.this)) {
                        loadAdView();
                    }
                }
            });

            loadAdView();
        } else {
            adView.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // Stored globally; it is 0 when the intent has no "from" extra.
        Utils.promoCount = intent.getIntExtra("from", 0);
        MyPreferencesManager.getInstance(this).loadLockScreenImage();

        // Must come after setContentView, since the binder looks up required views in the layout.
        ButterKnife.bind(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();


        // Activates new remote values for later reads; this screen does not read them afterwards.
        remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {

                    remoteConfig.activateFetched();
                }
            }
        });

        if (!Utils.adsDisabled) {
            interstitialAd = new InterstitialAd(Imagerchooser.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.institals));
            // A shown interstitial is followed by a new load once it closes, so an ad can be ready
            // for the next show.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (Utils.isNetworkConnected(Imagerchooser.this)) {
                        loadInterstitialAd();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                }
            });

            loadInterstitialAd();
        }

        try {
            // Runs the first load of the image list; the task's completion builds the recycler
            // view.
            new ImageGeter(this, Imagerchooser.this).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Uses downloadButton, which ButterKnife.bind set above; at exactly ten images the button
        // is hidden, although startDownload would still accept ten.
        if (Utils.imageTotal >= 10) {
            downloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and a loaded interstitial is shown after that.
        super.onBackPressed();
        if (!Utils.adsDisabled) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void openCropper() {

        if (!Utils.adsDisabled) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        // The cropper's result comes back through onActivityResult with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().start(this);
    }

    public void onDownloadClick() {
        startDownload();
    }

    @Override
    public void onComplete(Boolean result) {
        // runOnUiThread lets this be called from another thread; ImageGeter itself calls onCancel
        // instead.
        if (result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRecyclerView();
                }
            });
        }
    }

    @Override
    public void onCancel() {
        // Called from ImageGeter.onPostExecute on the main thread, so the view setup runs
        // directly; each call builds a new adapter.
        setupRecyclerView();
    }
}
