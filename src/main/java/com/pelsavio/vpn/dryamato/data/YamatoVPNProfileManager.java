package com.pelsavio.vpn.dryamato.data;

import android.content.Context;
import android.util.Log;

import com.pelsavio.vpn.demo.data.DrYamatoConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The known VPN servers. vpnList keeps them in file order, vpnProfileMap keys them by gateway.
 * They are read from the server list file (DrYamatoConstant.SERVER_LIST_FILE in the files folder),
 * a JSON array of {"name", "gateway", "pagespeed"} objects.
 */
public class YamatoVPNProfileManager {
    private static final String TAG = "YamatoVPNProfileManager";

    public static ArrayList vpnList = new ArrayList();
    public static HashMap vpnProfileMap = new HashMap();
    /** Gateway of the profile started last; null before any start. */
    public static String currentGateWay = null;

    public static synchronized void loadProfiles(Context context) {
        ArrayList list = new ArrayList();
        HashMap map = new HashMap();
        File file = new File(context.getFilesDir(), DrYamatoConstant.SERVER_LIST_FILE);
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buf = new byte[(int) file.length()];
                int read = 0;
                while (read < buf.length) {
                    int n = in.read(buf, read, buf.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                JSONArray array = new JSONArray(new String(buf, 0, read, "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    YamatoVPNProfile profile = new YamatoVPNProfile(o.optString("name"), o.getString("gateway"),
                            o.optString("pagespeed", null));
                    list.add(profile);
                    map.put(profile.getGateway(), profile);
                }
            } catch (Exception e) {
                Log.e(TAG, "server list unreadable: " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }
        vpnList = list;
        vpnProfileMap = map;
    }

    /** Null when no profile has this gateway. */
    public static YamatoVPNProfile getVPNProfile(String gateway) {
        return (YamatoVPNProfile) vpnProfileMap.get(gateway);
    }

    public static ArrayList getVPNProfileList() {
        return vpnList;
    }
}
