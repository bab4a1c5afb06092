/*
 * Base for Binder proxies that keeps the remote binder and its interface descriptor. Every request
 * parcel from a() starts with that descriptor as its interface token. The two-argument a sends a
 * request whose reply carries no value.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    private final IBinder a;
    private final String b;

    protected zaa(IBinder binder, String descriptor) {
        this.a = binder;
        this.b = descriptor;
    }

    protected final Parcel a() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.b);
        return parcel;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    protected final void a(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.a.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws, so callers
            // must not reuse data afterwards.
            data.recycle();
            reply.recycle();
        }

    }
}
