package com.pelsavio.tmmssuite.consumer.backupandrestore.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelsavio.mbr.aidl.ICloudStatsService;
import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreMainActivity;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Binds to the cloud status service and routes requests through a static queue shared by all
 * instances. Results reach the caller as Handler messages whose data is mBundle.
 */
public class GetMbrInfo implements ServiceConnection {

    protected Context mContext;
    protected Handler mHandler;
    protected Bundle mBundle;
    protected boolean mCancled;
    protected Set mItemTasks;

    static final String TAG = LogInformation.makeLogTag(GetMbrInfo.class);

    public GetMbrInfo(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mBundle = new Bundle();

        mCancled = false;

        mItemTasks = new HashSet();

        SharedFileControl.setContext(mContext);
    }

    public void setCanceled(boolean cancled) {
        mCancled = cancled;
    }

    final boolean bindToCloudStatusService() {
        try {
            Log.i(TAG, "binding to Mbr Cloud Status service");

            // Binding is by action, made explicit with the package of the resolved service. A true
            // result means binding has started; the binder arrives later in onServiceConnected.
            Intent intent = new Intent("pelsavio.intent.action.GET_MBR_INFO");
            ResolveInfo info = mContext.getPackageManager().resolveService(intent, 0);
            if (info != null && info.serviceInfo != null) {
                intent.setPackage(info.serviceInfo.packageName);
            }
            if (intent.getPackage() != null && mContext.bindService(
                    intent,
                    this, Context.BIND_AUTO_CREATE)) {
                return true;
            } else {
                Log.e(TAG, "Could not bind to service.");
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Security exception: " + e);
            // Only a SecurityException sends 10002 to the handler; a false return from bindService
            // is only logged.
            if (mHandler != null) {
                mHandler.obtainMessage(Integer.valueOf("10002")).sendToTarget();
            }
        }
        return false;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "onServiceConnected");
        sService = ICloudStatsService.Stub.asInterface(service);

        // Once we have a connection to the service, process the queue.
        new Thread(new Runnable() {
                @Override
            public void run() {
                runPendingRequests();
            }
        }).start();
    }

    /**
     * Drains the queue in FIFO order. A request is removed only after it ran. If the service is
     * gone, the request stays queued, a rebind is started, and it runs on the next connection.
     * Stops when canceled.
     */
    final void runPendingRequests() {
        GetMbrInfo$GetMbrInfoRequest request;
        while (true) {
            request = (GetMbrInfo$GetMbrInfoRequest) sPendingRequests.peek();
            if (null == request) {
                return;
            } else if (mCancled) {
                return;
            }
            if (request.runIfConnected()) {
                sPendingRequests.poll();
            } else {
                bindToCloudStatusService();
                return;
            }
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "onServiceDisconnected");
        sService = null;
    }

    public void unbindService() {
        try {
            Log.i(TAG, "unbind Mbr Cloud Status service");
            // Unbinding when not bound throws IllegalArgumentException, which is swallowed so
            // repeated calls do nothing.
            mContext.unbindService(this);
        } catch (IllegalArgumentException e) {
        }
    }
    final void startMbrActivePage(int state) {
        Intent intent = new Intent();
        intent.setClass(mContext, DataBackupAndRestoreMainActivity.class);
        intent.putExtra("current_state", state);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        if (mHandler != null) {
            mHandler.obtainMessage(0).sendToTarget();
        }

    }

    public void startGetMbrInfo() {
        // Without a network, the handler receives 10003 and no service call is made.
        if (!isNetAvailable(mContext)) {
            updateMbrPageInfo(Integer.valueOf("10003"));
            return;
        }

        new GetMbrInfo$GetCurrentDeviceInfo(this).runRequest();


    }

    public void startMbrPageDispatch() {
        // Installed at the required version: query the current user. Older version: page state
        // 202. Not installed: page state 200.
        StateCheckMbr mbrstate = new StateCheckMbr(mContext);
        if (mbrstate.isMbrInstalled()) {
            if (mbrstate.isMbrRequestedVersion()) {
                new GetMbrInfo$GetCurrentUserInfo(this).runRequest();
            } else {
                startMbrActivePage(202);
            }
        } else {
            startMbrActivePage(200);
        }


    }

    public void startGetUserInfo() {
        new GetMbrInfo$GetCurrentUserInfo(this).runRequest();
    }

    /**
     * Static like sService, so every instance shares one queue and one binder.
     */
    static LinkedList sPendingRequests = new LinkedList();

    static ICloudStatsService sService = null;

    /**
     * dispatchMessage runs the handler synchronously on the calling thread, which may be the
     * worker thread. The same mBundle is attached each time, so values accumulate across calls.
     * Nothing is sent after cancel.
     */
    final void updateMbrPageInfo(int what) {
        if (mHandler != null) {
            if (!mCancled) {
                Message msg = new Message();
                msg.what = what;
                msg.setData(mBundle);
                mHandler.dispatchMessage(msg);
            }
        }
    }

    public boolean isNetAvailable(Context context) {
        boolean netIsAvailable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Needs both available and connected.
                netIsAvailable = networkInfo.isAvailable()
                        && networkInfo.isConnected();
            }
        }
        return netIsAvailable;
    }
}
