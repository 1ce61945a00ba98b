/*
 * Drives the feedback controller through static methods. startMpa and stopMpa switch it on and off
 * under a started flag kept in AppPreferences. sendFeedback only refreshes the data the controller
 * carries, and initMpaOnce flushes it once per process. buildFeedbackInfo assembles product and
 * license details from network, account and version sources, with fallbacks when they are empty,
 * while createConfig picks the cert and servers. The static fields choose the test server, the
 * product stage, logging of the info, and an enabled switch.
 */
package com.pelsavio.tmmssuite.consumer;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.mpa.MpaController;
import com.pelsavio.mpa.feedback.FeedbackFrequency;
import com.pelsavio.mpa.feedback.FeedbackInfo;
import com.pelsavio.mpa.feedback.LicenseInfo;
import com.pelsavio.mpa.feedback.ProductInfo;
import com.pelsavio.mpa.feedback.ProductStage;
import com.pelsavio.mpa.feedback.SpnSetting;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.appid.AppIdProvider;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.util.HashUtil;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.UserIdHelper;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import java.util.Locale;

public class MpaManager {
	/**
	 * In memory only, so it resets with each new process, unlike the started flag persisted by
	 * AppPreferences.
	 */
	private static boolean mpaInitialized = false; 
	/**
	 * When true, startMpa and sendFeedback dump the built feedback info to the debug log.
	 */
	private static boolean feedbackLogEnabled = false;
	/**
	 * Selects the test cert and single default server in createConfig instead of the localized
	 * production list.
	 */
	private static boolean useTestServer = false;
	/**
	 * Copied into productStage of every ProductInfo built by buildFeedbackInfo.
	 */
	private static ProductStage environment = ProductStage.PRODUCTION;
	/**
	 * Checked by startMpa and sendFeedback only; stopMpa and initMpaOnce run regardless of it.
	 */
	public static boolean enabled = true;
	
	/**
	 * Builds the server settings passed to the controller in startMpa. A new object is made on
	 * every call. The production servers are the mpa_server setting.
	 */
	private static SpnSetting createConfig(Context context) {
		SpnSetting spnSetting = new SpnSetting();
		if (useTestServer) {
			spnSetting.setCertFile("mpa001.cert");
            spnSetting.setDefaultServer("spn-b-fbs1v.pelsavio.com");             
		}
		else {
		    // ONLINE use english domain
	        spnSetting.setCertFile("tmms700.cert");
	        // Every locale registered below maps to this one server, so the same host serves all
	        // of them as well as the default.
	        String server = context.getString(R.string.mpa_server);
	        spnSetting.setDefaultServer(server);

	        // English
	        spnSetting.addServer(new Locale("en", "AU"), server); 
	        spnSetting.addServer(new Locale("en", "BZ"), server); 
	        spnSetting.addServer(new Locale("en", "CA"), server); 
	        spnSetting.addServer(new Locale("en", "CB"), server); 
	        spnSetting.addServer(new Locale("en", "IE"), server); 
	        spnSetting.addServer(new Locale("en", "JM"), server); 
	        spnSetting.addServer(new Locale("en", "NZ"), server); 
	        spnSetting.addServer(new Locale("en", "PH"), server); 
	        spnSetting.addServer(new Locale("en", "ZA"), server); 
	        spnSetting.addServer(new Locale("en", "TT"), server); 
	        spnSetting.addServer(new Locale("en", "GB"), server); 
	        spnSetting.addServer(new Locale("en", "US"), server); 
	        spnSetting.addServer(new Locale("en", "ZW"), server); 

	        // Japanese
	        spnSetting.addServer(new Locale("ja", "JP"), server); 

	        // Chinese
	        spnSetting.addServer(new Locale("zh", "HK"), server); 
	        spnSetting.addServer(new Locale("zh", "TW"), server); 
	        spnSetting.addServer(new Locale("zh", "MO"), server); 
	        spnSetting.addServer(new Locale("zh", "CN"), server); 
	        spnSetting.addServer(new Locale("zh", "SG"), server); 

	        // Korean
	        spnSetting.addServer(new Locale("ko", "KR"), server); 

	        // Italian
	        spnSetting.addServer(new Locale("it", "IT"), server);
	        spnSetting.addServer(new Locale("it", "CH"), server); 

	        // Germany
	        spnSetting.addServer(new Locale("de", "DE"), server);
	        spnSetting.addServer(new Locale("de", "AT"), server); 
	        spnSetting.addServer(new Locale("de", "LI"), server); 
	        spnSetting.addServer(new Locale("de", "LU"), server); 
	        spnSetting.addServer(new Locale("de", "CH"), server); 

	        // French
	        spnSetting.addServer(new Locale("fr", "FR"), server);
	        spnSetting.addServer(new Locale("fr", "BE"), server); 
	        spnSetting.addServer(new Locale("fr", "LU"), server); 
	        spnSetting.addServer(new Locale("fr", "CH"), server); 
	        spnSetting.addServer(new Locale("fr", "MC"), server); 
	        spnSetting.addServer(new Locale("fr", "CA"), server); 

	        // Spanish
	        spnSetting.addServer(new Locale("es", "ES"), server);
	        spnSetting.addServer(new Locale("es", "AR"), server); 
	        spnSetting.addServer(new Locale("es", "BO"), server); 
	        spnSetting.addServer(new Locale("es", "CL"), server); 
	        spnSetting.addServer(new Locale("es", "CO"), server); 
	        spnSetting.addServer(new Locale("es", "CR"), server); 
	        spnSetting.addServer(new Locale("es", "DO"), server); 
	        spnSetting.addServer(new Locale("es", "EC"), server); 
	        spnSetting.addServer(new Locale("es", "GT"), server); 
	        spnSetting.addServer(new Locale("es", "HN"), server); 
	        spnSetting.addServer(new Locale("es", "MX"), server); 
	        spnSetting.addServer(new Locale("es", "NI"), server); 
	        spnSetting.addServer(new Locale("es", "PA"), server); 
	        spnSetting.addServer(new Locale("es", "PE"), server); 
	        spnSetting.addServer(new Locale("es", "PR"), server); 
	        spnSetting.addServer(new Locale("es", "PY"), server); 
	        spnSetting.addServer(new Locale("es", "SV"), server); 
	        spnSetting.addServer(new Locale("es", "UY"), server); 
	        spnSetting.addServer(new Locale("es", "VE"), server); 

	        // Portuguese
	        spnSetting.addServer(new Locale("pt", "PT"), server);
	        spnSetting.addServer(new Locale("pt", "BR"), server); 

	        // Dutch
	        spnSetting.addServer(new Locale("nl", "NL"), server);
	        spnSetting.addServer(new Locale("nl", "BE"), server); 

	        // Russian
	        spnSetting.addServer(new Locale("ru", "RU"), server);
	        spnSetting.addServer(new Locale("ru", "MO"), server); 
	        
	        // Turkish
	        spnSetting.addServer(new Locale("tr", "TR"), server);
	        
	        // Thailand
	        spnSetting.addServer(new Locale("th", "TH"), server);
	        spnSetting.addServer(new Locale("th"), server);	        	        	        

            // Vietnamese
            spnSetting.addServer(new Locale("vi", "VN"), server);	        	        	
            
            // Indonesian
            spnSetting.addServer(new Locale("id", "ID"), server);
            // Java's Locale has long turned the language code id into the older in, so both forms
            // are registered, plus a language-only in entry.
            spnSetting.addServer(new Locale("in", "ID"), server);
            spnSetting.addServer(new Locale("in"), server);
		}
		
		return spnSetting;
	}
	
