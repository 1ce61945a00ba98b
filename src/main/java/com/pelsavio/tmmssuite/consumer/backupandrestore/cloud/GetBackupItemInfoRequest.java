/*
 * Fetches the item count for one backup item from the cloud service and stores it in the client's
 * result bundle and in app preferences. GetCurrentDeviceInfoRequest fills the client's
 * pendingItemIds before it submits one of these requests per item. Each execute removes its own
 * id, so the request that empties the set unbinds the service and sends result 0.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.cloud;

import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class GetBackupItemInfoRequest extends MbrRequest {
    final MbrCloudStatusClient client;
    private String itemId;

    public GetBackupItemInfoRequest(MbrCloudStatusClient client, String itemId) {
        super(client);
        this.client = client;
        this.itemId = itemId;
    }

    /**
     * Only a "0" ReturnCode with a matching ItemID is stored, with the item id as the key. For
     * example, item "3" with ItemCount "12" puts "3" -> "12"; every other outcome is logged and
     * dropped.
     */
    private void handleResponse(String response) {
        Log.d(MbrCloudStatusClient.TAG, "GetBackupItemInfo response, item id is " + itemId + "; response body is:" + response);
        if (response != null) {
            try {
                JSONObject result = new JSONObject(response).getJSONObject("GetBackupItemInfoResponse");
                String returnCode = result.getString("ReturnCode");
                if (returnCode.equals("0")) {
                    JSONObject body = result.getJSONObject("Response");
                    String responseItemId = body.getString("ItemID");
                    if (responseItemId.equals(itemId)) {
                        String itemCount = body.getString("ItemCount");
                        client.resultData.putString(responseItemId, itemCount);
                        AppPreferences.setBackupItemCount(responseItemId, itemCount);
                    } else {
                        Log.d(MbrCloudStatusClient.TAG, "item id is not same. " + itemId + " : " + responseItemId);
                    }
                } else {
                    Log.d(MbrCloudStatusClient.TAG, "GetBackupItemInfo returns error, error code is " + returnCode);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void execute() throws RemoteException {
        String response = MbrCloudStatusClient.cloudService.getBackupItemInfo(Integer.valueOf(itemId).intValue());
        // The id is removed before parsing, so a null, failed or mismatched response still counts
        // as finished and cannot hold back the final notification.
        client.pendingItemIds.remove(itemId);
        handleResponse(response);
        if (client.pendingItemIds.size() == 0) {
            client.unbind();
            client.notifyResult(0);
        }
    }
}
