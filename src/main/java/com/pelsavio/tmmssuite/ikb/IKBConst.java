/*
 * Builds help-page URLs from a format string resource. generateIKBUrl picks a display language
 * from the consumer release type and the device locale, then fills the format string in this
 * order: a target name, the fixed product id, a function id and the language. The FUNID_ and
 * TARGET_ constants are the values callers pass in as the function id and target name.
 */
package com.pelsavio.tmmssuite.ikb;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.util.Locale;

public class IKBConst {
	
	public final static String FUNID_SI1 = "SI1";
	public final static String FUNID_SI2 = "SI2";
	public final static String FUNID_SI3 = "SI3";
	public final static String FUNID_SI4 = "SI4";
	public final static String FUNID_PAU1 = "PaU1";
	public final static String FUNID_PAU2 = "PaU2";
	public final static String FUNID_PAU3 = "PaU3";
	public final static String FUNID_PAU4 = "PaU4";
	public final static String FUNID_PAU5 = "PaU5";
	public final static String FUNID_PAU6 = "PaU6";
	public final static String FUNID_ProU1 = "ProU1";
	public final static String FUNID_GC1 = "GC1";
	public final static String FUNID_GC2 = "GC2";
	public final static String FUNID_GC3 = "GC3";
	public final static String FUNID_C2DM1 = "C2DM1";
	public final static String FUNID_C2DM2 = "C2DM2";
	public final static String FUNID_C2DM3 = "C2DM3";
	public final static String FUNID_C2DM4 = "C2DM4";
	public final static String FUNID_C2DM5 = "C2DM5";
	public final static String FUNID_C2DM6 = "C2DM6";
	public final static String FUNID_AC_ERROR1 = "ACERROR1";
	public final static String FUNID_AC_ERROR2 = "ACERROR2";
	public final static String FUNID_SV1 = "SV1";
	public final static String FUNID_SCAN1 = "Scan1";
	/**
	 * Product id placed second in every generated URL, whatever the caller passes.
	 */
	public final static String PID_TMMS25 = "TMMS25";
	public final static String TARGET_PRODUCT_UPDATE = "ProductUpdate";
	public final static String TARGET_PATTERN_UPDATE = "PatternUpdate";
	public final static String TARGET_SIGNIN = "SignIn";
	public final static String TARGET_SERVICE = "Service";
	public final static String TARGET_GC = "GC";
	public final static String TARGET_C2DM = "C2DM";
	public final static String TARGET_AC_ERROR = "ACError";
	public final static String TARGET_SCAN = "Scan";
	public final static String LOG_TAG = LogInformation.makeLogTag(IKBConst.class);

	
	public static String generateIKBUrl(Context ctx, String targetName, String FUNID) {

		// Release types other than 1, 2 and 3 keep this English default.
		String diplayLanguage="en";

		// release type 1 always uses Japanese
		if (GlobalConstraints.getConsumerReleaseType() == 1) {
			// The checks for types 2 and 3 below never match type 1, so Japanese stays for it.
			diplayLanguage="ja";
		}


		// release types 2 and 3 follow the device language
		if(GlobalConstraints.getConsumerReleaseType() ==2||GlobalConstraints.getConsumerReleaseType() ==3)
		{
			diplayLanguage="en";
			Log.d(LOG_TAG, "Dispaly Language:"+Locale.getDefault().getDisplayLanguage());
			// Only a device language that equals "ja" or "JA-JP", ignoring case, switches to
			// Japanese; every other locale keeps "en".
			if(Locale.getDefault().getLanguage().equalsIgnoreCase("JA-JP")||Locale.getDefault().getLanguage().equalsIgnoreCase("JA"))
			{
				diplayLanguage="ja";
			}
		}
		
		String rtv = "";
		String url = ctx.getString(R.string.IKB_format_url);
       
		if(url == null)
		{
				return rtv;
		}
		// For example, generateIKBUrl(ctx, TARGET_SCAN, FUNID_SCAN1) on release type 1 fills the
		// placeholders with "Scan", "TMMS25", "Scan1" and "ja".
		rtv = String.format(url, targetName, PID_TMMS25, FUNID, diplayLanguage);
		Log.d(LOG_TAG,"formatted url:" +rtv);
		return rtv;
	}

}
