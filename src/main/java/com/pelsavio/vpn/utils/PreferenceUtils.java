package com.pelsavio.vpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.vpn.demo.data.DrYamatoConstant;

/**
 * The VPN settings of this app: the chosen server, its gateway, the certificate password.
 */
public class PreferenceUtils {
    private static final String PREFS_NAME = "yamato_vpn";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Null when no gateway was used yet. */
    public static String getCurrentVPNGateway(Context context) {
        return prefs(context).getString(DrYamatoConstant.VPN_SERVER_GATEWAY_KEY, null);
    }

    public static void setCurrentVPNGateway(Context context, String gateway) {
        prefs(context).edit().putString(DrYamatoConstant.VPN_SERVER_GATEWAY_KEY, gateway).commit();
    }

    public static String getCertPwd(Context context) {
        return prefs(context).getString(DrYamatoConstant.VPN_SERVER_CERT_PWD_KEY, null);
    }

    public static void setCertPwd(Context context, String pwd) {
        prefs(context).edit().putString(DrYamatoConstant.VPN_SERVER_CERT_PWD_KEY, pwd).commit();
    }

    /** Index of the chosen server, 0 when none was chosen. */
    public static int getVpnServer(Context context) {
        return prefs(context).getInt(DrYamatoConstant.VPN_SERVER_KEY, DrYamatoConstant.VPN_SERVER_TW);
    }

    public static void setVpnServer(Context context, int server) {
        prefs(context).edit().putInt(DrYamatoConstant.VPN_SERVER_KEY, server).commit();
    }

    /** The gateway stored for a server index, "" when none was stored. */
    public static String getVpnServerKey(Context context, int server) {
        return prefs(context).getString(DrYamatoConstant.VPN_SERVER_KEY + "_" + server, "");
    }

    public static void setVpnServerKey(Context context, int server, String key) {
        prefs(context).edit().putString(DrYamatoConstant.VPN_SERVER_KEY + "_" + server, key).commit();
    }

    public static void saveCAPreferences(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
