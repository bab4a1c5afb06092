/*
 * Process-wide static state shared by the wallpaper, the lock screen and the settings screens,
 * plus helpers for random numbers, network and ad checks, the consent dialog, the data folder and
 * colour conversion. initData is the setup step. It sets cacheDir, creates DATA_DIR and makes
 * MyPreferencesManager overwrite the setting fields with saved values. It then scans DATA_DIR for
 * pictures to set imageList, imageTotal and isDataFull. The fields are plain statics with no
 * locking, read and written directly by other classes.
 */
package com.quanedor.koi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.quanedor.koi.Model.ImageModel;
import com.quanedor.koi.PreferencesManager.MyPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.util.color.Color;

/**
 * Shared state of the app: the settings the wallpaper and lock screen read, and small helpers.
 */
public class Utils {
    /**
     * Ends with a slash, so picture names are appended directly, as in DATA_DIR + "p1".
     */
    public static final String DATA_DIR = "/data/data/com.quanedor.koi/files/data/";
    private static final Random random = new Random();

    // pictures
    public static String currentPromo = "p1";   // wallpaper picture
    public static String defaultPromo = "p1";   // lock screen picture
    public static ArrayList<ImageModel> imageList = new ArrayList<ImageModel>();
    public static int imageTotal = 0;
    public static boolean isDataFull = true;    // true: bundled assets picture/p1..p5
    public static String cacheDir = "";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean isReady = false;
    public static int promoCount = 0;           // 0: chooser from settings, 1: from lock screen settings

    // wallpaper and lock screen settings
    public static int timerMinutes = 5;
    public static boolean autoChangeBackground = false;
    public static boolean isLoading = false;    // auto scroll
    public static int scaleMode = 3;            // butterfly count, 1 to 5
    public static boolean useButterfly = true;
    public static boolean butterflyFlyAround = true;
    public static int columnCount = 0;          // falling type 0-7
    public static int touchType = 0;            // 0-3
    public static int numberOfStars = 50;       // falling particles' maximum
    public static int fromColorCode = 0xFFFFFFFF;
    public static int toColorCode = 0xFFFFFF00;
    /**
     * Computed once at class load from the code above, which must be declared first because static
     * initializers run in text order. Later changes to fromColorCode do not update fromColor.
     */
    public static Color fromColor = convertColor(fromColorCode);
    public static Color toColor = convertColor(toColorCode);
    public static boolean useSound = false;
    public static String soundPath = "";
    public static File soundFile = null;
    public static int frameDelay = 100;         // spawnAlongCircle radius
    public static int maxImages = 10;           // spawnAlongCircle steps
    public static boolean isVisible = false;    // intro shown
    public static boolean isChanged = false;
    public static float offsetX = 0;
    public static float offsetY = 0;
    public static int touchX = 0;               // lock screen text colour, 0 = white
    public static String lastError = "";        // lock screen message
    public static int initialSize = 1;
    public static int defaultSize = 1;
    public static String touchTypeKey = "touch_type";
    public static boolean isPaused = false;
    public static int waterX = 0;               // water effect centre
    public static int waterY = 0;

    // app state
    public static boolean adsDisabled = false;
    public static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    public static boolean consentGiven = false;
    public static String testDeviceId = "";
    public static boolean isRequested = false;
    public static boolean isMuted = false;
    public static boolean isSelected = false;
    public static boolean debugMode = false;
    public static boolean isActive = false;
    public static boolean isStorageFull = false;
    public static boolean settingsVisited = false;
    public static boolean settingsStarted = false;
    public static boolean settingsActive = false;
    public static String pendingUrl = "";
    public static String pendingName = "";

    /** Both ends included. */
    public static int randomInt(int min, int max) {
        // Guards nextInt, which throws on a bound of zero or less. randomInt(0, 480) calls
        // nextInt(481) and gives 0..480, while randomInt(5, 2) just returns 5.
        return max <= min ? min : min + random.nextInt(max - min + 1);
    }

