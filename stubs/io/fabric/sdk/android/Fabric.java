// Stand-in for Fabric: no reporting service here, it only notes the kits started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /** with(context, kits). */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) Log.i("Fabric", "started " + kit.getClass().getSimpleName());
    }
}
