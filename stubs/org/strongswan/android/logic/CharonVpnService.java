// Stand-in for strongSwan's CharonVpnService (org.strongswan.android.logic.CharonVpnService), the
// service that runs the IKE daemon. strongSwan is not served by any registry. This stand-in never
// brings a tunnel up: every command it receives leaves the VPN disconnected.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CharonVpnService extends Service {

    /** Tells the daemon the network changed; with no tunnel there is nothing to do. */
    public static void notifyNetworkChange() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
