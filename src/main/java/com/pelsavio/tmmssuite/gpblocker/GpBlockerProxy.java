/*
 * Client-side binder proxy that packs the checkPackage arguments into a parcel, sends them to the
 * remote binder as transaction 1 and unpacks the int result.
 */
package com.pelsavio.tmmssuite.gpblocker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class GpBlockerProxy implements GpBlockerInterface {
    GpBlockerProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int checkPackage(String pkgName, int versionCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token, string and int are written in the order GpBlockerStub.onTransact reads
            // them; changing only one side breaks the call.
            data.writeInterfaceToken("com.pelsavio.tmmssuite.gpblocker.IGpBlockerService");
            data.writeString(pkgName);
            data.writeInt(versionCode);
            remote.transact(1, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply before the result is
            // read.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private IBinder remote;
}
