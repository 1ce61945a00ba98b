package com.pelsavio.vpn.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsavio.vpn.common.data.PolicyItem;
import com.pelsavio.vpn.providers.policy.PolicyParser;
import com.pelsavio.vpn.providers.policy.PolicyPersistanceHelper;

import java.util.ArrayList;

/**
 * State shared by the VPN parts of the app.
 */
public class YamatoGlobal {
    private static final String TAG = "YamatoGlobal";
    private static final String PREFS_NAME = "yamato_global";
    private static final String KEY_POLICY_VERSION = "policy_list_version";

    /** 30 seconds, in milliseconds. */
    public static final long HALF_MINUTES = 30 * 1000L;

    /** Set when the policy should be fetched again; CheckPolicyTask clears it after fetching. */
    public static boolean NEED_REFRESH_STATUS = true;

    /** Devices the policy blocks (the Device items whose action is block). */
    public static ArrayList<String> blockDeviceList = new ArrayList<String>();

    public static void writePolicyListVersion(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_POLICY_VERSION, version);
        editor.commit();
    }

    /** Rebuilds blockDeviceList from the saved policy. */
    public static void updateBlockDeviceList(Context context) {
        ArrayList<String> devices = new ArrayList<String>();
        for (PolicyItem item : PolicyPersistanceHelper.getInstance(context).getPolicy()) {
            if ("Device".equals(item.getType()) && item.getAction() == PolicyParser.ENUM_POLICY.block.ordinal()) {
                devices.add(item.getItem());
            }
        }
        blockDeviceList = devices;
        Log.d(TAG, "block device list: " + devices);
    }
}
