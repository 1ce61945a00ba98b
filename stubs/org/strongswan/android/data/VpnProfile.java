// Stand-in for strongSwan's VpnProfile (org.strongswan.android.data.VpnProfile), with the getters
// the callers use. strongSwan is not served by any registry.
package org.strongswan.android.data;

public class VpnProfile {
    private long mId = -1;
    private String mName;
    private String mUsername;
    private String mPassword;
    private VpnType mVpnType;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }
}
