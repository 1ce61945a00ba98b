/*
 * Builds a purchase link by joining string resources for scheme, host, path and query prefixes
 * with runtime values: the product ID from the network job manager, the tracker VID, a
 * device-derived GUID, the encoded email, the locale, the full version and the SIM country code.
 * Several prefixes are appended with no value after them, so those parameters go out empty.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;

import com.pelsavio.tmmssuite.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * For building url for buy now
 */

public class BuyNowURLFactory {

    /**
     * 
     * @param context
     * @param activeCode
     *            not used in the URL
     * @param locale
     * @param email
     *            URL-encoded before it is appended
     * @return the buy now URL
     */
    public static String createBuynowURL(Context context, String activeCode, String locale,
            String email) {
        String ret;
        try {
            email = URLEncoder.encode(email, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Resource order sets parameter order; a null value, such as the GUID when no device ID is
        // found, is concatenated as the text "null".
        ret = context.getString(R.string.activation_link_schema_https)
                + context.getString(R.string.activation_link_host)
                + context.getString(R.string.activation_link_path)
                + context.getString(R.string.activation_link_prefix_install)
                + context.getString(R.string.activation_link_prefix_pid)
                + context.getString(R.string.activation_link_prefix_p)
                + NetworkJobManager.getInstance(context).pid()
                + context.getString(R.string.activation_link_prefix_vid) + Tracker.getVID(context)
                + context.getString(R.string.activation_link_prefix_guid)
                + GUIDGenerate.guidGenerate(context)
                + context.getString(R.string.activation_link_prefix_email) + email
                + context.getString(R.string.activation_link_prefix_pl) + locale
                + context.getString(R.string.activation_link_prefix_new_pl)
                + VersionInfo2.getFullVersion()
                + context.getString(R.string.activation_link_prefix_lastname)
                + context.getString(R.string.activation_link_prefix_firstname)
                + context.getString(R.string.activation_link_prefix_camp_id)
                + context.getString(R.string.activation_link_prefix_stype)
                + context.getString(R.string.activation_link_prefix_cc)
                + Utils.getCountryCodeFromSimCard(context);
        return ret;
    }

}
