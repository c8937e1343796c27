/*
 * Base for client-side binder proxies: it puts the interface token into a fresh parcel, sends it
 * as a two-way call, a one-way call, or a call whose reply is returned, and recycles the parcels
 * it is done with. Subclasses build data with obtainParcelWithToken and pass it to one of the
 * transact methods, each of which recycles it.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterface implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteInterface(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    protected final void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * A one-way call: no reply parcel is created and none is read.
     */
    protected final void transactOneway(int code, Parcel data) {
        try {
            try {
                this.binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            // Passes the binder's RemoteException on without declaring it.
            throw sneakyThrow(e);
        }
    }

    protected final Parcel transactForResult(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
            // The caller owns the returned reply and must recycle it; it is recycled here only
            // when a RuntimeException escapes.
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected final Parcel obtainParcelWithToken() {
        Parcel data = Parcel.obtain();
        // The token lets the receiving side check the interface with enforceInterface.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