	/**
	 * Keeps the first two dot-separated fields: "7.1.2" gives "7.1", while "7", "7." (trailing
	 * empties are dropped by split), null and empty all give null.
	 */
	public static String toMajorMinorVersion(String version) {
		String result = null;
		if (!TextUtils.isEmpty(version)) {
			String[] fields = version.split("\\.");
			if (null != fields &&  fields.length >= 2) {
				result = fields[0] + "." + fields[1];
			}
		}
		return result;
	}
	
	public static void startMpa(Context context) {
		AppPreferences.init(context);
		// Three gates: the user opted in to help improve, the persisted started flag is off, and
		// enabled is true; repeated calls do nothing until stopMpa clears the flag.
		if(AppPreferences.isHelpImproveTmms() && !AppPreferences.isMpaStarted() && enabled) {
			Logger.info("Mpa starting ...");
			MpaController mpaController = MpaController.getInstance(context.getApplicationContext());
			FeedbackInfo feedbackInfo = buildFeedbackInfo(context);
			// Feedback info and server settings are handed over before start, so the controller
			// has them from its first run.
			mpaController.setFeedbackInfo(feedbackInfo);
			if(feedbackLogEnabled) {
				logFeedbackInfo(feedbackInfo);
			}
			mpaController.setSpnSetting(createConfig(context));
			mpaController.setLogEnabled(false);
			mpaController.setFeedbackFrequency(FeedbackFrequency.Weekly);
			mpaController.start();
			// Set only after start returns, so an exception from start leaves the flag off and a
			// later call tries again.
			AppPreferences.setMpaStarted(true);
		}
	}
	
