package com.pelsavio.mpa.datacollect;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pelsavio.mpa.MpaController;
import com.pelsavio.mpa.MpaDebugFlags;
import com.pelsavio.mpa.MpaLog;
import com.pelsavio.mpa.feedback.FeedbackService;
import com.pelsavio.mpa.feedback.FeedbackType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One collection run: a record of the product and device (model, Android version, locale, power
 * state) queued for upload with the feedback.
 */
public class DataCollectionTask {

    private static final String TAG = MpaLog.getTag(DataCollectionTask.class);
    private Context context;

    public DataCollectionTask(Context context) {
        this.context = context;
    }

    public void start() {
        DataCollectionManager manager = DataCollectionManager.getInstance(context);
        if (!manager.isDue()) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("product_guid", manager.prefs.getString("product_guid", null));
            record.put("product_code", manager.prefs.getString("product_code", null));
            record.put("product_version", manager.prefs.getString("product_version", null));
            record.put("phase", manager.prefs.getString("phase", null));
            record.put("model", Build.MODEL);
            record.put("os_version", Build.VERSION.RELEASE);
            record.put("locale", Locale.getDefault().toString());
            record.put("power_connected", manager.isPowerConnected());
            FeedbackService.getInstance(context).send(FeedbackType.Data, record.toString(),
                    MpaController.getInstance(context).getFeedbackInfo(), null);
            manager.setCollected();
        } catch (JSONException e) {
            if (MpaDebugFlags.error) {
                Log.e(TAG, "cannot build the data record", e);
            }
        }
    }
}
