/*
 * Client proxy for the remote interface named by the IAdvertisingIdService descriptor. Each method
 * builds a request parcel through the inherited a() and sends it with a fixed transaction code (6,
 * 1 or 2) through the inherited two-argument a. It then takes its result from the returned reply
 * and recycles that reply before returning.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean M() throws RemoteException {
        Parcel reply = this.a(6, this.a());
        boolean result = com.google.android.gms.internal.ads_identifier.zzc.a(reply);
        // The result is read before recycle, because a recycled Parcel goes back to the pool and
        // must not be read.
        reply.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = this.a(1, this.a());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean i(boolean enabled) throws RemoteException {
        Parcel parcel = this.a();
        com.google.android.gms.internal.ads_identifier.zzc.a(parcel, enabled);
        parcel = this.a(2, parcel);
        boolean result = com.google.android.gms.internal.ads_identifier.zzc.a(parcel);
        parcel.recycle();
        return result;
    }
}
