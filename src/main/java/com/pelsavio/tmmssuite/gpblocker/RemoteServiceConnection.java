package com.pelsavio.tmmssuite.gpblocker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RemoteServiceConnection implements ServiceConnection {

    /**
     * The field is set before notifyAll, so the waiting connectRemoteServiceSync sees it when it
     * rechecks. The notify holds the same class lock the waiter uses.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service.  We are communicating with our
        // service through an IDL interface, so get a client-side
        // representation of that from the raw service object.
        PlugTmmsJni.sRemoteService = GpBlockerStub.asInterface(service);
        synchronized(PlugTmmsJni.class) {
            PlugTmmsJni.class.notifyAll();
        }
    }

    /**
     * Clearing the field makes the next connectRemoteServiceSync call bind again.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        PlugTmmsJni.sRemoteService = null;
    }
}
