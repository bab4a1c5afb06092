/*
 * Exercises the picture chooser in wallpaper mode (from 0) and lock-screen mode (from 1). It
 * checks which rows appear, which radio button is checked, and what a pick writes to Utils and to
 * shared preferences. AsyncTasks run inline through direct(). rows() drains the main looper, then
 * measures and lays out the RecyclerView at 480 by 4000 so that every row exists as a child for
 * getChildAt. Custom pictures pass through the cropper library's activity, with each result handed
 * back by hand.
 */
package com.quanedor.koi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ImagerchooserTest extends KoiTest {
    private Imagerchooser a;

    @Before
    public void direct() {
        // Runs each AsyncTask on the calling thread, so its result is in place once the looper is
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private RecyclerView open(int from) {
        a = Robolectric.buildActivity(Imagerchooser.class, new Intent().putExtra("from", from)).setup().visible().get();
        return rows();
    }

    private RecyclerView rows() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView r = a.findViewById(R.id.card_recycler_view);
        // A RecyclerView creates children only for the space it fills. The 4000 px height makes
        // every row a child, not just the first few.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r;
    }

    private RadioButton radio(RecyclerView r, int i) {
        return r.getChildAt(i).findViewById(R.id.radioButtonChooseNew);
    }

    private String pref(String k) {
        // Reads the default preferences file, named after the package with "_preferences" and
        // opened in private mode 0.
        return a.getSharedPreferences("com.quanedor.koi_preferences", 0).getString(k, null);
    }

    @Test
    public void pickSavesWallpaperPicture() {
        RecyclerView r = open(0);
        assertEquals(5, r.getChildCount());
        assertTrue(radio(r, 0).isChecked());
        r.getChildAt(2).findViewById(R.id.img_android).performClick();
        assertEquals("p3", Utils.currentPromo);
        assertEquals("p3", pref("WALLPAPERIMAGE"));
        // After tapping row 2, only its radio button is checked.
        for (int i = 0; i < 5; i++) assertEquals(i == 2, radio(r, i).isChecked());
    }

    @Test
    public void listFitsTheWindowBesideTheBanner() {
        a = Robolectric.buildActivity(Imagerchooser.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView r = a.findViewById(R.id.card_recycler_view);
        assertTrue(r.getHeight() > 0);
        assertTrue(r.getChildCount() > 0);
        assertTrue(radio(r, 0).isChecked());
    }

    @Test
    public void lockScreenChooserMarksTheLockPictureAndSavesOnlyAPick() throws Exception {
        DATA.mkdirs();
        // Creates four empty files, p1 to p4. Wallpaper is set to p2 and lock screen to p4, so
        // lock-screen mode must mark p4 and not p2.
        for (String n : new String[]{"p1", "p2", "p3", "p4"}) new File(DATA, n).createNewFile();
        Utils.isDataFull = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("com.quanedor.koi_preferences", 0).edit()
                .putString("WALLPAPERIMAGE", "p2").putString("LOCKSCREENIMAGE", "p4").commit();
        RecyclerView r = open(1);
        assertEquals(4, r.getChildCount());
        for (int i = 0; i < 4; i++) assertEquals(i == 3, radio(r, i).isChecked());
        assertEquals("p4", pref("LOCKSCREENIMAGE"));
        // Leaving without a pick must keep the saved lock-screen picture.
        a.onBackPressed();
        assertEquals("p4", pref("LOCKSCREENIMAGE"));
        radio(r, 2).performClick();
        // Rebinds the rows and lays them out again so the radio buttons show the new choice. The
        // wallpaper value must stay p2.
        r.getAdapter().notifyDataSetChanged();
        r = rows();
        assertEquals("p3", pref("LOCKSCREENIMAGE"));
        assertEquals("p2", pref("WALLPAPERIMAGE"));
        for (int i = 0; i < 4; i++) assertEquals(i == 2, radio(r, i).isChecked());
    }

    @Test
    public void customPictureIsCroppedIntoPcustom() throws Exception {
        DATA.mkdirs();
        new File(DATA, "p1").createNewFile();
        // With only p1 on disk, a successful crop should leave two rows: p1 and pcustom.
        Utils.initData(RuntimeEnvironment.getApplication());
        open(0);
        a.findViewById(R.id.bt_custom).performClick();
        // The custom button opens the crop activity for a result.
        IntentForResult c = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, c.requestCode);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, c.intent).setup().get();
        IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        // The asset p3 is copied to a temporary file, which stands as the picked image.
        File png = File.createTempFile("pick", ".png");
        try (InputStream in = a.getAssets().open("picture/p3")) {
            Files.copy(in, png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Results are delivered by hand: first the pick to the crop activity, then the crop's
        // result to the chooser.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(a).receiveResult(c.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        RecyclerView r = rows();
        assertTrue(new File(DATA, "pcustom").length() > 0);
        assertEquals(2, r.getChildCount());
        radio(r, 1).performClick();
        assertEquals("pcustom", Utils.currentPromo);
    }
}
