// Stand-in for Play services' ads_identifier.zzc: boolean helpers for parcels.
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public class zzc {
    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
