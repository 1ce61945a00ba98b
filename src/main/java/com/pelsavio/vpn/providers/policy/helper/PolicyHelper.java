package com.pelsavio.vpn.providers.policy.helper;

import android.content.Context;
import android.util.Log;

import com.pelsavio.vpn.common.data.PolicyConstants;
import com.pelsavio.vpn.common.data.PolicyItem;
import com.pelsavio.vpn.providers.policy.PolicyParser;
import com.pelsavio.vpn.providers.policy.PolicyPersistanceHelper;

import java.util.ArrayList;

/**
 * Makes sure a policy is always kept: when none was saved, the built-in default policy is.
 */
public class PolicyHelper {
    private static final String TAG = "PolicyHelper";
    private static PolicyHelper instance = null;

    private final Context context;

    private PolicyHelper(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized PolicyHelper getInstance(Context c) {
        if (instance == null) {
            instance = new PolicyHelper(c);
        }
        return instance;
    }

    public void updateDefalut() {
        PolicyPersistanceHelper helper = PolicyPersistanceHelper.getInstance(context);
        if (helper.getPolicy().size() == 0) {
            ArrayList<PolicyItem> defaults = new PolicyParser().parsePolicyList(PolicyConstants.DEFAULT_POLICY, false);
            Log.d(TAG, "no saved policy, keep the default: " + defaults.size() + " items");
            PolicyPersistanceHelper.savePolicy(defaults);
        }
    }
}
