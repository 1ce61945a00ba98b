/*
 * Queries a bound cloud status service for account, device and backup item details, passes results
 * to the caller's Handler and stores them through SharedFileControl. Each query is a
 * GetMbrInfoRequest subclass. runRequest runs a query at once when the static sService binder is
 * set; otherwise it starts a bind and queues the query in the static sPendingRequests list, which
 * onServiceConnected drains on a new thread. startGetMbrInfo runs a device query whose handler
 * starts one item query per listed backup item and sends a final message once mItemTasks is empty.
 * startMbrPageDispatch picks a page from the installed package's state, and mCancled halts queue
 * draining and updates.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.util;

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
import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.mbr.aidl.ICloudStatsService;
import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreActivity;
import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreMainActivity;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.util.IntentUtils;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMbrInfo implements ServiceConnection {

    protected Context mContext;
    protected Handler mHandler;
    /**
     * Collects device totals and per-item counts keyed by item ID; this same Bundle is attached to
     * every message updateMbrPageInfo sends.
     */
    protected Bundle mBundle;
    /**
     * Once true, runPendingRequests stops, updateMbrPageInfo sends nothing, and the item loop in
     * GetCurrentDeviceInfo stops issuing requests.
     */
    protected boolean mCancled;
    /**
     * Item IDs whose GetBackupItemInfo has not finished yet; the item request that empties it
     * unbinds and sends the final update.
     */
    protected Set mItemTasks;

    static final String TAG = LogInformation.makeLogTag(GetMbrInfo.class);

    public GetMbrInfo(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mBundle = new Bundle();

        mCancled = false;

        mItemTasks = new HashSet();

        // The context is set before any request handler calls SharedFileControl's static methods.
        SharedFileControl.setContext(mContext);
    }

    public void setCanceled(boolean cancled) {
        mCancled = cancled;
    }

    /**
     * Returns false both when no service resolves the action and when binding is refused; only a
     * SecurityException also notifies the handler, with code 10002.
     */
    final boolean bindToCloudStatusService() {
        try {
            Log.i(TAG, "binding to Mbr Cloud Status service");

            // Binding is by action, made explicit with the one service that resolves it, as
            // MbrCloudStatusClient does. A true result means binding has started; the binder
            // arrives later in onServiceConnected.
            Intent intent = IntentUtils.toExplicitIntent(mContext,
                    new Intent("pelsavio.intent.action.GET_MBR_INFO"));
            if (intent != null && mContext.bindService(
                    intent,
                    this, Context.BIND_AUTO_CREATE)) {
                return true;
            } else {
                Log.e(TAG, "Could not bind to service.");
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Security exception: " + e);
            if (mHandler != null) {
                mHandler.obtainMessage(Integer.valueOf("10002")).sendToTarget();
            }
        }
        return false;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "onServiceConnected");
        // The binder goes into a static field, so every instance and queued request shares it.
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
     * Peeks rather than polls, so a request is removed only after it ran. On failure it stays at
     * the head, a new bind starts and this pass ends, leaving the next connection to retry.
     * Example: queue [A, B] where A gets a RemoteException: A's handler clears sService,
     * runIfConnected returns false, A stays queued, and B waits.
     */
    final void runPendingRequests() {
        GetMbrInfoRequest request;
        while (true) {
            request = (GetMbrInfoRequest) sPendingRequests.peek();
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
        // With sService cleared, later runRequest calls queue and rebind instead of calling the
        // old binder.
        sService = null;
    }

    public void unbindService() {
        try {
            Log.i(TAG, "unbind Mbr Cloud Status service");
            // unbindService throws IllegalArgumentException when this connection is not bound; it
            // is ignored, so the several completion paths may each call this.
            mContext.unbindService(this);
        } catch (IllegalArgumentException e) {
        }
    }
    /**
     * Opens the main backup page with the state code as the "current_state" extra, then sends
     * message 0. The NEW_TASK flag lets mContext be a non-Activity context.
     */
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
        // Without a network, code 10003 is reported with whatever mBundle already holds, and no
        // bind is attempted.
        if (!isNetAvailable(mContext)) {
            updateMbrPageInfo(Integer.valueOf("10003"));
            return;
        }

        new GetCurrentDeviceInfo(this).runRequest();


    }

    public void startMbrPageDispatch() {
        // State 200 means no matching package was found and 202 means one is installed below
        // 1.3.0; otherwise the user query picks the page.
        StateCheckMbr mbrstate = new StateCheckMbr(mContext);
        if (mbrstate.isMbrInstalled()) {
            if (mbrstate.isMbrRequestedVersion()) {
                new GetCurrentUserInfo(this).runRequest();
            } else {
                startMbrActivePage(202);
            }
        } else {
            startMbrActivePage(200);
        }


    }

    public void startGetUserInfo() {
        new GetCurrentUserInfo(this).runRequest();
    }

    /**
     * Static, so requests queued by any instance are drained by whichever connection comes up;
     * entries are GetMbrInfoRequest objects.
     */
    static LinkedList sPendingRequests = new LinkedList();

    static ICloudStatsService sService = null;

    /**
     * Sends "what" with mBundle attached, unless there is no handler or the run was canceled.
     */
    final void updateMbrPageInfo(int what) {
        if (mHandler != null) {
            if (!mCancled) {
                Message msg = new Message();
                msg.what = what;
                msg.setData(mBundle);
                // dispatchMessage runs the handler's callback on the calling thread instead of
                // posting to its looper, so updates reached from the queue thread run there.
                mHandler.dispatchMessage(msg);
            }
        }
    }

    /**
     * True only when an active network exists and reports both available and connected; no
     * ConnectivityManager or no active network gives false.
     */
    public boolean isNetAvailable(Context context) {
        boolean netIsAvailable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                netIsAvailable = networkInfo.isAvailable()
                        && networkInfo.isConnected();
            }
        }
        return netIsAvailable;
    }

          /**
           * Base of each query: subclasses put the remote call and response handling in run, and
           * this class supplies the run-or-queue logic around it.
           */
          static abstract class GetMbrInfoRequest
        {

        GetMbrInfoRequest(GetMbrInfo getMbrInfo)
        {
            info = getMbrInfo;
        }

        GetMbrInfo info; 

        protected abstract void run()
                throws RemoteException;

        protected void onRemoteException(RemoteException e) {
            Log.w(GetMbrInfo.TAG, "remote cloud status service crashed");
            // Clearing the shared binder makes runIfConnected return false, so the caller rebinds
            // or keeps the request queued.
            info.sService = null;
        }

        /**
         * Returns true only when sService was set and run completed without a RemoteException.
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

        /**
         * Returns false only when the service is not connected and binding could not start; in
         * that case the request is not queued.
         */
        public boolean runRequest() {
            if (runIfConnected())

                return true;
            // not connected yet: queue the request until the service is bound
            if (info.bindToCloudStatusService())
            {
                info.sPendingRequests.add(this);
                return true;
            }
            return false;
        }
    }

          /**
           * Fetches the count for one backup item and finishes the whole query when it is the last
           * outstanding item.
           */
          static class GetBackupItemInfo extends GetMbrInfoRequest
        {
      private String mItemId;

      public GetBackupItemInfo(GetMbrInfo info, String id)
      {
        super(info);
        mItemId = id;
      }

      protected void run()
        throws RemoteException
      {
        // The item ID string is parsed as a decimal integer for the remote call.
        String result = GetMbrInfo.sService.getBackupItemInfo(Integer
            .valueOf(this.mItemId));
        // Removed even when the response is an error, so every finished item counts toward
        // completion. Example: tasks {"0","3"}: after "0" the set holds {"3"}; after "3" it is
        // empty and message 0 fires with the collected bundle.
        info.mItemTasks.remove(this.mItemId);
        handleResponse(result);
        if (info.mItemTasks.size() == 0)
        {
          info.unbindService();
          this.info.updateMbrPageInfo(0);
        }
      }

      /**
       * Expects
       * {"GetBackupItemInfoResponse":{"ReturnCode":...,"Response":{"ItemID":...,"ItemCount":...}}}.
       * The count is stored only when ReturnCode is "0" and ItemID matches the requested ID; other
       * cases are only logged, and a JSON error is printed.
       */
      private void handleResponse(String result) {
        Log.d(GetMbrInfo.TAG, "GetBackupItemInfo response, item id is " + this.mItemId + "; response body is:" + result);
        if (result != null)
          try {
            JSONObject json = new JSONObject(result);
            JSONObject response = json.getJSONObject("GetBackupItemInfoResponse");
            String code = response.getString("ReturnCode");
            if (code.equals("0"))
            {
              JSONObject obj = response.getJSONObject("Response");
              String itemID = obj.getString("ItemID");
              if (itemID.equals(this.mItemId))
              {
                String itemCount = obj.getString("ItemCount");
                info.mBundle.putString(itemID, itemCount);
                SharedFileControl.setMbrItemInfo(itemID, itemCount);
              } else {
                Log.d(GetMbrInfo.TAG, "item id is not same. " + this.mItemId + " : " + itemID);
              }
            }
            else {
              Log.d(GetMbrInfo.TAG, "GetBackupItemInfo returns error, error code is " + code);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
      }
        }

          /**
           * Fetches device totals and the list of backup items, then starts one item query per
           * listed item.
           */
          static class GetCurrentDeviceInfo extends GetMbrInfoRequest
        {
              GetCurrentDeviceInfo(GetMbrInfo info)
              {
                    super(info);
              }

      protected void run() throws RemoteException
              {
		      String result = GetMbrInfo.sService.getCurrentDeviceInfo();
		      handleResponse(result);
              }

                /**
                 * On ReturnCode "0", totals go to both mBundle and SharedFileControl. A nonzero
                 * code is sent as the message code, a null or empty result sends -1, and malformed
                 * JSON sends 10001, each after unbinding. When canceled, nothing is done and the
                 * service stays bound.
                 */
                private void handleResponse(String result) {
                    Log.d(GetMbrInfo.TAG, "GetCurrentDeviceInfo response, response body is:" + result);
                    try {

                            if (!info.mCancled)
                            {
                              if ((result != null) && (!result.equals("")))
                              {
                                JSONObject json = new JSONObject(result);
                                JSONObject response = json.getJSONObject("GetCurrentDeviceInfoResponse");
                                String code = response.getString("ReturnCode");
                                if (code.equals("0"))
                                {
                                  JSONObject obj = response.getJSONObject("Response");
                                  JSONArray itemlist_jsonarray = obj.getJSONArray("BackupItemList");
                                  info.mBundle.putLong("total_used_size", obj.getLong("TotalUsedSize"));
                                  info.mBundle.putLong("total_storage_size", obj.getLong("TotalStorageSize"));
                                  info.mBundle.putLong("used_size", obj.getLong("UsedSize"));
                                  info.mBundle.putString("last_sync_date", obj.getString("LastSyncDate"));
                                  info.mBundle.putString("device_name", obj.getString("DeviceName"));
                                  info.mBundle.putInt("item_nums", itemlist_jsonarray.length());
                                  SharedFileControl.setMbrStatusInfo("total_used_size", String.valueOf(obj.getLong("TotalUsedSize")));
                                  SharedFileControl.setMbrStatusInfo("total_storage_size", String.valueOf(obj.getLong("TotalStorageSize")));
                                  SharedFileControl.setMbrStatusInfo("used_size", String.valueOf(obj.getLong("UsedSize")));
                                  SharedFileControl.setMbrStatusInfo("last_sync_date", obj.getString("LastSyncDate"));
                                  SharedFileControl.setMbrStatusInfo("device_name", obj.getString("DeviceName"));
                                  SharedFileControl.setMbrStatusInfo("item_nums", String.valueOf(itemlist_jsonarray.length()));

                                  // No items: the query ends here with message 0, and the stored
                                  // backed-up flag is cleared.
                                  if (itemlist_jsonarray.length() == 0)
                                  {
                                    info.unbindService();
                                    info.updateMbrPageInfo(0);
                                    if (SharedFileControl.isBackupYet()) {
                                        SharedFileControl.setBackupYet(false);
                                    }
                                    return;
                                  }
                                  if (!SharedFileControl.isBackupYet()) {
                                    SharedFileControl.setBackupYet(true);
                                  }
		
                                    // All IDs enter mItemTasks before any item request starts, so
                                    // an item finishing quickly cannot empty the set and fire the
                                    // final update early. Duplicate IDs collapse into one set
                                    // entry.
                                    for (int i = 0; i < itemlist_jsonarray.length(); i++)
                                    {
                                        JSONObject backupitem = itemlist_jsonarray.getJSONObject(i);
                                        String itemID = backupitem.getString("ItemID");
                                        info.mItemTasks.add(itemID);
                                    }
                                    // Each of these IDs absent from the list is stored with count
                                    // "0" instead of keeping an earlier value.
                                    String[] MBRS_ITEM_ID = {"0", "1", "2", "3", "4", "5", "6"};

                                    for (String s : MBRS_ITEM_ID)
                                    {
                                        if (!info.mItemTasks.contains(s))
                                        {
                                            SharedFileControl.setMbrItemInfo(s, "0");
                                        }
                                    }
                                    // This runs inside run while sService is set, so each item
                                    // request normally runs at once. Canceling mid-loop leaves the
                                    // remaining IDs in mItemTasks, so no final update is sent.
                                    for (int i = 0; (i < itemlist_jsonarray.length()) && (!info.mCancled); i++)
                                    {
                                        JSONObject backupitem = itemlist_jsonarray.getJSONObject(i);
                                        String itemID = backupitem.getString("ItemID");
                                        new GetBackupItemInfo(info, itemID).runRequest();
                                    }
                                
                                } else {
                                info.unbindService();
                                // The ReturnCode string itself becomes the message code, e.g.
                                // "91001" gives 91001.
                                info.updateMbrPageInfo(Integer.valueOf(code));
                                }
                        }else{
                            info.unbindService();
                            info.updateMbrPageInfo(Integer.valueOf(-1));
                        }
		
                    }
                    } catch (JSONException e) {
		      e.printStackTrace();
                      info.unbindService();
                      info.updateMbrPageInfo(Integer.valueOf(10001));
                    }
                }

        }

          /**
           * Fetches the current user and, with a handler present, opens the page that fits the
           * result.
           */
          static class GetCurrentUserInfo extends GetMbrInfoRequest
          {
                GetCurrentUserInfo(GetMbrInfo info)
                {
                  super(info);
                }

                protected void run() throws RemoteException
                {
                        String result = info.sService.getCurrentUser();
                        handleResponse(result);
                }

                private void handleResponse(String result) {
                        Log.d(GetMbrInfo.TAG, "GetCurrentUserInfo response,  response body is:" + result);
                        try {
                                JSONObject json = new JSONObject(result);
                                JSONObject response = json.getJSONObject("GetCurrentUserResponse");
                                String errorCode = response.getString("ReturnCode");
                                // With a handler present, this block always returns, so the Email
                                // lines below run only when mHandler is null.
                                if (info.mHandler != null)
                                {
                                    if (errorCode.equals("91001"))
                                    {
                                      // ReturnCode 91001 opens the main page with state 201.
                                      info.startMbrActivePage(201);
                                    } else if ((info.isNetAvailable(info.mContext)) || (!SharedFileControl.getMbrStatusInfo("device_name").equals("")))
                                    {
                                        Intent intent = new Intent();
                                        intent.setClass(info.mContext, DataBackupAndRestoreActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        info.mContext.startActivity(intent);
                                        info.mHandler.obtainMessage(0).sendToTarget();
                                    } else if (info.mHandler != null)
                                    {

                                        info.mHandler.obtainMessage(Integer.valueOf(10003)).sendToTarget();
                                    }
                                    return;
                                } 
                                JSONObject obj = response.getJSONObject("Response");
                                String email = obj.getString("Email");
                                // The account email from the response is saved in preferences.
                                PreferenceHelper.getInstance(info.mContext).setMbrEmail(email);

                        } catch (Exception e) {

                                // Any exception here, such as one from parsing the result, sends
                                // 10001 when a handler exists.
                                e.printStackTrace();
                                if (info.mHandler != null)
                                {

                                    info.mHandler.obtainMessage(Integer.valueOf(10001)).sendToTarget();
                                }
                        }
                }
            

          }
}
