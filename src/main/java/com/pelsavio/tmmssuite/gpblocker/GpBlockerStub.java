/*
 * Server-side base for the checkPackage binder service. The constructor registers the object under
 * the interface descriptor. asInterface turns a binder into either that same local object or a
 * GpBlockerProxy. onTransact unpacks transaction 1 and calls the subclass's checkPackage.
 */
package com.pelsavio.tmmssuite.gpblocker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GpBlockerStub extends Binder implements GpBlockerInterface {

    public GpBlockerStub() {
        attachInterface(this, "com.pelsavio.tmmssuite.gpblocker.IGpBlockerService");
    }

    public static GpBlockerInterface asInterface(IBinder obj){
        // A null binder yields null rather than a proxy.
        if (obj == null)
            return null;

        IInterface iff = obj.queryLocalInterface("com.pelsavio.tmmssuite.gpblocker.IGpBlockerService");
        // A local interface is found only when the binder lives in this process, so calls skip
        // parceling; otherwise every call goes through GpBlockerProxy.
        if (iff != null && iff instanceof GpBlockerInterface)
            return (GpBlockerInterface)iff;
        else
            return new GpBlockerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        switch (code) {
        case 1: {
            // Rejects parcels whose interface token differs from the descriptor that
            // GpBlockerProxy writes.
            data.enforceInterface("com.pelsavio.tmmssuite.gpblocker.IGpBlockerService");
            String host = data.readString();
            int len = data.readInt();

            int i = checkPackage(host, len);
            reply.writeNoException();
            reply.writeInt(i);
            return true;
        }
        // This code is answered with the descriptor string alone; all other unknown codes fall
        // through to Binder's default handling.
        case 1598968902:
            reply.writeString("com.pelsavio.tmmssuite.gpblocker.IGpBlockerService");
            return true;
        }

        return super.onTransact(code, data, reply, flags);
    }
}
