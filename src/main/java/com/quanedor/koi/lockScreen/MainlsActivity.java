/*
 * Settings screen for the lock screen: the user types a message, picks a color, chooses an image,
 * previews the lock screen and turns the lock service on or off with a checkbox. It hands its
 * choices to LockScreenActivity through static fields, the message through Utils.lastError and the
 * color through Utils.touchX, and records the checkbox state as LOCK_SCREEN_STATUS through
 * SharedPreferenceHelper. It also runs a banner ad and an interstitial ad, whose listeners ask for
 * a new ad after one closes or fails to load while the network is connected.
 */
package com.quanedor.koi.lockScreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quanedor.koi.Imagerchooser;
import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.quanedor.koi.PreferencesManager.SharedPreferenceHelper;
import com.quanedor.koi.R;
import com.quanedor.koi.Utils;
import com.quanedor.koi.getColor;
import com.quanedor.koi.lockScreen.utils.LockscreenService;

public class MainlsActivity extends Activity implements OnClickListener {

	NotificationManager notificationManager = null;

	SharedPreferences preferences;

	private CheckBox lockCheckBox;
	private Button imageButton;
	private Button reviewButton;
	private Button colorButton;
	private EditText messageEdit;

	private InterstitialAd interstitialAd;

	// banner ad
	private AdView adView;

	// hide keyboard
	private void hideKeyboard() {
		// When nothing has focus there is no window token, so nothing is done.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// load banner ad
	private void loadBannerAd() {
		AdRequest adRequest = Utils.buildAdRequest();
		// Nothing is requested when Utils.buildAdRequest returns null or the banner is already
		// loading, so repeated listener callbacks do not stack up requests.
		if (adRequest != null && !adView.isLoading()) {
			adView.loadAd(adRequest);
		}
	}

	private void openLockScreen() {
		Intent intent = new Intent(this, LockScreenActivity.class);
		startActivity(intent);
	}

	/** load interstitialAd */
	public void loadInterstitialAd() {

		AdRequest adRequest = Utils.buildAdRequest();
		if (adRequest != null) {
			interstitialAd.loadAd(adRequest);
		}
	}

	/** show interstitialAd */
	public void showInterstitialAd() {

		// A call made before an ad is ready shows nothing and asks for a load, so an ad can show
		// on a later call.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			loadInterstitialAd();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from the color button; any other code is ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// The color comes back as a string extra under the key "0"; parseInt throws if it
				// is not a decimal int.
				Utils.touchX = Integer.parseInt(data.getStringExtra("0"));
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_st_lss:
			Intent imageChooseIntent = new Intent(MainlsActivity.this,
					Imagerchooser.class);
			imageChooseIntent.putExtra("from", 1);
			startActivity(imageChooseIntent);
			break;
		case R.id.button_change_color_ls:
			hideKeyboard();
			Intent intent = new Intent(MainlsActivity.this, getColor.class);
			intent.putExtra("type", "0");
			startActivityForResult(intent, 0);
			break;
		case R.id.Button_review:
			hideKeyboard();
			// The message is saved before the lock screen opens, because LockScreenActivity reads
			// Utils.lastError when it builds its scene.
			Utils.lastError = messageEdit.getText().toString().trim();
			openLockScreen();
			showInterstitialAd();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lockscreen_layout);

		Utils.setBackgroundFromAsset(this,
				(RelativeLayout) findViewById(R.id.layout_goc), "p1");


		// init adsview
		adView = (AdView) this.findViewById(R.id.adView);

		preferences = getSharedPreferences("com.quanedor.koi_preferences", MODE_PRIVATE);

		// With ads disabled the banner is hidden, but the interstitial below is still created and
		// loaded.
		if (!Utils.adsDisabled) {
			AdListener adListener = new AdListener() {

				@Override
				public void onAdClosed() {
					loadBannerAd();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					if (Utils.isNetworkConnected(MainlsActivity.this))
						loadBannerAd();
				}
			};

			adView.setAdListener(adListener);

			loadBannerAd();

		} else {
			adView.setVisibility(View.GONE);
		}

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// initialize interstitial ad
		this.interstitialAd = new InterstitialAd(this);
		// The ad unit id comes from the string resource institals.
		this.interstitialAd.setAdUnitId(this.getResources()
				.getString(R.string.institals));
		this.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if (Utils.isNetworkConnected(MainlsActivity.this))
					loadInterstitialAd();
			}
		});
		loadInterstitialAd();

		lockCheckBox = (CheckBox) findViewById(R.id.checkBox_ls);
		imageButton = (Button) findViewById(R.id.Button_st_lss);
		messageEdit = (EditText) findViewById(R.id.editTextls);
		imageButton.setOnClickListener(this);

		reviewButton = (Button) findViewById(R.id.Button_review);
		reviewButton.setOnClickListener(this);

		colorButton = (Button) findViewById(R.id.button_change_color_ls);
		colorButton.setOnClickListener(this);
		// set listener for check box
		lockCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Checking the box when the service already runs does nothing, not even writing
				// the status; otherwise it saves the message, starts the service, opens the lock
				// screen and stores status 1. Unchecking always stops the service, cancels
				// notification 9999 and stores status 0.
				if (((CheckBox) v).isChecked()) {
					if (!isServiceRunning(LockscreenService.class)) {
						Utils.lastError = messageEdit.getText().toString()
								.trim();
						hideKeyboard();
						Intent serviceIntent = new Intent(MainlsActivity.this,LockscreenService.class);
						startService(serviceIntent);
						openLockScreen();
						SharedPreferenceHelper sharedPreferenceHelper = SharedPreferenceHelper.getInstance(MainlsActivity.this);
						sharedPreferenceHelper
								.setInt(MyPreferencesManager.PreferenceChangedType.LOCK_SCREEN_STATUS
										.toString(), 1);
					}
				} else {
					Intent serviceIntent = new Intent(MainlsActivity.this,
							LockscreenService.class);
					stopService(serviceIntent);
					notificationManager.cancel(9999);
					SharedPreferenceHelper preferencesHelper = SharedPreferenceHelper
							.getInstance(MainlsActivity.this);
					preferencesHelper
							.setInt(MyPreferencesManager.PreferenceChangedType.LOCK_SCREEN_STATUS
									.toString(), 0);

				}
			}
		});
		// The box is only ever set to checked here, from whether the service is running; it is
		// never unchecked in code.
		if (isServiceRunning(LockscreenService.class)) {
			lockCheckBox.setChecked(true);
		}
		// The saved message is put back into the field so that it survives the activity being
		// recreated.
		messageEdit.setText(Utils.lastError);
	}

	@Override
	protected void onDestroy() {
		// The message is saved again, and if the box is unchecked while the service still runs,
		// the service is stopped and notification 9999 cancelled.
		Utils.lastError = messageEdit.getText().toString().trim();
		if (!lockCheckBox.isChecked() && isServiceRunning(LockscreenService.class)) {
				stopService(new Intent(getApplicationContext(),LockscreenService.class));
				notificationManager.cancel(9999);
			}
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An interstitial load is requested in both branches.
		if (interstitialAd != null && Utils.debugMode) {
			loadInterstitialAd();
		} else {
			loadInterstitialAd();

			if (Utils.debugMode) {
				showInterstitialAd();
			}
		}
	}

	/**
	 * Matches by class name against every running service the ActivityManager lists.
	 */
	private boolean isServiceRunning(final Class<LockscreenService> lockscreenServiceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (lockscreenServiceClass.getName()
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
