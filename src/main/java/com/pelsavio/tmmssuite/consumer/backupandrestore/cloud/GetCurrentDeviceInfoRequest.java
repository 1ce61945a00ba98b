/*
 * Asks the cloud service for this device's backup summary and copies the storage sizes, last sync
 * date, device name and item count into both the client's result bundle and app preferences. It
 * then submits one GetBackupItemInfoRequest for each listed backup item. When the list is empty or
 * the call fails, this request unbinds and reports the result itself; otherwise the item requests,
 * which share the client's pendingItemIds set, send the final report. A cancelled client ignores
 * the response and sends no notification.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.cloud;

import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetCurrentDeviceInfoRequest extends MbrRequest {
    final MbrCloudStatusClient client;

    GetCurrentDeviceInfoRequest(MbrCloudStatusClient client) {
        super(client);
        this.client = client;
    }

    /**
     * The result codes are -1 for a null or empty response, the numeric ReturnCode when it is not
     * "0", and 10001 when the JSON is malformed or lacks an expected field.
     */
    private void handleResponse(String response) {
        Log.d(MbrCloudStatusClient.TAG, "GetCurrentDeviceInfo response, response body is:" + response);
        try {
            if (!client.cancelled) {
                if (response != null && !response.equals("")) {
                    JSONObject result = new JSONObject(response).getJSONObject("GetCurrentDeviceInfoResponse");
                    String returnCode = result.getString("ReturnCode");
                    if (returnCode.equals("0")) {
                        JSONObject body = result.getJSONObject("Response");
                        JSONArray itemList = body.getJSONArray("BackupItemList");
                        client.resultData.putLong("total_used_size", body.getLong("TotalUsedSize"));
                        client.resultData.putLong("total_storage_size", body.getLong("TotalStorageSize"));
                        client.resultData.putLong("used_size", body.getLong("UsedSize"));
                        client.resultData.putString("last_sync_date", body.getString("LastSyncDate"));
                        client.resultData.putString("device_name", body.getString("DeviceName"));
                        // item_nums is the raw length of BackupItemList, so duplicate entries are
                        // counted, while pendingItemIds holds only distinct ids.
                        client.resultData.putInt("item_nums", itemList.length());
                        AppPreferences.setBackupInfo("total_used_size",
                                String.valueOf(body.getLong("TotalUsedSize")));
                        AppPreferences.setBackupInfo("total_storage_size",
                                String.valueOf(body.getLong("TotalStorageSize")));
                        AppPreferences.setBackupInfo("used_size", String.valueOf(body.getLong("UsedSize")));
                        AppPreferences.setBackupInfo("last_sync_date", body.getString("LastSyncDate"));
                        AppPreferences.setBackupInfo("device_name", body.getString("DeviceName"));
                        AppPreferences.setBackupInfo("item_nums", String.valueOf(itemList.length()));
                        // With no items, no per-item request will run, so the result has to be
                        // delivered here. The backup-available flag is then cleared, and it is set
                        // for a non-empty list; it is written only when it changes.
                        if (itemList.length() == 0) {
                            client.unbind();
                            client.notifyResult(0);
                            if (AppPreferences.isBackupDataAvailable()) {
                                AppPreferences.setBackupDataAvailable(false);
                            }
                        } else if (!AppPreferences.isBackupDataAvailable()) {
                            AppPreferences.setBackupDataAvailable(true);
                        }
                        // Every id is added before any item request is submitted. An item request
                        // that finishes early therefore cannot find the set empty and report while
                        // others are still to come; duplicate ids collapse into one entry.
                        for (int i = 0; i < itemList.length(); i++) {
                            String itemId = itemList.getJSONObject(i).getString("ItemID");
                            client.pendingItemIds.add(itemId);
                        }
                        // items missing from the backup are counted as empty
                        for (String knownItemId : new String[]{"0", "1", "2", "3", "4", "5", "6"}) {
                            // The membership test uses the ids just collected, so any id absent
                            // from this response has its stored count overwritten with "0" and no
                            // earlier value remains.
                            if (!client.pendingItemIds.contains(knownItemId)) {
                                AppPreferences.setBackupItemCount(knownItemId, "0");
                            }
                        }
                        // Submission stops as soon as the client is cancelled.
                        for (int i = 0; i < itemList.length() && !client.cancelled; i++) {
                            String itemId = itemList.getJSONObject(i).getString("ItemID");
                            new GetBackupItemInfoRequest(client, itemId).submit();
                        }
                    } else {
                        client.unbind();
                        // ReturnCode is parsed as an integer here, so it must be numeric.
                        client.notifyResult(Integer.valueOf(returnCode).intValue());
                    }
                } else {
                    client.unbind();
                    client.notifyResult(-1);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            client.unbind();
            client.notifyResult(Integer.valueOf("10001").intValue());
        }
    }

    @Override
    protected void execute() throws RemoteException {
        handleResponse(MbrCloudStatusClient.cloudService.getCurrentDeviceInfo());
    }
}
