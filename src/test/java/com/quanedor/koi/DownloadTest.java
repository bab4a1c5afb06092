/*
 * Drives the picture-pack download end to end against a local HTTP server that serves a zip of the
 * bundled assets p1 to p3. Each test starts a download, from the chooser's button or from Splash.
 * Then await pumps the main looper and starts any service the app asked for, until the unpacked
 * files appear. Setup and teardown pair up: serve points SpecialConfig.packUrl at the server, and
 * stop pauses downloads and destroys the service before it stops the server.
 */
package com.quanedor.koi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.liulishuo.filedownloader.FileDownloader;
import com.quanedor.koi.Model.ImageModel;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends KoiTest {
    private Application app;
    private HttpServer server;
    private ServiceController<? extends Service> svc;
    /**
     * Counts requests served. It is volatile because the server's handler thread writes it while
     * the test thread reads it in await.
     */
    private volatile int hits;

    @Before
    public void serve() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FileDownloader.setupOnApplicationOnCreate(app); // the library starts afresh, as in a new process
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(zip);
        // Each zip entry is named like its asset, so unpacking should produce files p1, p2 and p3
        // in the data folder.
        for (int i = 1; i <= 3; i++) {
            z.putNextEntry(new ZipEntry("p" + i));
            InputStream in = app.getAssets().open("picture/p" + i);
            in.transferTo(z);
            in.close();
        }
        z.close();
        byte[] body = zip.toByteArray();
        // Port 0 lets the system pick a free port, which is read back when packUrl is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            hits++;
            // The exact body length is sent, so the response is fixed-length rather than chunked.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // This must be set before any activity starts, because the download uses this URL.
        SpecialConfig.packUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/data.zip";
    }

    @After
    public void stop() {
        // svc is set only if await started a service. Downloads are paused before that service is
        // destroyed.
        if (svc != null) {
            FileDownloader.getImpl().pauseAll();
            svc.destroy();
        }
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Polls for up to n rounds and stops early once done holds. Each round idles the main looper
     * for 50 ms of simulated time and sleeps 20 ms of real time for the downloader's own threads.
     * For n = 300 that is at most about 6 s of real sleep. The last idle runs whatever is still
     * queued.
     */
    private void await(int n, BooleanSupplier done) throws Exception {
        for (int i = 0; i < n && !done.getAsBoolean(); i++) {
            Intent s = shadowOf(app).getNextStartedService(); // the host's part: start a declared service asked for
            // Only a service the manifest declares resolves. It is then created and sent one start
            // command with flags 0 and startId 1. svc keeps the latest one so that stop can
            // destroy it.
            if (s != null && app.getPackageManager().resolveService(s, 0) != null) svc = Robolectric.buildService(
                    Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private void awaitUnpacked() throws Exception {
        // Done means p3 exists and the archive is gone: unpacking finished and the zip was
        // deleted.
        await(300, () -> new File(DATA, "p3").exists() && !new File(DATA, "data.zip").exists());
        for (String n : new String[] {"p1", "p2", "p3"}) assertTrue(n, new File(DATA, n).length() > 0);
        assertFalse(new File(DATA, "data.zip").exists());
    }

    @Test
    public void downloadButtonUnpacksPackAndChooserListsIt() throws Exception {
        Robolectric.buildActivity(Imagerchooser.class).setup().get().findViewById(R.id.bt_download).performClick();
        awaitUnpacked();
        RecyclerView list = Robolectric.buildActivity(Imagerchooser.class).setup().get().findViewById(R.id.card_recycler_view);
        // A fresh chooser sets its adapter only after loading the list, so the test waits for it.
        await(100, () -> list.getAdapter() != null);
        List<String> names = new ArrayList<String>();
        for (ImageModel m : Utils.imageList) names.add(m.getName());
        assertEquals("[p1, p2, p3]", names.toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(Utils.isDataFull);
    }

    @Test
    public void offlineDownloadShowsToastAndWritesNothingAndButtonHidesAtTen() throws Exception {
        // With no active network the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Imagerchooser.class).setup().get().findViewById(R.id.bt_download).performClick();
        // hits should stay 0, so this normally runs all 20 rounds, giving a wrong request time to
        // arrive.
        await(20, () -> hits > 0);
        assertEquals(app.getString(R.string.noConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, hits);
        assertFalse(new File(DATA, "data.zip").exists());
        // A new chooser built with imageTotal at 10 must hide the download button.
        Utils.imageTotal = 10;
        Imagerchooser a = Robolectric.buildActivity(Imagerchooser.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.bt_download).getVisibility());
    }

    @Test
    public void splashDownloadsPackSilentlyWhenFewPictures() throws Exception {
        // Splash starts the download with no click; the test only waits for the unpacked files.
        Robolectric.buildActivity(Splash.class).setup();
        awaitUnpacked();
    }
}
