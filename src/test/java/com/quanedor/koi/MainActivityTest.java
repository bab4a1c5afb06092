/*
 * Covers MainActivity's start-up, apply, rating dialog and ad-consent flows. start builds the
 * activity and drains the main looper so queued work has run before assertions, and click and rate
 * likewise drain after each action. Started activities are read from the application's shadow. The
 * interstitial ad is read from the activity's private field interstitial, which stays null while
 * the consent form blocks ads.
 */
package com.quanedor.koi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends KoiTest {
    Application app;
    ShadowApplication sa;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        sa = shadowOf(app);
    }

    MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the rating dialog, sets the stars, presses the dialog's button and drains the looper.
     */
    void rate(MainActivity a, float stars) {
        click(a, R.id.btRate);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((RatingBar) d.findViewById(R.id.dialog_ratingbar)).setRating(stars);
        d.findViewById(R.id.rank_dialog_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    InterstitialAd ad(MainActivity a) {
        // Reads the private interstitial field by reflection; it is null if no ad was created.
        return ReflectionHelpers.getField(a, "interstitial");
    }

    @Test
    public void mainScreenShowsButtonsAndStartsSplashOnce() {
        // A stored personalized consent keeps the form away, so start-up runs straight through.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity a = start();
        for (int id : new int[]{R.id.btApply, R.id.btRate, R.id.overplay, R.id.btMore, R.id.btSetting,
                R.id.change_consent, R.id.adView})
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        assertNotNull(a.findViewById(R.id.layout_goc).getBackground());
        assertEquals(Splash.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        // A second activity must not start Splash again, so the check rests on state kept past the
        // first activity.
        start();
        assertNull(sa.getNextStartedActivity());
        assertTrue(ad(a).isLoaded());
    }

    @Test
    public void applyStartsLiveWallpaperChooser() {
        MainActivity a = start();
        // Drops the Splash intent from start-up so the next started activity is the chooser.
        sa.clearNextStartedActivities();
        click(a, R.id.btApply);
        Intent i = sa.getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, i.getAction());
        ComponentName c = i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(app, WallpaperService.class), c);
        assertEquals("Choose Koi Live Wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourStarsOpenStoreThenWebWhenNoStore() {
        MainActivity a = start();
        sa.clearNextStartedActivities();
        // Four stars lead to the store app's details page.
        rate(a, 4);
        assertEquals("market://details?id=com.quanedor.koi", sa.getNextStartedActivity().getDataString());
        // With checkActivities on, startActivity throws when nothing resolves the intent. So the
        // market link fails, and only the web URL, given a resolver here, can open.
        sa.checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "http://play.google.com/store/apps/details?id=com.quanedor.koi"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        rate(a, 5);
        assertEquals(web.getDataString(), sa.getNextStartedActivity().getDataString());
    }

    @Test
    public void belowFourSaysDoneAndIsNotOfferedAgain() {
        MainActivity a = start();
        sa.clearNextStartedActivities();
        // Below four stars the app shows "Done" and opens no store page.
        rate(a, 3.5f);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        // Pressing rate again must not open a new dialog; the old one stays hidden.
        click(a, R.id.btRate);
        assertSame(d, ShadowDialog.getLatestDialog());
        assertFalse(d.isShowing());
    }

    @Test
    public void unknownConsentInEeaOpensFormThenStartsAds() {
        // In the EEA with no stored choice, the change button is hidden, no ad exists and the form
        // shows. The positive button then gives personalized consent and a loaded ad.
        ConsentInformation.getInstance(app).setInEea(true);
        MainActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.change_consent).getVisibility());
        assertNull(ad(a));
        AlertDialog f = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(f.isShowing());
        f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsentStatus.PERSONALIZED, Utils.consentStatus);
        assertTrue(ad(a).isLoaded());
    }

    @Test
    public void changeConsentButtonOpensForm() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity a = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(a, R.id.change_consent);
        // The negative button of the reopened form stores non-personalized consent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsentStatus.NON_PERSONALIZED, Utils.consentStatus);
    }
}
