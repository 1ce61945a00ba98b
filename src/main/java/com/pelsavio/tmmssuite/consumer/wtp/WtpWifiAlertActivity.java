/*
 * Warns the user about the current Wi-Fi network in a dialog-style activity. The static
 * checkAndAlert stops at once if the surf security feature or the Wi-Fi checker setting is off. It
 * starts the activity with the safe action when Wi-Fi is off, the network is secure or its BSSID
 * is trusted. Otherwise it starts the activity with the unsafe action, at most once per five
 * seconds for each BSSID. handleIntent fills the views for the unsafe action and finishes in every
 * other case, while the static alertShowing flag follows the instance's lifetime.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.billingsecurity.wifi.WifiInfoUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.wtp.settings.SafeSurfSettings;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiStore;

import java.util.HashMap;
import java.util.Map;

public class WtpWifiAlertActivity extends BaseActivity {

	private static final String ACTION_WIFI_SCAN_NET_UNSAFE = "com.pelsavio.tmmssuite.action.wifi_scan_net_unsafe";
	private static final String ACTION_WIFI_SCAN_NET_SAFE = "com.pelsavio.tmmssuite.action.wifi_scan_net_safe";
	private static final String KEY_WIFI_NAME = "key_wifi_name";
	private static final String KEY_WIFI_BSSID = "key_wifi_bssid";

	TextView descriptionView;
	TextView nameView;
	Button trustButton;
	Button settingsButton;
	ImageView iconView;
	TextView learnMoreView;
	TextView suggestionView;

	String wifiName;
	String wifiBssid;
	
	// last alert time per BSSID, used to throttle repeated alerts
	private static Map lastAlertTimes = new HashMap();
	
	// whether the alert activity is currently shown
	public static  boolean alertShowing = false;

	public static void checkAndAlert(Context context) {

		if (!FeatureAccess.isFeatureEnabled(context, FeatureId.SURF_SECURITY)) {
			// surf security is disabled
			return;
		}
		
		// The setting value is cast to Boolean and unboxed, so it must be a non-null Boolean.
		if (!(Boolean) SafeSurfSettings.getInstance().get(SafeSurfSettings.WIFI_CHECKER_ENABLED)) {
			return;
		}
		
        boolean wifiEnabled = DeviceUtils.isWifiEnabled(context);
        String curWifiName = WifiInfoUtil.getWifiName(context);
        String curWifiBssid = WifiInfoUtil.getWifiBssid(context);
        SysLog.log("checkAlertStatus, Wifi Name: " + curWifiName + ", BSSID: " + curWifiBssid);
		
        // The three checks short-circuit in order, so the trust store is consulted only for a
        // network that is enabled and not secure.
        if ( !wifiEnabled || WifiInfoUtil.isSecureWifi(context) || TrustedWifiStore.isTrusted(context, curWifiBssid) ) {
            // no need to alert, report the network as safe
            launchSafeResult(context);
        } else {
            // alert at most once every 5 seconds per BSSID
        	
        	long now = System.currentTimeMillis();
        	
        	Long last = (Long) lastAlertTimes.get( curWifiBssid );        	
        	// A BSSID with no entry counts as last alerted at time 0, so it always passes. For
        	// example, after an alert at 10 000 ms, a check at 14 000 ms (4 000 elapsed) is
        	// skipped and one at 15 001 ms (5 001 elapsed) alerts. Skipped checks do not move the
        	// stored time.
        	if(    (now - (last==null? 0L : last)) > 5* 1000L ) {
        		// The time is stored before launchAlert runs. So a call that launchAlert rejects
        		// for an empty name or BSSID still starts the five-second wait.
        		lastAlertTimes.put( curWifiBssid, now );
            	launchAlert(context, curWifiName, curWifiBssid);        		
        	}
        }
	}

	/**
	 * Does nothing when the context is null or the name or BSSID is empty. FLAG_ACTIVITY_NEW_TASK
	 * is needed because Android requires it when an activity is started from a context that is not
	 * an Activity.
	 */
	public static void launchAlert(Context context, String wifiName, String wifiBssid) {
		if ( context == null 
				|| TextUtils.isEmpty(wifiBssid)
				|| TextUtils.isEmpty(wifiName)) {
			return;
		}
		Intent i = new Intent(context, WtpWifiAlertActivity.class);
		i.setAction(ACTION_WIFI_SCAN_NET_UNSAFE);
		i.putExtra(KEY_WIFI_NAME, wifiName);
		i.putExtra(KEY_WIFI_BSSID, wifiBssid);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Runs from onCreate for the launching intent and from onNewIntent for later ones. Only the
	 * unsafe action keeps the activity open. A null intent, an empty action, the safe action and
	 * any other action all finish it.
	 */
	private void handleIntent(Intent i) {
		// verify intent is not null
		if (i == null) {
			SysLog.log("[ERROR] intent null");
			finish();
			return;
		}

		String action = i.getAction();
		SysLog.log(action);
		if(TextUtils.isEmpty(action)) {
			SysLog.log("[ERROR] intent action null");
			finish();
		}else if (action.equals(ACTION_WIFI_SCAN_NET_UNSAFE)) {
			// Name and BSSID are stored in fields before populateViews runs, because populateViews
			// reads wifiName for the title.
			wifiBssid = i.getStringExtra(KEY_WIFI_BSSID);
			wifiName = i.getStringExtra(KEY_WIFI_NAME);
			showAlert();
		}else if (action.equals(ACTION_WIFI_SCAN_NET_SAFE)) {
			SysLog.log("ACTION_WIFI_SCAN_NET_SAFE");
			finish();
		}else {
			finish();
		}
	}

	private void showAlert() {
		

		populateViews();

	}

	/**
	 * The safe action carries no extras; handleIntent answers it by finishing the activity.
	 */
	public static void launchSafeResult(Context context) {
		Intent i = new Intent(context, WtpWifiAlertActivity.class);
		i.setAction(ACTION_WIFI_SCAN_NET_SAFE);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Fills the shared dialog layout for the unsafe case. The continue button is relabelled as
	 * trust, the uninstall button becomes the Wi-Fi settings button, and the network name fills
	 * the name template. This relies on the view fields set in onCreate.
	 */
	public void populateViews() {
		this.descriptionView.setText(R.string.wifi_checker_alert);
		this.suggestionView.setText(R.string.wifi_recommend);

		this.trustButton.setText(R.string.wifi_trust);
		
		learnMoreView.setVisibility(View.VISIBLE);

		String compWifiName = String.format(
				(String) this
						.getText(R.string.billing_alert_netunsafe_wireless_name),
				wifiName);

		nameView.setText(compWifiName);
		nameView.setVisibility(View.VISIBLE);

		this.trustButton.setVisibility(View.VISIBLE);
		
		this.settingsButton.setText(R.string.billing_alert_netunsafe_wifi_btn_setting);
		settingsButton.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		SysLog.log("WtpWifiAlertActivity onCreate");
		
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_billingsecurity_dialog);
		DisplayUtil.applyToActivity(this);

		trustButton = (Button) findViewById(R.id.btn_continue);
		settingsButton = (Button) findViewById(R.id.btn_uninstall);

		descriptionView = (TextView) findViewById(R.id.txt_des);
		nameView = (TextView) findViewById(R.id.txt_name);

		learnMoreView = (TextView) findViewById(R.id.tv_learn_more);
		iconView = (ImageView) findViewById(R.id.img_icon);
		suggestionView = (TextView) findViewById(R.id.txt_suggestion);
		
        learnMoreView.setOnClickListener(new LearnMoreClickListener(this));

		trustButton.setOnClickListener(new TrustWifiClickListener(this));
		
        settingsButton.setOnClickListener(new WifiSettingsClickListener(this));
        
		// Views are bound and listeners attached before handleIntent, because the unsafe path
		// calls populateViews, which uses them.
		handleIntent(getIntent());

		// Set even when handleIntent has just called finish; onDestroy clears it again.
		alertShowing = true;
	}

	@Override
	public void onDestroy() {
		
		SysLog.log("WtpWifiAlertActivity onDestroy");
		
		super.onDestroy();
		alertShowing = false;
	}

	// the back key is swallowed so the alert has to be answered
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent is not called, so getIntent still returns the first intent; the new intent is
		// handled directly.
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		
		SysLog.log("WtpWifiAlertActivity onPause");
		
		super.onPause();
	}

	@Override
	public void onResume() {
		
		SysLog.log("WtpWifiAlertActivity onResume");
		
		super.onResume();

		alertShowing = true;				
	}   

}
