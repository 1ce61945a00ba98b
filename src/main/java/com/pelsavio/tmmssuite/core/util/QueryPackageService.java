package com.pelsavio.tmmssuite.core.util;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed package names for PackageUtil.getPackageListByService. Transaction 102 includes
 * system apps, 101 leaves them out; the names are written to the reply as a string list. This
 * app's own package is never listed.
 */
public class QueryPackageService extends Service {

    private final Binder mBinder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code != 101 && code != 102) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeStringList(listPackages(code == 102));
            return true;
        }
    };

    private List<String> listPackages(boolean includeSystemApps) {
        List<String> list = new ArrayList<String>();
        String self = getPackageName();
        for (ApplicationInfo ai : getPackageManager().getInstalledApplications(0)) {
            if (ai.sourceDir == null || ai.packageName.equals(self)) {
                continue;
            }
            if (includeSystemApps || (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(ai.packageName);
            }
        }
        return list;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