    public static void logMessage(String message) {
        Log.d("koi", message);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean canLoadAds(Context context) {
        return !adsDisabled && isNetworkConnected(context);
    }

    public static AdRequest buildAdRequest() {
        // Callers get null when ads are disabled and must check for it before loading.
        return adsDisabled ? null : new AdRequest();
    }

    /** The consent form: the answer goes to the consent SDK and consentStatus, then to the listener. */
    public static void requestConsent(final Activity activity, final ConsentListener listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than the positive one means non-personalised; since the dialog
                // can't be cancelled, that is only the negative button. The status is stored in
                // the SDK before the listener runs.
                consentStatus = which == DialogInterface.BUTTON_POSITIVE
                        ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
                ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                listener.onConsentResult();
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("Can we use your data to show you personalised ads?")
                .setPositiveButton("Personalised ads", answer)
                .setNegativeButton("Non-personalised ads", answer)
                .setCancelable(false)
                .show();
    }

    /** Sets cacheDir, makes the data folder, loads the saved settings and counts the pictures. */
    public static void initData(Context context) {
        // The trailing slash lets callers append file names directly.
        cacheDir = context.getCacheDir().getAbsolutePath() + "/";
        new File(DATA_DIR).mkdirs();
        // Only the construction matters here, because it loads saved settings into these fields;
        // the returned object is not kept.
        MyPreferencesManager.getInstance(context);
        loadImageList();
        // Must follow loadImageList. It is true when the data folder holds no pictures, so the
        // bundled assets are used.
        isDataFull = imageTotal == 0;
    }

    /** The data folder's pictures p1..pN (while they follow on) and pcustom. */
    public static void loadImageList() {
        imageList.clear();
        // Stops at the first gap: with p1, p2 and p4 present, only p1 and p2 are listed.
        for (int i = 1; new File(DATA_DIR + "p" + i).exists(); i++) {
            imageList.add(new ImageModel("p" + i, false, false));
        }
        if (new File(DATA_DIR + "pcustom").exists()) {
            // pcustom always comes after the numbered pictures.
            imageList.add(new ImageModel("pcustom", false, false));
        }
        imageTotal = imageList.size();
    }

    public static void setBackgroundFromAsset(Activity activity, RelativeLayout layout, String name) {
        try {
            // Reads assets/picture/<name>. On any failure the layout keeps its old background and
            // the error is only printed.
            InputStream in = activity.getAssets().open("picture/" + name);
            layout.setBackground(Drawable.createFromStream(in, name));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(String from, String to) {
        try {
            File out = new File(to);
            // Creates any missing parent folders of the target before opening it.
            out.getParentFile().mkdirs();
            InputStream in = new FileInputStream(from);
            OutputStream os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; each chunk of up to 8192 bytes
            // is written as it is read.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            in.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Color convertColor(int argb) {
        // Splits packed ARGB into AndEngine's red, green, blue and alpha floats in 0..1. For
        // 0x80FF0000 that gives 1, 0, 0 and 128/255, about 0.502.
        return new Color(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f, ((argb >> 24) & 0xFF) / 255f);
    }

    /** The bundled promo icon for that number, -1 when none. */
    public static int getPromoDrawable(int number) {
        switch (number) {
            case 1:
                return R.drawable.pic1;
            case 2:
                return R.drawable.pic2;
            case 3:
                return R.drawable.pic3;
            // 1000 picks its own icon; any other unlisted number falls through to -1.
            case 1000:
                return R.drawable.more;
        }
        return -1;
    }

    /** Moves the water effect's centre to a random point of the camera. */
    public static void randomizePosition() {
        // randomInt includes both ends, so the centre can land on the right or bottom edge. Before
        // the wallpaper sets its camera size, the 480 by 800 defaults apply.
        waterX = randomInt(0, WallpaperService.cameraWidth);
        waterY = randomInt(0, WallpaperService.cameraHeight);
    }
}