	private static void logFeedbackInfo(FeedbackInfo feedbackInfo) {
		if(null != feedbackInfo) {
			// Builds one multi-line debug message; any field that is null or empty prints as null,
			// and sections whose info object is null are skipped.
			StringBuffer sb = new StringBuffer();
			sb.append("mpa feedback info\n");
			if(null != feedbackInfo.productInfo) {
				sb.append("productCode: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.productInfo.productCode) ? "null\n" : feedbackInfo.productInfo.productCode + "\n");
				sb.append("productVersion: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.productInfo.productVersion) ? "\nnull" : feedbackInfo.productInfo.productVersion + "\n");
				sb.append("spnPid: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.productInfo.pid) ? "null\n" : feedbackInfo.productInfo.pid + "\n");
				sb.append("licensePid: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.productInfo.licensePid) ? "null\n" : feedbackInfo.productInfo.licensePid + "\n");
				sb.append("vid: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.productInfo.vid) ? "null\n" : feedbackInfo.productInfo.vid + "\n");
			}
			if(null != feedbackInfo.licenseInfo) {
				sb.append("licenseGuid: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.licenseInfo.productGuid) ? "null\n" : feedbackInfo.licenseInfo.productGuid + "\n");
				sb.append("hashedAccountID: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.licenseInfo.hashedAccountId) ? "null\n" : feedbackInfo.licenseInfo.hashedAccountId + "\n");
				sb.append("hashedPK: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.licenseInfo.hashedPk) ? "null\n" : feedbackInfo.licenseInfo.hashedPk + "\n");
				sb.append("hashedSN: ");
				sb.append(TextUtils.isEmpty(feedbackInfo.licenseInfo.hashedSn) ? "null\n" : feedbackInfo.licenseInfo.hashedSn + "\n");				
			}
			Logger.debug(sb.toString());
		}
	}
	
	public static void sendFeedback(Context context) {
		// Needs EULA acceptance as well as opt-in and enabled, but not the started flag; it only
		// sets fresh info on the controller and starts or stops nothing.
		if (PreferenceHelper.getInstance(context).getEulaAccepted()
				&& AppPreferences.isHelpImproveTmms() && enabled) {
			MpaController controller = MpaController.getInstance(context);
			FeedbackInfo feedbackInfo = buildFeedbackInfo(context);
			controller.setFeedbackInfo(feedbackInfo);
			if (feedbackLogEnabled) {
				logFeedbackInfo(feedbackInfo);
			}
		}
	}

	public static FeedbackInfo buildFeedbackInfo(Context context) {
		FeedbackInfo info = new FeedbackInfo();
		
		// This pid becomes licensePid; productInfo.pid below comes from the product_type resource
		// instead.
		String pid = NetworkJobManager.getInstance(context).pid();
		// no pid from the server: fall back to a default product id
		if (TextUtils.isEmpty(pid)) {
			// Fallback chosen by mode: MUP mode gives one code for app id 1 and another for any
			// other id, and non-MUP mode gives a third.
			if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
				pid = (AppIdProvider.getAppId() == 1) ? "MSM1" : "MSM0";
			} else {
				pid = "MS21";
			}
		}

		// Example: a full version of "7.1.3" gives "7.1"; a one-field version such as "7" gives
		// null, so "7.0" is used.
		String productVersion = toMajorMinorVersion(VersionInfo2.getFullVersion());
		if (TextUtils.isEmpty(productVersion)) {
			productVersion = "7.0";
		}
		
		ProductInfo productInfo = new ProductInfo();
		productInfo.productCode = "TMMS";
		productInfo.productVersion =  productVersion;
		productInfo.vid =  AnalyticsTracker.getVid(context);
		productInfo.pid = context.getString(R.string.product_type);
		productInfo.licensePid = pid;
		productInfo.productStage = environment;

		info.productInfo = productInfo;
		
		LicenseInfo licenseInfo = new LicenseInfo();
		licenseInfo.productGuid = UserIdHelper.getUserId(context);

		// Only one of hashedPk and hashedAccountId is filled, depending on MUP mode; the other
		// stays as FeedbackInfo's default.
		if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
	       String key = AccountManager2.getPackageKey();
	       if (!TextUtils.isEmpty(key)) {
	           // The package key is SHA-1 hashed before it is stored, and a missing key becomes an
	           // empty string rather than null.
	           key = HashUtil.hash(key, "SHA-1");
	       }
			 licenseInfo.hashedPk = TextUtils.isEmpty(key) ? "" : key;
		} else {
		    licenseInfo.hashedAccountId = NetworkJobManager.getInstance(context).getAccountID();
		}
		
		info.licenseInfo = licenseInfo;
		return info;
	}

	/**
	 * Not gated on opt-in or enabled, so it stops a running controller even after the user opts
	 * out.
	 */
	public static void stopMpa(Context context) {
		AppPreferences.init(context);
		if(AppPreferences.isMpaStarted()) {
			Logger.info("Mpa stopping ...");
			// The flag is cleared before stop is called, so an exception from stop still leaves
			// startMpa free to run again.
			AppPreferences.setMpaStarted(false);
			MpaController mpaController = MpaController.getInstance(context.getApplicationContext());
			mpaController.stop();
		}
	}
	
	/**
	 * Flushes the controller on the first call in a process and does nothing on later calls.
	 */
	public static void initMpaOnce(Context context) {
		if (!mpaInitialized) {
			MpaController mpaController = MpaController.getInstance(context.getApplicationContext());
			mpaController.flush();
			mpaInitialized = true;
		}
	}
}
