/*
 * Keeps a foreground service alive to hold a screen-off receiver that starts LockScreenActivity.
 * The receiver is registered in onCreate and removed in onDestroy. START_STICKY asks the system to
 * recreate the service if it is killed.
 */
package com.quanedor.koi.lockScreen.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.quanedor.koi.lockScreen.LockScreenActivity;

/**
 * Runs in the foreground (notification 9999) and opens the lock screen whenever the screen
 * turns off.
 */
public class LockscreenService extends Service {
	private static final String CHANNEL_ID = "lockscreen";

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				Intent lockIntent = new Intent(context, LockScreenActivity.class);
				// Required because the activity is started from a non-activity context.
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lockIntent);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen-off broadcasts reach only receivers registered in code, not in the manifest, so
		// the service has to stay running to catch them.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		Notification.Builder builder;
		// Notification channels exist from Android 8.0 on. Creating a channel that already exists
		// with the same ID has no further effect, so doing it on every create is fine. Low
		// importance keeps the notification silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Lock screen",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.ic_lock_lock).setContentTitle("Lock screen is on");
		startForeground(9999, builder.build());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		stopForeground(true);
		super.onDestroy();
	}
}
