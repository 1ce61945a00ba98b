package com.pelsavio.vpn.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface TmVpnCommService offers to other products over binder. Stub
 * turns a binder into it.
 */
public interface IRemoteTmVPNService extends IInterface {
    String DESCRIPTOR = "com.pelsavio.vpn.common.IRemoteTmVPNService";

    boolean isVpnConnected() throws RemoteException;

    /** Greater than 0 when the feature bit is on. */
    int getIsFeatureEnable(int feature) throws RemoteException;

    /**
     * Binder side of IRemoteTmVPNService, written the way aidl writes it: the service extends this,
     * clients call asInterface on the binder they get, and calls in another process go through
     * transact.
     */
    public static abstract class Stub extends Binder implements IRemoteTmVPNService {
        static final int TRANSACTION_isVpnConnected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getIsFeatureEnable = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteTmVPNService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteTmVPNService) {
                return (IRemoteTmVPNService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case TRANSACTION_isVpnConnected:
                data.enforceInterface(DESCRIPTOR);
                boolean connected = isVpnConnected();
                reply.writeNoException();
                reply.writeInt(connected ? 1 : 0);
                return true;
            case TRANSACTION_getIsFeatureEnable:
                data.enforceInterface(DESCRIPTOR);
                int result = getIsFeatureEnable(data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteTmVPNService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isVpnConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isVpnConnected, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getIsFeatureEnable(int feature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(feature);
                    mRemote.transact(TRANSACTION_getIsFeatureEnable, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
