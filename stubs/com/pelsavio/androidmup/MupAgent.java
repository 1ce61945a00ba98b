// Stand-in for the MUP SDK (com.pelsavio.androidmup), an outside library of the maker that talks
// to the separate MUP app. It behaves as "MUP app not installed": isMupInstalled is false, calls
// that need the MUP app throw MupNotInstalledException, and no command is ever pushed to the
// handler. Response values are kept for real, in the private "mup_agent" preferences once init
// has a context, else in memory.
package com.pelsavio.androidmup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MupAgent {
    private static SharedPreferences prefs;
    private static final Map<String, String> values = new HashMap<String, String>();
    private static Map<String, String> env = new HashMap<String, String>();
    private static MupInterface handler;

    public static synchronized void init(Context context, HashMap<String, String> environment, MupInterface mupHandler) {
        prefs = context.getSharedPreferences("mup_agent", Context.MODE_PRIVATE);
        env = new HashMap<String, String>(environment);
        handler = mupHandler;
    }

    public static boolean isMupInstalled() {
        return false;
    }

    /** Returns "" for a value never saved. */
    public static synchronized String getResponseValue(String key) {
        if (prefs != null) {
            return prefs.getString(key, "");
        }
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static synchronized void saveResponseValue(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        } else {
            values.put(key, value);
        }
    }

    public static void startActivation(ResultListener listener) throws MupNotInstalledException {
        throw new MupNotInstalledException();
    }

    public static void getAccountInfo(ResultListener listener) throws MupNotInstalledException {
        throw new MupNotInstalledException();
    }

    public static void unregisterCallback(ResultListener listener) {
    }

    public static void sendAccountTypeInfo(HashMap info) throws MupNotInstalledException {
        throw new MupNotInstalledException();
    }

    public static void startLoginPage(Activity activity) throws MupNotInstalledException {
        throw new MupNotInstalledException();
    }

    public static void startReLoginPage(Activity activity) throws MupNotInstalledException {
        throw new MupNotInstalledException();
    }

    public static void startMupSettingsPage(Activity activity) throws MupNotInstalledException {
        throw new MupNotInstalledException();
    }
}
