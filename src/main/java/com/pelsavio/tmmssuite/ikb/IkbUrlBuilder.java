/*
 * Builds a localized link by filling the format string from R.string.url_ikb with the scenario id,
 * the fixed value "TMMS25", the misc value and a language code. AntiSpamConfig status 1 always
 * gives "ja"; status 2 or 3 gives "ja" only when the device language is Japanese; every other
 * status gives "en".
 */
package com.pelsavio.tmmssuite.ikb;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.Locale;

@Deprecated
public class IkbUrlBuilder {

	public static final String logTag = LogTag.tagFor(IkbUrlBuilder.class);
	
	public static String buildUrl(Context context, String scenID, String misc) {
		return buildLocalizedUrl(context, scenID, misc);
	}
	
	public static String buildLocalizedUrl(Context context, String scenID, String mis) {
		String language = "en";
		if(AntiSpamConfig.getStatus()==1) {
			language = "ja";
		}
		
		// The displayed language is only logged; the choice rests on the locale's language code,
		// e.g. ja_JP yields "ja".
		if(AntiSpamConfig.getStatus()==2 || AntiSpamConfig.getStatus()==3)
		{
			String displayLang = java.util.Locale.getDefault().getDisplayLanguage();
			Log.d(logTag, "Dispaly Language:" + displayLang);
			String lang = Locale.getDefault().getLanguage();
			language = "en";
			if(lang.equalsIgnoreCase("JA-JP") || lang.equalsIgnoreCase("JA")) {
				language = "ja";
			}
		}

		String aid = "TMMS25";

		String url = null;
		String requestUrl = context.getString(R.string.url_ikb);
		if(requestUrl==null) {
			url = "";
		}else {
			// Argument order must match the placeholders in the resource string.
			url = String.format(requestUrl, scenID, aid, mis, language);
			Log.d(logTag, "formatted url:"+url);
		}
		return url;
	}
}
