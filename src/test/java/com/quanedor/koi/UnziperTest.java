/*
 * Checks Unziper through three runs that share one listener. An empty path reports false and
 * leaves the archive alone. A real archive is extracted into DATA without the "../x" entry and
 * then deleted. Cancelling from the non-silent dialog before the job runs deletes the archive and
 * reports nothing. pack writes the test archive.
 */
package com.quanedor.koi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class UnziperTest extends KoiTest {
    private final File zip = new File(DATA, "data.zip");
    /**
     * Collects every onComplete result in order, so its toString shows the history of all runs.
     * onCancel adds nothing, which lets the last check prove that no result arrived.
     */
    private final List<Boolean> got = new ArrayList<>();
    private final AsyncTaskCompleteListener<Boolean> l = new AsyncTaskCompleteListener<Boolean>() {
        public void onComplete(Boolean r) { got.add(r); }
        public void onCancel() { }
    };
    private Activity a;

    private void run(String path, boolean silent) {
        new Unziper(path, a, l, silent).execute();
    }

    private void pack() throws Exception {
        DATA.mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // "d/" is a directory entry and "../x" points outside DATA. Each entry's content is
            // its own name, so d/p2 holds 4 bytes.
            for (String n : new String[]{"p1", "d/", "d/p2", "../x"}) {
                z.putNextEntry(new ZipEntry(n));
                z.write(n.getBytes());
            }
        }
    }

    @Test
    public void unzipRules() throws Exception {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        pack();
        // Running the background job inline makes it finish at once. The following looper idle
        // then delivers the result to the listener on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        run("", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false]", got.toString());
        assertTrue(zip.exists());
        assertFalse(new File(DATA, "p1").exists());

        run(zip.getPath(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false, true]", got.toString());
        // Equals 4, the byte length of "d/p2", which proves the content was copied and not just
        // the file created.
        assertEquals(4, new File(DATA, "d/p2").length());
        assertTrue(new File(DATA, "p1").exists());
        assertFalse(new File(DATA, "../x").exists());
        assertFalse(zip.exists());

        // cancelled from the dialog before it ran: the archive is deleted, no result
        pack();
        // This executor discards the job, so it can never run or complete and only the dialog's
        // cancel path acts.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        run(zip.getPath(), false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(zip.exists());
        assertEquals("[false, true]", got.toString());
    }
}
