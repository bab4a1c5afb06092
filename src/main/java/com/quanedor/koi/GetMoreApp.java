/*
 * Shows a list of other apps to promote and opens a store page when a row is tapped. onCreate sets
 * the layout, loads an interstitial ad unless Utils.adsDisabled is set, and calls
 * fetchRemoteConfig. That method fills promoList either from the remote config string "promo_apps"
 * (through parsePromoApps) or from the raw data resource (through loadPromoFromRaw), and then
 * binds EfficientAdapter. The adapter reads promoList by position, so the list is filled before
 * setupAdapter runs and is not changed afterwards. Utils.pendingUrl and Utils.pendingName are
 * static values written here and read by the parsing and by the row views.
 */
package com.quanedor.koi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quanedor.koi.Model.PromoModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GetMoreApp extends Activity {

    private ListView listView;
    private EfficientAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Created only when ads are enabled, so each use below checks Utils.adsDisabled first; the
     * flag has to keep the same value between onCreate and the later callbacks, or this field is
     * still null when used.
     */
    private InterstitialAd interstitialAd;
    /**
     * Filled once during onCreate; an entry whose package is this app's own package is never
     * added.
     */
    private ArrayList<PromoModel> promoList = new ArrayList<>();
    FirebaseRemoteConfig remoteConfig;

    private void initInterstitialAd() {

        interstitialAd = new InterstitialAd(GetMoreApp.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.institals));
    }

    private void requestInterstitialAd() {
        AdRequest adRequest = Utils.buildAdRequest();
        // Skips the load when no request could be built or a load is already running, so a second
        // call does not start a second load.
        if (adRequest != null && !interstitialAd.isLoading()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    private void setupAdapter() {
        adapter = new EfficientAdapter(this);
        listView.setAdapter(adapter);
    }

    // Entries are separated by "<>", each one is "icon-title-package"
    private void parsePromoApps() {
        try {
            // An empty string falls back to the bundled raw list. Java's split drops trailing
            // empty strings, so "pic3-Title-com.x.y<>pro5-Other-com.z<>" gives two models, with
            // icons pic3 and pro5.
            if (Utils.pendingUrl.equals("")) {
                loadPromoFromRaw(GetMoreApp.this);
            } else {
                String[] promoApps = Utils.pendingUrl.split("<>");
                for (String app : promoApps) {
                    // Pieces after the third are ignored, and a hyphen inside a title shifts the
                    // fields: "pic1-Koi-Pro-com.a" gives title "Koi" and package "Pro".
                    String[] fourPieces = app.split("-");
                    if (fourPieces.length >= 3) {
                        String icon = fourPieces[0].trim();
                        String title = fourPieces[1].trim();
                        String pkg = fourPieces[2].trim();
                        if (!pkg.equals("com.quanedor.koi")) {
                            PromoModel promoModel = new PromoModel(title, icon, pkg);
                            promoList.add(promoModel);
                        }
                    } else {
                        // An entry with fewer than three pieces appends the whole raw list at that
                        // point, and the loop then continues with the remaining entries.
                        loadPromoFromRaw(GetMoreApp.this);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.app_more);
        if (!Utils.adsDisabled) {
            initInterstitialAd();
            requestInterstitialAd();
        }

        progressDialog = new ProgressDialog(GetMoreApp.this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_goc_more);
        Utils.setBackgroundFromAsset(this, layout, "p2");

        Utils.debugMode = true;

        listView = (ListView) findViewById(R.id.listView1);

        // An exception that escapes fetchRemoteConfig also skips its setupAdapter call, so the
        // list view is left without an adapter.
        try {
            fetchRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
        listView.setAdapter(null);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.adsDisabled) {
            // Shows the interstitial on each resume once it has finished loading; nothing on this
            // screen requests another one after it is shown.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

    }

    /**
     * Reads the raw data resource one line at a time, in the same "icon-title-package" form as the
     * remote entries, and appends to promoList, so each extra call adds the same entries again.
     */
    protected void loadPromoFromRaw(Context context) throws IOException {
        final Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(R.raw.data);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // There is no length check here: a blank line splits into one piece, reading index
                // 1 throws, and the entries already added stay; the finally block still closes the
                // reader.
                String[] fourPieces = line.split("-");
                String icon = fourPieces[0].trim();
                String title = fourPieces[1].trim();
                String pkg = fourPieces[2].trim();
                if (!pkg.equals("com.quanedor.koi")) {
                    PromoModel promoModel = new PromoModel(title, icon, pkg);
                    promoList.add(promoModel);
                }
            }
        } finally {
            reader.close();
        }
    }

    private void fetchRemoteConfig() throws IOException {
        if (Utils.isNetworkConnected(GetMoreApp.this)) {
            // fetch(0L) asks for values with no cache age. The listener is bound to this activity
            // and runs on the main thread after onCreate returns, so it only activates the fetched
            // values for later reads.
            remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {

                        remoteConfig.activateFetched();
                    }
                }
            });
            // These strings are read right after the fetch is started, so they come from values
            // activated earlier or from defaults, not from this fetch.
            Utils.pendingUrl = remoteConfig.getString("promo_apps");
            Utils.pendingName = remoteConfig.getString(getResources().getString(R.string.list_hot_key));
            Log.w("Promo debug", Utils.pendingUrl);
            parsePromoApps();
        } else {
            // When offline, only the bundled raw list is used, and the pending strings keep
            // whatever values they already had.
            loadPromoFromRaw(GetMoreApp.this);
        }
        // Runs after either branch, so the adapter sees the filled list; it is skipped if
        // loadPromoFromRaw throws.
        setupAdapter();
    }

    /**
     * Adapter over the activity's promoList; it keeps no list of its own, and its count is the
     * list size.
     */
    public class EfficientAdapter extends BaseAdapter implements Filterable {

        public LayoutInflater inflater;
        public Context context;

        /**
         * Holds a row's views, so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            ImageView icon, hotIcon;
            TextView title;
        }

        public EfficientAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        @Override
        public int getCount() {
            return promoList.size();
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means a new row, which is inflated and tagged with a new holder;
            // otherwise the holder stored earlier is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_simple_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.hotIcon = (ImageView) convertView.findViewById(R.id.imageViewhot);
                holder.title = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Icon names map to bundled drawables by number: "pic12" becomes 12, "pro7" becomes 7,
            // and "picmore" becomes "more" and then 1000; a string that does not parse keeps the
            // default 1.
            String localId = promoList.get(position).getIcon().replace("pic", "").replace("pro", "").trim();
            Utils.logMessage("Load image " + localId + "from local");
            if (localId.equals("more")) {
                localId = "1000";
            }

            int number = 1;
            try {
                number = Integer.parseInt(localId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int id = Utils.getPromoDrawable(number);
            if (id != -1) {
                holder.icon.setImageResource(id);
            } else {
                String localName = promoList.get(position).getIcon();
                // Clearing first stops a recycled row from keeping the previous row's icon while
                // Glide loads, or when no source is found.
                holder.icon.setImageDrawable(null);
                // The full icon name, such as "pic40", is the remote config key for the image
                // address; an empty value or no network leaves the icon blank.
                String src = FirebaseRemoteConfig.getInstance().getString(localName);
                if (!src.equals("") && Utils.isNetworkConnected(context)) {
                    Utils.logMessage("Load image " + localName + "from server " + src);
                    Glide.with(context).load(src).into(holder.icon);
                }
            }

            holder.title.setText(promoList.get(position).getTitle());

            // This is a substring test: a pendingName of "com.a.b;com.c.d" marks the rows for
            // com.a.b and com.c.d, and also any package name that appears inside that text.
            if (!Utils.pendingName.contains(promoList.get(position).getPackageName())) {
                holder.hotIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.hotIcon.setVisibility(View.VISIBLE);
            }

            // Tapping the icon opens the row's store page; the market: address is tried first, and
            // the web address is used when no activity handles it.
            holder.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    String urlMarket = "http://play.google.com/store/search?q=pub:Example_Studio";
                    String url = "";
                    if (position <= getCount() - 1) {
                        urlMarket = "market://details?id=" + promoList.get(position).getPackageName();
                        url = "http://play.google.com/store/apps/details?id=" + promoList.get(position).getPackageName();
                    } else {
                        if (position == getCount() - 1) {
                            url = "http://play.google.com/store/search?q=pub:Example_Studio" + promoList.get(position).getPackageName();
                        } else {
                            urlMarket = "";
                            url = "";
                        }
                    }

                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(urlMarket));
                        startActivity(intent);

                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    }

                }
            });

            // Works like the icon click, except that the last row opens the publisher search page
            // for both addresses.
            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent;
                    String urlMarket = "";
                    String url = "";
                    if (position <= getCount() - 1) {
                        urlMarket = "market://details?id=" + promoList.get(position).getPackageName();
                        url = "http://play.google.com/store/apps/details?id=" + promoList.get(position).getPackageName();
                    }

                    // This test runs after the first one, so for the last row (position 4 of 5
                    // rows, for example) it replaces the package addresses set just above.
                    if (position == getCount() - 1) {
                        urlMarket = "http://play.google.com/store/search?q=pub:Example_Studio";
                        url = "http://play.google.com/store/search?q=pub:Example_Studio";
                    }

                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(urlMarket));
                        startActivity(intent);

                    } catch (ActivityNotFoundException ex) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }
    }
}
