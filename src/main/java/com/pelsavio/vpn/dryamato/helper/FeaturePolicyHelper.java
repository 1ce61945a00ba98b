package com.pelsavio.vpn.dryamato.helper;

import android.content.Context;

import com.pelsavio.vpn.common.VpnSqliteAdapter;

/**
 * VPN feature bits (DrYamatoConstant.DRYAMATO_COMMAND_*), kept per product in the VPN database.
 * The features in force are those of every product that has the VPN turned on.
 */
public class FeaturePolicyHelper {
    private static FeaturePolicyHelper instance = null;

    private final Context context;

    private FeaturePolicyHelper(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized FeaturePolicyHelper getInstance(Context c) {
        if (instance == null) {
            instance = new FeaturePolicyHelper(c);
        }
        return instance;
    }

    /** The bits of all enabled products together. */
    public int getAllFeatures() {
        int features = 0;
        for (VpnSqliteAdapter.ProductInfo info : VpnSqliteAdapter.getInstance(context).getProductList()) {
            if (info.isEnable) {
                features |= info.features;
            }
        }
        return features;
    }

    /** Sets or clears one feature bit of this app's product. */
    public void setFeatures(int feature, boolean enable) {
        VpnSqliteAdapter adapter = VpnSqliteAdapter.getInstance(context);
        VpnSqliteAdapter.ProductInfo own = adapter.getProduct(context.getPackageName());
        int features = own == null ? 0 : own.features;
        features = enable ? (features | feature) : (features & ~feature);
        adapter.setProductFeatures(context.getPackageName(), features);
    }

    /** Whether the product hosting the VPN runs it in cloud mode. */
    public boolean isCloudModeHost() {
        VpnSqliteAdapter.ProductInfo owner = VpnSqliteAdapter.getInstance(context).getVPNOwner();
        return owner != null && owner.isCloudMode;
    }
}
