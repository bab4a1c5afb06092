// Stand-in for the Crashlytics kit (crash reporting: no service here).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
