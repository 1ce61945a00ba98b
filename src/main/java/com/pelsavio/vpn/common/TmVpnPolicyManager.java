package com.pelsavio.vpn.common;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.pelsavio.vpn.common.data.PolicyItem;
import com.pelsavio.vpn.providers.policy.PolicyPersistanceHelper;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Holds the policy list the VPN applies. Lists are kept through PolicyPersistanceHelper, so the
 * last applied list survives a restart.
 */
public class TmVpnPolicyManager {
    private static final String TAG = "TmVpnPolicyManager";

    /** The list in force, shared by every manager. */
    private static ArrayList<PolicyItem> currentList = new ArrayList<PolicyItem>();

    private final Context context;

    public TmVpnPolicyManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ArrayList<PolicyItem> getCurrentList() {
        return new ArrayList<PolicyItem>(currentList);
    }

    /** Starts from the persisted list. */
    public void initialize() {
        ArrayList<PolicyItem> saved = PolicyPersistanceHelper.getInstance(context).getPolicy();
        synchronized (TmVpnPolicyManager.class) {
            currentList = saved;
        }
        Log.d(TAG, "initialize with " + saved.size() + " items");
    }

    public void uninitialize() {
        synchronized (TmVpnPolicyManager.class) {
            currentList = new ArrayList<PolicyItem>();
        }
    }

    /**
     * The signature header holds the Base64 SHA-256 digest of the list text; a missing signature
     * never validates.
     */
    public boolean validateList(String content, String signature) {
        if (content == null || signature == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes("UTF-8"));
            String expected = Base64.encodeToString(digest, Base64.NO_WRAP);
            return expected.equals(signature.trim());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public void updateList(ArrayList<PolicyItem> list) {
        synchronized (TmVpnPolicyManager.class) {
            currentList = new ArrayList<PolicyItem>(list);
        }
        PolicyPersistanceHelper.savePolicy(list);
    }
}
