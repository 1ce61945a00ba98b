// Stand-in for the separate backup app's cloud status service (bound with action
// "pelsavio.intent.action.GET_MBR_INFO", interface com.pelsavio.mbr.aidl.ICloudStatsService),
// which cannot be had here. It answers from the state it holds: the signed-in user, this device's
// name and last sync, the storage used and available, and the count of each backup item. The
// replies are the JSON that MbrCloudStatusClient's requests read; with no user signed in every
// call answers "91001" (not signed in).
package com.pelsavio.mbr;

import com.pelsavio.mbr.aidl.ICloudStatsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class CloudStatsStandIn extends ICloudStatsService.Stub {
    private static final String NOT_SIGNED_IN = "91001";

    private String user;
    private String deviceName = "";
    private String lastSyncDate = "";
    private long usedSize;
    private long totalStorageSize;
    private final Map<Integer, Integer> itemCounts = new TreeMap<Integer, Integer>();

    public synchronized void signIn(String email) {
        user = email;
    }

    /** Records a sync of this device: its name, when, the storage used and the space there is. */
    public synchronized void sync(String deviceName, String lastSyncDate, long usedSize, long totalStorageSize) {
        this.deviceName = deviceName;
        this.lastSyncDate = lastSyncDate;
        this.usedSize = usedSize;
        this.totalStorageSize = totalStorageSize;
    }

    /** Records how many entries of a backup item (0 contacts, 1 photos, ...) the last sync kept. */
    public synchronized void setItemCount(int itemId, int count) {
        itemCounts.put(itemId, count);
    }

    @Override
    public synchronized String getCurrentUser() {
        return reply("GetCurrentUserResponse", object("Email", user));
    }

    @Override
    public synchronized String getCurrentDeviceInfo() {
        JSONArray items = new JSONArray();
        for (Integer itemId : itemCounts.keySet()) {
            items.put(object("ItemID", String.valueOf(itemId)));
        }
        return reply("GetCurrentDeviceInfoResponse", object("DeviceName", deviceName,
                "LastSyncDate", lastSyncDate, "UsedSize", usedSize, "TotalUsedSize", usedSize,
                "TotalStorageSize", totalStorageSize, "BackupItemList", items));
    }

    @Override
    public synchronized String getBackupItemInfo(int itemId) {
        Integer count = itemCounts.get(itemId);
        return reply("GetBackupItemInfoResponse", object("ItemID", String.valueOf(itemId),
                "ItemCount", String.valueOf(count == null ? 0 : count)));
    }

    private String reply(String name, JSONObject response) {
        JSONObject body = user == null ? object("ReturnCode", NOT_SIGNED_IN)
                : object("ReturnCode", "0", "Response", response);
        return object(name, body).toString();
    }

    private static JSONObject object(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
