package com.pelsavio.vpn.dryamato.datausage;

import android.util.Log;

import com.pelsavio.vpn.utils.TMHttpClient;
import com.pelsavio.vpn.utils.TMHttpClient.ResponseData;

import org.json.JSONObject;

/**
 * Asks the page-speed (compression) server of the current gateway how much data it saved. The
 * server answers JSON with "original" and "saving" byte counts.
 */
public class RequestYamatoUtils {
    private static final String TAG = "RequestYamatoUtils";

    private String pgURL;

    public void setPgURL(String url) {
        pgURL = url;
    }

    /**
     * Runs on its own thread. The callback is always called; all values are 0 when there is no
     * server URL or the request fails.
     */
    public void getAsyncTotalDataSaving(final TatalDataSavingCallback callback) {
        final String url = pgURL;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.savedData(requestTotalDataSaving(url));
            }
        }, "yamato_data_saving").start();
    }

    private static SavingData requestTotalDataSaving(String url) {
        SavingData data = new SavingData();
        if (url == null) {
            return data;
        }
        try {
            ResponseData response = TMHttpClient.httpGet(url, null, 30000);
            JSONObject json = new JSONObject(response.message);
            data.original = (float) json.optDouble("original", 0);
            data.saving = (float) json.optDouble("saving", 0);
            data.ratio = data.original > 0 ? data.saving / data.original : 0;
        } catch (Exception e) {
            Log.e(TAG, "data saving request failed: " + e);
        }
        return data;
    }

    /**
     * Data saved by compression: original and saving in bytes, ratio = saving / original.
     */
    public static class SavingData {
        public float original;
        public float saving;
        public float ratio;
    }

    /**
     * Gets the result of RequestYamatoUtils.getAsyncTotalDataSaving, on its worker thread.
     */
    public interface TatalDataSavingCallback {
        void savedData(SavingData data);
    }
}
