// Stand-in for strongSwan's VpnStateService (org.strongswan.android.logic.VpnStateService).
// strongSwan is not served by any registry. This stand-in never brings a tunnel up: the state it
// reports is always DISABLED.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class VpnStateService extends Service {
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public State getState() {
        return State.DISABLED;
    }

    // Stand-in for strongSwan's VPN state enum (org.strongswan.android.logic.VpnStateService.State),
    // nested as in the library. strongSwan is not served by any registry.
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }
}
