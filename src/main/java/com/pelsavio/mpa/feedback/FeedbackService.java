package com.pelsavio.mpa.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsavio.mpa.MpaDebugFlags;
import com.pelsavio.mpa.MpaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Queues feedback items in the private "mpa_feedback" preferences and uploads them to the
 * feedback server chosen from the SpnSetting for the current locale. Uploads run through
 * FeedbackScheduler on MpaIntentService's thread.
 */
public class FeedbackService {

    private static final String TAG = MpaLog.getTag(FeedbackService.class);
    private static FeedbackService instance;

    private Context context;
    SharedPreferences prefs;
    /**
     * Callbacks of items queued in this process, by item id. They are lost with the process; the
     * item itself stays queued.
     */
    private final Map<String, FeedbackOptions> callbacks = new HashMap<String, FeedbackOptions>();

    private FeedbackService(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("mpa_feedback", Context.MODE_PRIVATE);
    }

    public static synchronized FeedbackService getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackService(context);
        }
        return instance;
    }

    public void setProductInfo(String productGuid, String pid, String productVersion, String phase) {
        prefs.edit().putString("product_guid", productGuid).putString("pid", pid)
                .putString("product_version", productVersion).putString("phase", phase).commit();
    }

    /**
     * Only the server for the current locale is kept.
     */
    public void setSpnSetting(SpnSetting setting) {
        prefs.edit().putString("server", setting.getServer(Locale.getDefault())).commit();
    }

    public void setFrequency(FeedbackFrequency frequency) {
        prefs.edit().putString("frequency", frequency.name()).commit();
    }

    FeedbackFrequency getFrequency() {
        return FeedbackFrequency.valueOf(prefs.getString("frequency", FeedbackFrequency.Weekly.name()));
    }

    public void start() {
        FeedbackScheduler.getInstance(context).schedule();
    }

    /**
     * Cancels the alarm and drops the queue and every setting.
     */
    public synchronized void stop() {
        FeedbackScheduler.getInstance(context).cancel();
        callbacks.clear();
        prefs.edit().clear().commit();
    }

    /**
     * Re-arms the alarm (lost when the process or device restarted) and uploads what is queued.
     */
    public void flush() {
        FeedbackScheduler.getInstance(context).schedule();
        if (hasPending()) {
            FeedbackScheduler.getInstance(context).requestRun();
        }
    }

    /**
     * Queues the item and asks for an upload. Returns the id of the queued item.
     */
    public synchronized String send(FeedbackType type, String content, FeedbackInfo info, FeedbackOptions options) {
        String id = UUID.randomUUID().toString();
        try {
            JSONObject item = new JSONObject();
            item.put("id", id);
            item.put("type", type.name());
            item.put("content", content);
            item.put("time", System.currentTimeMillis());
            item.put("locale", Locale.getDefault().toString());
            if (info != null && info.productInfo != null) {
                item.put("product_code", info.productInfo.productCode);
                item.put("license_pid", info.productInfo.licensePid);
                item.put("vid", info.productInfo.vid);
            }
            if (info != null && info.licenseInfo != null) {
                item.put("hashed_sn", info.licenseInfo.hashedSn);
                item.put("hashed_pk", info.licenseInfo.hashedPk);
                item.put("hashed_account_id", info.licenseInfo.hashedAccountId);
            }
            JSONArray pending = getPending();
            pending.put(item);
            prefs.edit().putString("pending", pending.toString()).commit();
        } catch (JSONException e) {
            Log.e(TAG, "cannot queue feedback", e);
            return null;
        }
        if (options != null) {
            callbacks.put(id, options);
        }
        FeedbackScheduler.getInstance(context).requestRun();
        return id;
    }

    synchronized boolean hasPending() {
        return getPending().length() > 0;
    }

    private JSONArray getPending() {
        try {
            return new JSONArray(prefs.getString("pending", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Uploads the queued items in order; call off the main thread. The lock is not held during a
     * post, so send() never waits on the network. An item leaves the queue once the server
     * accepted it, or rejected it with a client error status, and its callback is then told. Any
     * other failure (another error status, or no connection) stops the run and keeps the rest for
     * the next one. Returns true when at least one item was sent.
     */
    boolean upload() {
        String server = prefs.getString("server", null);
        if (server == null) {
            if (MpaDebugFlags.warn) {
                Log.w(TAG, "No feedback server set. Upload skipped.");
            }
            return false;
        }
        boolean sent = false;
        while (true) {
            JSONObject item;
            synchronized (this) {
                JSONArray pending = getPending();
                if (pending.length() == 0) {
                    break;
                }
                item = pending.optJSONObject(0);
            }
            String id = item.optString("id");
            int code = post(server, item);
            boolean ok = code >= 200 && code < 300;
            boolean rejected = code >= 400 && code < 500
                    && code != HttpURLConnection.HTTP_CLIENT_TIMEOUT && code != 429;
            if (!ok && !rejected) {
                // A failed item stays queued with its callback, which is called once it is sent.
                break;
            }
            FeedbackOptions options;
            synchronized (this) {
                options = callbacks.remove(id);
                removePending(id);
            }
            if (options != null) {
                options.onFeedbackResult(new FeedbackResult(ok, code));
            }
            sent |= ok;
        }
        return sent;
    }

    private void removePending(String id) {
        JSONArray pending = getPending();
        JSONArray rest = new JSONArray();
        for (int i = 0; i < pending.length(); i++) {
            JSONObject item = pending.optJSONObject(i);
            if (item != null && !id.equals(item.optString("id"))) {
                rest.put(item);
            }
        }
        prefs.edit().putString("pending", rest.toString()).commit();
    }

    /**
     * Posts one item with the product fields as JSON. Returns the HTTP status, or -1 when the
     * server cannot be reached (a refused connection included).
     */
    private int post(String server, JSONObject item) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject(item.toString());
            body.put("product_guid", prefs.getString("product_guid", null));
            body.put("pid", prefs.getString("pid", null));
            body.put("product_version", prefs.getString("product_version", null));
            body.put("phase", prefs.getString("phase", null));
            byte[] data = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL("https://" + server + "/").openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (MpaDebugFlags.debug) {
                Log.d(TAG, "feedback " + item.optString("id") + " answered " + code);
            }
            return code;
        } catch (IOException e) {
            if (MpaDebugFlags.warn) {
                Log.w(TAG, "feedback upload failed: " + e);
            }
            return -1;
        } catch (JSONException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
