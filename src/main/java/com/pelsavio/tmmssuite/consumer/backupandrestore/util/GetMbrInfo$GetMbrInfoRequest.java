package com.pelsavio.tmmssuite.consumer.backupandrestore.util;

import android.os.RemoteException;
import android.util.Log;

          /**
           * One remote call against the shared sService; subclasses supply run.
           */
          abstract class GetMbrInfo$GetMbrInfoRequest
        {

        GetMbrInfo$GetMbrInfoRequest(GetMbrInfo getMbrInfo)
        {
            info = getMbrInfo;
        }

        GetMbrInfo info; 

        protected abstract void run()
                throws RemoteException;

        protected void onRemoteException(RemoteException e) {
            Log.w(GetMbrInfo.TAG, "remote cloud status service crashed");
            // Clearing the shared binder makes later requests queue and rebind instead of calling
            // a dead binder.
            info.sService = null;
        }

        /**
         * Returns false both when unbound and when run threw RemoteException, so
         * runPendingRequests keeps the request queued.
         */
        public boolean runIfConnected() {
            Log.d(GetMbrInfo.TAG, "start run task " + getClass().getSimpleName());
            if (info.sService != null) {
                try {
                    run();
                    return true;
                } catch (RemoteException e) {
                    onRemoteException(e);
                }
            }
            return false;
        }

        public boolean runRequest() {
            if (runIfConnected())

                return true;
            // not connected yet: queue the request until the service is bound
            if (info.bindToCloudStatusService())
            {
                // Queued only when binding started; otherwise the request is dropped and false is
                // returned.
                info.sPendingRequests.add(this);
                return true;
            }
            return false;
        }
    }
