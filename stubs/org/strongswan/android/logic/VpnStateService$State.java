// Stand-in for strongSwan's VPN state enum (org.strongswan.android.logic.VpnStateService.State),
// under the flat name the callers import. strongSwan is not served by any registry.
package org.strongswan.android.logic;

public enum VpnStateService$State {
    DISABLED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
