/*
 * Builds the renew page URL by concatenating protocol, host and path resources with a chain of
 * parameter-name resources, each followed by its value. Values come from the network job manager
 * (PID), analytics (VID), UserIdHelper (UID), the auth key, the locale argument, the app version,
 * fixed resource values for CID and SRC, and the device count id. Only the auth key is
 * URL-encoded, so the other values are appended exactly as returned.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AkRenewUrlBuilder {
    /**
     * Generate the URL for AK renew page
     */
    public static String buildRenewUrl(Context context,String SN,String locale,String AK){

        try {
            // Encoding keeps characters such as '+' or '&' in the key from breaking the query,
            // e.g. "a+b" becomes "a%2Bb".
            AK = URLEncoder.encode(AK, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so the key stays unencoded only in theory.
            e.printStackTrace();
        }
        // Construct renew url
        String renewUrl = context.getString(R.string.url_protocol_https) + context.getString(R.string.url_host_enterAK_renew) +
                context.getString(R.string.url_path_enterAK_renew) + context.getString(R.string.url_parameter_SN) +
                context.getString(R.string.url_parameter_SN_value) + context.getString(R.string.url_parameter_PID) +
                NetworkJobManager.getInstance(context).pid() + context.getString(R.string.url_parameter_VID) +
                AnalyticsTracker.getVid(context) + context.getString(R.string.url_parameter_UID) +
                UserIdHelper.getUserId(context) + context.getString(R.string.url_parameter_AUTHKEY) +
                AK + context.getString(R.string.url_parameter_LOCALE) +
                locale + context.getString(R.string.url_parameter_APPVER) +
                VersionInfo2.getFullVersion() + context.getString(R.string.url_parameter_CID) +
                context.getString(R.string.url_parameter_CID_INAPP_value) + context.getString(R.string.url_parameter_SRC) +
                context.getString(R.string.url_parameter_SRC_value) + context.getString(R.string.url_parameter_devicecountID) +
                DeviceUtil.getDeviceCountId(context);
        return renewUrl;
    }
}
