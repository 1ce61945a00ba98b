package com.pelsavio.vpn.common;

import org.strongswan.android.logic.VpnStateService;

/**
 * What a screen hosting DrYamatoVpnFragment hears about the VPN services.
 */
public interface TmVpnServiceStateCallback {
    void tmVpnServiceReady(IRemoteTmVPNService remoteService);

    void tmVpnServiceError(int errorCode);

    /** newState is the VpnStateService state ordinal, or 4 when the VPN could not be set up. */
    void vpnServiceStateChange(int newState);

    void vpnServiceStateReady(VpnStateService service);
}
