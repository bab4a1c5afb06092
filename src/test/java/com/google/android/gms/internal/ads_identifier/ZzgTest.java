/*
 * Checks, under Robolectric, that calls on zzg reach a local Binder as transactions carrying the
 * advertising-id interface token, and that the replies come back as results. The fake Binder
 * records each transaction code, plus the int argument of code 2, so the final list pins down the
 * order of calls, their codes and their arguments.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzgTest {
    @Test
    public void proxySendsTokenCodeAndArgumentAndReturnsTheReply() throws Exception {
        final List<Object> sent = new ArrayList<Object>();
        zzg g = new zzg(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                sent.add(code);
                reply.writeNoException();
                if (code == 1)
                    reply.writeString("id-7");
                else if (code == 2)
                    sent.add(data.readInt());
                // Only code 6 gets a reply of 1. So M() must return true while both i calls return
                // false.
                reply.writeInt(code == 6 ? 1 : 0);
                return true;
            }
        });
        assertEquals("id-7", g.getId());
        assertTrue(g.M());
        assertFalse(g.i(true));
        assertFalse(g.i(false));
        // The expected list reads as: code 1 for getId, code 6 for M, then code 2 with argument 1
        // and code 2 with argument 0 for the two i calls.
        assertEquals(Arrays.asList(1, 6, 2, 1, 2, 0), sent);
    }
}
