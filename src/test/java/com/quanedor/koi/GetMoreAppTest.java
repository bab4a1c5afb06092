/*
 * Checks the promoted-apps list of GetMoreApp, built from bundled defaults and, when a network is
 * present, from a remote-config string. open builds the activity, inflates every adapter row and
 * joins the row titles with ';', so a single string compares the whole list. defaults runs both
 * before and after each test, so the remote-config defaults that the second test edits are put
 * back.
 */
package com.quanedor.koi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GetMoreAppTest extends KoiTest {
    private GetMoreApp a;
    /**
     * Keeps the inflated rows of the last open so that tests can inspect a given row's views.
     */
    private final List<View> rows = new ArrayList<>();

    @Before
    @After
    public void defaults() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.config_default);
    }

    private String open() {
        a = Robolectric.buildActivity(GetMoreApp.class).setup().get();
        ListView l = a.findViewById(R.id.listView1);
        ListAdapter ad = l.getAdapter();
        rows.clear();
        String s = "";
        for (int i = 0; i < ad.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row each time.
            rows.add(ad.getView(i, null, l));
            s += ((TextView) rows.get(i).findViewById(R.id.textView1)).getText() + ";";
        }
        return s;
    }

    @Test
    public void bundledAppsShownHotMarkedAndTapOpensStore() {
        assertEquals("Koi Pond;Garden Fish;More Apps;", open());
        // Only the first bundled entry shows its hot mark; the second keeps the space but hides
        // it.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.imageViewhot).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.imageViewhot).getVisibility());
        rows.get(1).findViewById(R.id.imageView1).performClick();
        assertEquals("market://details?id=com.example.garden.fish",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remotePromoParsing() throws Exception {
        // Writes into the private defaults map so that a promo value is present without any fetch.
        // Entries are separated by "<>" and split on '-' into picture, title and package.
        Field f = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        f.setAccessible(true);
        ((Map<String, String>) f.get(FirebaseRemoteConfig.getInstance()))
                .put("promo_apps", "pic9-Remote-com.r.a<>pic2-Self-com.quanedor.koi<>broken");
        // the malformed entry appends the bundled list; own package skipped in both
        assertEquals("Remote;Koi Pond;Garden Fish;More Apps;", open());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the remote value is ignored and only the bundled list is shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Koi Pond;Garden Fish;More Apps;", open());
    }
}
