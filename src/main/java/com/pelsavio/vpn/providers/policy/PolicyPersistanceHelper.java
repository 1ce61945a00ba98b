package com.pelsavio.vpn.providers.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsavio.vpn.common.data.PolicyItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the last policy list in shared preferences as a JSON array, so it is there after a
 * restart.
 */
public class PolicyPersistanceHelper {
    private static final String TAG = "PolicyPersistance";
    private static final String PREFS_NAME = "yamato_policy";
    private static final String KEY_POLICY = "policy_list";

    private static PolicyPersistanceHelper instance = null;
    private static Context context;

    private PolicyPersistanceHelper() {
    }

    public static synchronized PolicyPersistanceHelper getInstance(Context c) {
        context = c.getApplicationContext();
        if (instance == null) {
            instance = new PolicyPersistanceHelper();
        }
        return instance;
    }

    /** Empty, never null, when nothing was saved or the text cannot be read. */
    public ArrayList<PolicyItem> getPolicy() {
        ArrayList<PolicyItem> list = new ArrayList<PolicyItem>();
        if (context == null) {
            return list;
        }
        String saved = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_POLICY, null);
        if (saved == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new PolicyItem(o.getString("type"), o.getString("group"), o.getInt("action"),
                        o.getString("item")));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return list;
    }

    /** Needs getInstance to have been called once for the context; does nothing before that. */
    public static void savePolicy(ArrayList<PolicyItem> list) {
        if (context == null || list == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (PolicyItem p : list) {
                JSONObject o = new JSONObject();
                o.put("type", p.getType());
                o.put("group", p.getGroup());
                o.put("action", p.getAction());
                o.put("item", p.getItem());
                array.put(o);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_POLICY, array.toString());
        editor.commit();
    }
}
