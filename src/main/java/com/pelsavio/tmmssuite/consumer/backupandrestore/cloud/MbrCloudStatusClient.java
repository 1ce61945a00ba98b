/*
 * Binds to a remote cloud status service, runs queued requests against it and delivers their
 * results to a caller-supplied Handler. The service proxy and the request queue are static, so all
 * instances share one binding target and one queue. resultData, cancelled and pendingItemIds
 * belong to one client and are read and written by the request classes. When the connection comes
 * up, onServiceConnected drains the queue on a new thread, and each request calls unbind and
 * notifyResult once it has a final answer.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.cloud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelsavio.mbr.aidl.ICloudStatsService;
import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreMainActivity;
import com.pelsavio.tmmssuite.consumer.backupandrestore.util.StateCheckMbr;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.IntentUtils;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class MbrCloudStatusClient implements ServiceConnection {
    /**
     * Set on connect and cleared on disconnect; it is shared by all instances and read by the
     * request classes.
     */
    static ICloudStatsService cloudService;
    static final String TAG = LogTag.tagFor(MbrCloudStatusClient.class);
    /**
     * A raw queue of MbrRequest objects, consumed from the head by processPendingRequests.
     */
    static LinkedList pendingRequests = new LinkedList<>();
    protected Context context;
    protected Handler handler;
    /**
     * Collects values from all of this client's requests and is attached to every message sent by
     * notifyResult.
     */
    protected Bundle resultData;
    /**
     * Requests check this before acting on a response; once it is true, notifyResult sends
     * nothing.
     */
    protected boolean cancelled;
    /**
     * Ids of item requests that have not finished yet; the request that empties this set sends the
     * final result.
     */
    protected Set pendingItemIds;

    public MbrCloudStatusClient(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        resultData = new Bundle();
        cancelled = false;
        pendingItemIds = new HashSet<>();
        AppPreferences.init(this.context);
    }

    /**
     * Sends message 0 after starting the activity even when cancelled, because only the handler is
     * checked here.
     */
    void showMainActivity(int state) {
        Intent intent = new Intent();
        intent.setClass(context, DataBackupAndRestoreMainActivity.class);
        intent.putExtra("current_state", state);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (handler != null) {
            handler.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * dispatchMessage runs the handler's callback immediately on the calling thread rather than
     * queueing it. The callback therefore runs on whichever thread the request executed on.
     */
    final void notifyResult(int what) {
        if (handler != null && !cancelled) {
            Message message = new Message();
            message.what = what;
            message.setData(resultData);
            handler.dispatchMessage(message);
        }
    }

    /**
     * Returns true only when bindService accepts the explicit intent. A null from toExplicitIntent
     * or a refusal returns false with no message, while a SecurityException sends 10002.
     */
    final boolean bindCloudService() {
        boolean bound = false;
        try {
            Log.i(TAG, "binding to Mbr Cloud Status service");
            Intent intent = new Intent("pelsavio.intent.action.GET_MBR_INFO");
            Intent explicitIntent = IntentUtils.toExplicitIntent(context.getApplicationContext(), intent);
            if (explicitIntent != null) {
                // Binding uses the application context and unbind uses the same one, because
                // unbindService must be called on the context that did the binding.
                if (context.getApplicationContext().bindService(explicitIntent, this, Context.BIND_AUTO_CREATE)) {
                    bound = true;
                } else {
                    Log.e(TAG, "Could not bind to service.");
                }
            }
        } catch (SecurityException ex) {
            Log.e(TAG, "Security exception: " + ex);
            if (handler != null) {
                handler.obtainMessage(Integer.valueOf("10002").intValue()).sendToTarget();
            }
        }
        return bound;
    }

    // runs queued requests in order; binds the service when one cannot run yet
    final void processPendingRequests() {
        while (true) {
            // The request is peeked rather than polled, so it stays at the head when tryExecute
            // returns false and is retried on a later pass. An empty queue or a cancelled client
            // returns without binding.
            MbrRequest request = (MbrRequest) pendingRequests.peek();
            if (request == null || cancelled) {
                return;
            }
            if (!request.tryExecute()) {
                break;
            }
            pendingRequests.poll();
        }
        // This is reached only when a request could not run.
        bindCloudService();
    }

    public void refreshDeviceInfo() {
        // Offline status is reported through notifyResult, so it is dropped when the client is
        // cancelled.
        if (!isNetworkConnected(context)) {
            notifyResult(Integer.valueOf("10003").intValue());
        } else {
            new GetCurrentDeviceInfoRequest(this).submit();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected;
        if (connectivityManager == null) {
            connected = false;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            connected = activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
        }
        return connected;
    }

    public void checkUser() {
        new GetCurrentUserInfoRequest(this).submit();
    }

    public void checkUserSilently() {
        new GetCurrentUserInfoRequest(this, true).submit();
    }

    public void launch() {
        StateCheckMbr checker = new StateCheckMbr(context);
        // Only an installed service at the requested version leads to a user check. Otherwise the
        // main screen opens with state 200 when the service is not installed, or 202 when the
        // version does not match.
        if (checker.isMbrInstalled()) {
            if (checker.isMbrRequestedVersion()) {
                new GetCurrentUserInfoRequest(this).submit();
            } else {
                showMainActivity(202);
            }
        } else {
            showMainActivity(200);
        }
    }

    public void unbind() {
        try {
            Log.i(TAG, "unbind Mbr Cloud Status service");
            // unbindService throws IllegalArgumentException when this connection is not bound.
            // Calling unbind again, as both the item and device requests may, therefore has no
            // further effect.
            context.getApplicationContext().unbindService(this);
        } catch (IllegalArgumentException ex) {
            // service was not bound
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.i(TAG, "onServiceConnected");
        cloudService = ICloudStatsService.Stub.asInterface(binder);
        // ServiceConnection callbacks arrive on the main thread and the requests make blocking
        // binder calls, so the queue is drained on a new thread.
        new Thread(new PendingRequestRunner(this)).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "onServiceDisconnected");
        cloudService = null;
    }
}
