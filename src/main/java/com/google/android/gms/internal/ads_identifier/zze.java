/*
 * Binder interface declaring an id read and two boolean calls, each able to throw RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    boolean M() throws RemoteException;

    String getId() throws RemoteException;

    boolean i(boolean enabled) throws RemoteException;
}
