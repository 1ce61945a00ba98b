package com.pelsavio.tmmssuite.consumer.backupandrestore.util;

import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.tmmssuite.setting.SharedFileControl;

import org.json.JSONException;
import org.json.JSONObject;

          /**
           * Fetches the count for one backup item. Whichever item request empties mItemTasks
           * unbinds and reports 0.
           */
          class GetMbrInfo$GetBackupItemInfo extends GetMbrInfo$GetMbrInfoRequest
        {
      private String mItemId;

      public GetMbrInfo$GetBackupItemInfo(GetMbrInfo info, String id)
      {
        super(info);
        mItemId = id;
      }

      protected void run()
        throws RemoteException
      {
        // mItemId must be a decimal integer string, or Integer.valueOf throws.
        String result = GetMbrInfo.sService.getBackupItemInfo(Integer
            .valueOf(this.mItemId));
        // Removed before parsing, so an error or mismatched response still counts as finished and
        // does not hold back the final report.
        info.mItemTasks.remove(this.mItemId);
        handleResponse(result);
        if (info.mItemTasks.size() == 0)
        {
          info.unbindService();
          this.info.updateMbrPageInfo(0);
        }
      }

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
              // The count is stored only when the response echoes the requested id.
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
