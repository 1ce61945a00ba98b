/*
 * Binder interface with a single call that rates a package by name and version code.
 */
package com.pelsavio.tmmssuite.gpblocker;

import android.os.IInterface;
import android.os.RemoteException;

public interface GpBlockerInterface extends IInterface {
    public int checkPackage(String pkgName, int versionCode) throws RemoteException;
}
