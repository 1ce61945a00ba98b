package com.pelsavio.vpn.common;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface TmVpnCommService offers to other products over binder. IRemoteTmVPNService$Stub
 * turns a binder into it.
 */
public interface IRemoteTmVPNService extends IInterface {
    String DESCRIPTOR = "com.pelsavio.vpn.common.IRemoteTmVPNService";

    boolean isVpnConnected() throws RemoteException;

    /** Greater than 0 when the feature bit is on. */
    int getIsFeatureEnable(int feature) throws RemoteException;
}
