package com.pelsavio.tmmssuite.consumer.backupandrestore.cloud;

import android.os.RemoteException;
import android.util.Log;

/**
 * One remote call against the shared cloudService; subclasses supply execute.
 */
abstract class MbrRequest {
    final MbrCloudStatusClient owner;

    MbrRequest(MbrCloudStatusClient owner) {
        this.owner = owner;
    }

    protected abstract void execute() throws RemoteException;

    /**
     * A crashed service is dropped, so later requests queue and rebind.
     */
    protected void onRemoteException(RemoteException ex) {
        Log.w(MbrCloudStatusClient.TAG, "remote cloud status service crashed");
        MbrCloudStatusClient.cloudService = null;
    }

    /**
     * False when not connected or when execute threw RemoteException, so the request stays queued.
     */
    public boolean tryExecute() {
        Log.d(MbrCloudStatusClient.TAG, "start run task " + getClass().getSimpleName());
        if (MbrCloudStatusClient.cloudService != null) {
            try {
                execute();
                return true;
            } catch (RemoteException ex) {
                onRemoteException(ex);
            }
        }
        return false;
    }

    /**
     * Runs at once when connected; otherwise queues the request if binding starts. False when
     * binding could not start (the request is dropped).
     */
    public boolean submit() {
        if (tryExecute()) {
            return true;
        }
        if (owner.bindCloudService()) {
            MbrCloudStatusClient.pendingRequests.add(this);
            return true;
        }
        return false;
    }
}
