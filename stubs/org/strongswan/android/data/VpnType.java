// Stand-in for strongSwan's VpnType (org.strongswan.android.data.VpnType). strongSwan is not
// served by any registry.
package org.strongswan.android.data;

public enum VpnType {
    IKEV2_EAP(true),
    IKEV2_CERT(false),
    IKEV2_CERT_EAP(true);

    private final boolean mRequiresUsernamePassword;

    VpnType(boolean requiresUsernamePassword) {
        mRequiresUsernamePassword = requiresUsernamePassword;
    }

    public boolean getRequiresUsernamePassword() {
        return mRequiresUsernamePassword;
    }
}
