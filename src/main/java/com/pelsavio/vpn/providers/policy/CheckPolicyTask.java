/*
 * Downloads a JSON policy list over HTTP on its own background thread, checks it against a
 * signature header, and passes the parsed items to TmVpnPolicyManager. startCheck builds a
 * HandlerThread whose handler runs the message loop. START sets up the policy receiver and
 * continues into CONTINUE_CHECK, which either fetches now when YamatoGlobal.NEED_REFRESH_STATUS is
 * set or checks that flag again every YamatoGlobal.HALF_MINUTES; each fetch queues the next check
 * six hours later. forceUpdate and stopCheck post FORCE_UPDATE and STOP to the same handler, so
 * fetching and parsing all run on that one thread. The If-Modified-Since value and the last
 * accepted policy text stay in fields between rounds.
 */
package com.pelsavio.vpn.providers.policy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.pelsavio.vpn.common.TmVpnPolicyManager;
import com.pelsavio.vpn.common.data.PolicyItem;
import com.pelsavio.vpn.global.YamatoGlobal;
import com.pelsavio.vpn.providers.policy.helper.PolicyHelper;
import com.pelsavio.vpn.utils.TMHttpClient;
import com.pelsavio.vpn.utils.TMHttpClient.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckPolicyTask {
	private static final String TAG = "CheckPolicyTask";

	/**
	 * Shared instance handed out by getInstance; the Context passed by the first caller is the one
	 * it keeps.
	 */
	private static CheckPolicyTask task = null;

	private Handler handler;
	HandlerThread handlerThread;
	private Context context;

	private TmVpnPolicyManager mPolicyManager;

	/**
	 * Last-Modified value from the previous response, sent back as If-Modified-Since on the next
	 * request; it is empty before the first fetch.
	 */
	private String httpReqHeaderifModifySince = "";

	private String systemBrowserPackageName = "";
	/**
	 * Policy JSON accepted in the latest round; parseResultAndUpdatePolicy reads it and clean
	 * resets it to empty.
	 */
	private String whitelistResult = "";

	/**
	 * Message codes for the handler built in startCheck; CONTINUE_CHECK is also posted there as
	 * the literal 1.
	 */
	static final int START = 0;
	static final int CONTINUE_CHECK = 1;
	static final int STOP = 2;
	static final int FORCE_UPDATE = 3;

	public CheckPolicyTask(Context c) {
		this.context = c;
		mPolicyManager = new TmVpnPolicyManager(context);
		systemBrowserPackageName = getSystemBrowserPackageName();
	}

	/**
	 * Called from the STOP case after the thread has quit, so a later startCheck begins with fresh
	 * handler and thread fields.
	 */
	final void clean() {
		Log.d(TAG, "clean the ht and handler");
		handlerThread = null;
		handler = null;
		whitelistResult = "";
	}

	public static CheckPolicyTask getInstance(Context c) {
		if (task == null) {
			task = new CheckPolicyTask(c);
		}
		return task;
	}

	/**
	 * Sends a conditional GET with a 30-second timeout and stores the response's Last-Modified
	 * header for the next call. Any exception gives null, which updatePolicyList treats as no
	 * update this round.
	 */
	private ResponseData getPolicyResult(final String urlString) {

		ResponseData responseData = null;
		try {

			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("If-Modified-Since", httpReqHeaderifModifySince);

			responseData = TMHttpClient.httpGet(urlString, headers, 30000);

			httpReqHeaderifModifySince = (String) responseData.responseHeaders.get("Last-Modified");
			Log.i(TAG, "Http Response Header [Last-Modified:" + httpReqHeaderifModifySince + "]");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			responseData = null;
		}
		return responseData;
	}

	final void initPolicyReceiver() {
		mPolicyManager.initialize();
	}

	private boolean isValidResult(String content, String signature) {
		return mPolicyManager.validateList(content, signature);
	}

	final void parseResultAndUpdatePolicy() {

		// Empty means no policy text has been accepted, for example before any fetch or after
		// clean, so the policy manager is left as it is.
		if (whitelistResult.length() == 0) {
			Log.d(TAG, "white list is empty");
		} else {
			PolicyParser parser = new PolicyParser();
			parser.setSysteBrowserPackageName(systemBrowserPackageName);
			ArrayList<PolicyItem> policyList = parser.parsePolicyList(whitelistResult, false);

			// The version is written even when the item list comes out empty; text that cannot be
			// parsed gives the version "".
			final String version = parser.parsePolicyVersion(whitelistResult);
			Log.d(TAG, "policyList:" + policyList);
			YamatoGlobal.writePolicyListVersion(context, version);
			
			if (policyList != null && policyList.size() > 0) {
				mPolicyManager.updateList(policyList);
			} else {
				// nothing usable was parsed, fall back to the persisted policy
				PolicyPersistanceHelper helper = PolicyPersistanceHelper.getInstance(context);
				// Restores the saved list into the manager and saves it again, so the manager is
				// never handed an empty parsed list.
				if (helper != null && helper.getPolicy() != null && helper.getPolicy().size() > 0) 
				{
					mPolicyManager.updateList(helper.getPolicy());
					PolicyPersistanceHelper.savePolicy(helper.getPolicy());
				}
			}

			// Runs for every non-empty result, whichever list was applied.
			PolicyHelper helper = PolicyHelper.getInstance(context);
			helper.updateDefalut();
		}
	}

	/**
	 * The fetch runs synchronously on the handler thread. The next CONTINUE_CHECK is queued only
	 * while handler is non-null, so once STOP has cleared it the cycle ends.
	 */
	final void regularUpdate() {
		updatePolicyList("http://policy.vpn-provider.example/1.0/android.json");
		if (handler != null) {
			// check again in six hours
			handler.sendEmptyMessageDelayed(CONTINUE_CHECK, 21600000L);
			Log.d(TAG, "do regular update - delay : 21600000");
		}
	}

	final void uninitPolicyReceiver() {
		mPolicyManager.uninitialize();
	}

	private void updatePolicyList(String url) {
		// Taken before getPolicyResult overwrites the field, so a not-modified reply can put it
		// back. Example: "X" is sent and the body comes back empty, so the field returns to "X"
		// and the policy is unchanged.
		final String sentIfModifiedSince = httpReqHeaderifModifySince;
		ResponseData responseData = getPolicyResult(url);
		
		if (responseData != null) {
			Log.d(TAG, "result:" + responseData.message);
			// An empty body to a conditional request means the policy is not modified; keep the
			// current policy and the previous If-Modified-Since value.
			if ((responseData.message == null || responseData.message.length() == 0)
					&& sentIfModifiedSince != null && sentIfModifiedSince.length() > 0) {
				httpReqHeaderifModifySince = sentIfModifiedSince;
				Log.d(TAG, "policy not modified, keep current policy");
				return;
			}
			// An empty body with no earlier If-Modified-Since, as on the first fetch, falls back
			// to the built-in default policy with NextCheck 86400 and Version 1000001.
			if (responseData.message == null || responseData.message.length() == 0) {
				responseData.message = "{\"Domain\": {},\"AppPolicy\": {\"Global\": {\"com.whatsapp\": {\"action\": \"bypass\"}, \"com.google.android.youtube\": {\"action\": \"bypass\"}, \"com.facebook.orca\": {\"action\": \"bypass\"}}, \"DirectPass\": {\"com.android.chrome\" : { \"action\": \"proxy\" },\"com.android.browser\" : { \"action\": \"proxy\" }},\"TMMS\": {\"com.android.vending\" : { \"action\": \"proxy\" },\"com.android.providers.media\" : { \"action\": \"proxy\" }}},\"NextCheck\": 86400,\"Version\": 1000001}";
				Log.e(TAG, "whitelist get from server failed, use default");
			}

			// The signature comes from the x-amz-meta-sign response header. If the check fails,
			// the body is replaced by the same built-in default instead of keeping the previous
			// whitelistResult.
			String sign = (String) responseData.responseHeaders.get("x-amz-meta-sign");
			if (isValidResult(responseData.message, sign)) {
				whitelistResult = responseData.message;
			} else {
				whitelistResult = "{\"Domain\": {},\"AppPolicy\": {\"Global\": {\"com.whatsapp\": {\"action\": \"bypass\"}, \"com.google.android.youtube\": {\"action\": \"bypass\"}, \"com.facebook.orca\": {\"action\": \"bypass\"}}, \"DirectPass\": {\"com.android.chrome\" : { \"action\": \"proxy\" },\"com.android.browser\" : { \"action\": \"proxy\" }},\"TMMS\": {\"com.android.vending\" : { \"action\": \"proxy\" },\"com.android.providers.media\" : { \"action\": \"proxy\" }}},\"NextCheck\": 86400,\"Version\": 1000001}";
			}

			parseResultAndUpdatePolicy();
		}
	}

	/**
	 * Does nothing until startCheck has created the handler; the queued FORCE_UPDATE runs
	 * regularUpdate, which also schedules another six-hour check.
	 */
	public void forceUpdate() {
		if (handler != null) {
			Log.d(TAG, "do force update");
			handler.sendEmptyMessage(FORCE_UPDATE);
		}
	}

	/**
	 * Asks which activities handle an http VIEW intent and takes the first system app whose
	 * package name contains "browser". It returns "" when nothing matches or the query throws;
	 * PolicyParser uses the result to add a DirectPass proxy entry.
	 */
	public String getSystemBrowserPackageName() {
		String systemBrowserPackageName = "";

		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://policy.vpn-provider.example/1.0/android.json"));
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(i, 0);

			for (int j = 0; j < infos.size(); ++j) {
				ApplicationInfo info = infos.get(j).activityInfo.applicationInfo;
				if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
					if (info.packageName.contains("browser")) {
						systemBrowserPackageName = info.packageName;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(TAG, "get system browser package name " + systemBrowserPackageName);

		return systemBrowserPackageName;
	}

	public void startCheck() {
		Log.d(TAG, "[startCheck] startCheck!");
		// A second call quits the old thread, which discards any messages still queued on its
		// looper, and replaces handler.
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}

		handlerThread = new HandlerThread("CheckPolicyTask");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FORCE_UPDATE:
					Log.d(TAG, "[startCheck] do forceUpdate");
					regularUpdate();
					break;
				case START:
					// No break here: after initialization, START continues into CONTINUE_CHECK so
					// the first check runs straight away.
					initPolicyReceiver();
				case CONTINUE_CHECK:
					// The flag is cleared after a fetch, and no 30-second re-check is queued then;
					// the six-hour delay from regularUpdate takes over.
					if(YamatoGlobal.NEED_REFRESH_STATUS){
						regularUpdate();
						YamatoGlobal.NEED_REFRESH_STATUS = false;
					}
					else{
						if (handler != null) {
						
							handler.sendEmptyMessageDelayed(1, YamatoGlobal.HALF_MINUTES);
							Log.d(TAG, "CheckPolicyTask - delay 30 sec ");
						}
					}
					break;
				// STOP runs on the handler thread itself, so quitting the looper here ends the
				// thread once this message returns.
				case STOP:
					if (handler != null) {
						handler.removeMessages(1);
						handler = null;
					}
					if (handlerThread != null) {
						handlerThread.quit();
						handlerThread = null;
					}
					uninitPolicyReceiver();
					clean();
					break;
				default:
					break;
				}
			}
		};
		handler.sendEmptyMessage(START);
	}

	public void stopCheck() {
		if (handler != null) {
			// Pending CONTINUE_CHECK messages are removed first so that a delayed check cannot run
			// ahead of STOP.
			handler.removeMessages(CONTINUE_CHECK);
			handler.sendEmptyMessage(STOP);
		}
	}

}
