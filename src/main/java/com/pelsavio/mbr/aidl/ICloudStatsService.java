package com.pelsavio.mbr.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the backup app's cloud status service (bound with action
 * "pelsavio.intent.action.GET_MBR_INFO"). Each call returns the service's JSON reply as a string.
 * Only the client side is here: asInterface wraps the remote binder in a Proxy.
 */
public interface ICloudStatsService extends IInterface {

    String getCurrentUser() throws RemoteException;

    String getCurrentDeviceInfo() throws RemoteException;

    String getBackupItemInfo(int itemId) throws RemoteException;

    abstract class Stub extends Binder implements ICloudStatsService {
        static final String DESCRIPTOR = "com.pelsavio.mbr.aidl.ICloudStatsService";
        static final int TRANSACTION_getCurrentUser = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getCurrentDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBackupItemInfo = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudStatsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICloudStatsService) {
                return (ICloudStatsService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICloudStatsService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private String call(int code, Integer arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) {
                        data.writeInt(arg.intValue());
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentUser() throws RemoteException {
                return call(TRANSACTION_getCurrentUser, null);
            }

            @Override
            public String getCurrentDeviceInfo() throws RemoteException {
                return call(TRANSACTION_getCurrentDeviceInfo, null);
            }

            @Override
            public String getBackupItemInfo(int itemId) throws RemoteException {
                return call(TRANSACTION_getBackupItemInfo, Integer.valueOf(itemId));
            }
        }
    }
}
