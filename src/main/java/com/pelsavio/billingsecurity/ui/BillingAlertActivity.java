/*
 * Shows a dialog that warns about a suspected fake app or an unsafe network connection. The choice
 * comes from the action and extras of the intent that starts the activity or reaches it again.
 * handleIntent copies the intent data into fields and calls showFakeAlert, showNetAlert or
 * showFakeUninstalled. Each of these sets the static alertType, and updateViews then fills the
 * shared views from it. alertType outlives the instance, starts as AlertFake, and the click
 * listeners read and change it. onResume swaps a fake alert for an uninstalled notice once the
 * package is gone, and onStop closes that notice.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.DataOperator;
import com.pelsavio.tmmssuite.consumer.scanner.threat.CleanToolCleanActivity;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import org.json.JSONObject;

public class BillingAlertActivity extends BaseActivity {
	/**
	 * Static and shared with ContinueClickListener and UninstallClickListener; updateViews,
	 * onResume and onStop all branch on it.
	 */
	static AlertType alertType;
	/**
	 * netConnected and resultSafe are set only from a scan_completed result; ContinueClickListener
	 * uses them to move from a fake alert to the net alert.
	 */
	boolean netConnected;
	/**
	 * Picks the suggestion text and whether UninstallClickListener opens Wi-Fi or wireless
	 * settings.
	 */
	boolean isWifi;
	private boolean isFakeApp = false;
	/**
	 * Starts true, so a net alert is never offered after a fake alert unless a scan result says
	 * otherwise.
	 */
	boolean resultSafe = true;
	
	private String connectionName;
	private String packageName;
	private String originalLabel;
	private String originalUrl;
	private String appLabel;
	public static boolean active = false;
	
	static {
		alertType = AlertType.AlertFake;
	}

	TextView descriptionView;
	TextView nameView;
	TextView suggestionView;
	ImageView iconView;
	
	Button continueButton;
	Button uninstallButton;
	
	public static AlertType getAlertType() {
		return alertType;
	}

	/**
	 * Returns the installed app's display label, or null when the package manager does not know
	 * the package.
	 */
	private String getAppLabel(String packageName) {
		PackageManager packageManager = this.getApplicationContext().getPackageManager();
		ApplicationInfo builtAppInfo = null;
		try {
			builtAppInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		String label = null;
		if (builtAppInfo != null)
			label = packageManager.getApplicationLabel(builtAppInfo).toString();
		
		return label;
	}
	
	/**
	 * Every missing intent, missing action, missing required extra or unknown action logs and
	 * finishes, so no unfilled dialog stays on screen.
	 */
	private void handleIntent(Intent intent){
		if(intent == null){
			Logger.error("[ERROR] intent null");
			this.finish();
			return;
		}
		
		String action = intent.getAction();
		if(TextUtils.isEmpty(action)){
			Logger.error("[ERROR] intent action null");
			this.finish();
			return;
		}
		
		if( action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_fake") ){
			this.packageName = intent.getStringExtra("key_pkg_name");
			this.originalLabel = intent.getStringExtra("key_ori_label");
			this.originalUrl = intent.getStringExtra("key_ori_url");
			if(TextUtils.isEmpty(this.packageName)){
				Logger.error("[ERROR] package name not set");
				this.finish();
				return;
			}
			
			this.appLabel = getAppLabel(this.packageName);
			this.showFakeAlert();
		}
		else if( 
			action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_net_unsafe") ){
			// Defaults to true when the extra is absent, so the Wi-Fi suggestion and the Wi-Fi
			// settings button are used.
			this.isWifi = intent.getBooleanExtra("key_is_wifi", true);
			this.connectionName = intent.getStringExtra("key_connection_name");
			
			this.showNetAlert();
		}
		else if( action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_completed") ){
			// The completed-scan result arrives as one nested bundle, not as top-level extras.
			Bundle data = intent.getBundleExtra("key_result_content");
			
			if(data == null){
				Logger.error("[ERROR] data null");
				this.finish();
				return;
			}
			
			this.packageName = data.getString("key_pkg_name");
			// With no package name the result counts as not fake, but the network fields below are
			// still read.
			if(TextUtils.isEmpty(this.packageName)) {
				Logger.error("[ERROR] package name not set");
				this.isFakeApp = false;
			} else {
				this.isFakeApp = data.getBoolean("key_is_fake_app");
				this.originalLabel = data.getString("key_ori_label");
				this.originalUrl = data.getString("key_ori_url");
				
				this.appLabel = getAppLabel(this.packageName);
			}
			
			// Bundle.getBoolean returns false for a missing key, so here an absent key_is_wifi
			// means mobile and an absent key_result_safe means unsafe.
			this.netConnected = data.getBoolean("key_net_connected");
			this.resultSafe = data.getBoolean("key_result_safe");
			this.isWifi = data.getBoolean("key_is_wifi");
			this.connectionName = data.getString("key_connection_name");
			// A fake app wins unless a net alert is already the current state, in which case the
			// net branch is tried. Example: isFakeApp true, alertType AlertNet, netConnected true,
			// resultSafe false leads to showNetAlert. Nothing to show finishes the activity.
			if(isFakeApp && (BillingAlertActivity.alertType != AlertType.AlertNet)){
				this.showFakeAlert();
			}
			else if(netConnected && !resultSafe){
				this.showNetAlert();
			}
			else{
				this.finish();
			}
		}
		else{
			Logger.error("[ERROR] unknown intent action");
			this.finish();
		}
	}
	
	/**
	 * Clears the shared state so that updateViews, onResume and the click listeners treat no alert
	 * as shown.
	 */
	public static void reset(){
		alertType = AlertType.EMPTY;
	}

	private void showFakeAlert(){
		BillingAlertActivity.alertType = AlertType.AlertFake;
		this.updateViews();
	}

	final void showNetAlert() {
		BillingAlertActivity.alertType = AlertType.AlertNet;
		this.updateViews();
	}

	private void showFakeUninstalled(){
		BillingAlertActivity.alertType = AlertType.FakeUninstalled;
		this.updateViews();
	}
	
	/**
	 * If DataOperator has an entry for the label, the cleanup screen receives the package, the
	 * entry parsed as an int module id, and the label. Otherwise, or when the label or package is
	 * empty, the system uninstall dialog opens for the package URI.
	 */
	final void uninstallFakeApp(){
		if (!TextUtils.isEmpty(appLabel) && !TextUtils.isEmpty(packageName)){
			String obj = DataOperator.getMapEntry(appLabel);
			if (obj != null){
				String[] arr = {packageName};
				Intent intent_del = new Intent(this, CleanToolCleanActivity.class);
				intent_del.putExtra("MALWARE_ARRAY", arr);
				intent_del.putExtra("MODULE_ID", Integer.parseInt(obj));
				intent_del.putExtra("VIRUS_NAME", appLabel);
				this.startActivity(intent_del);
				return;
			}
		}
		
		this.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + this.packageName)));
	}
	
	// A package that can no longer be found has been uninstalled
	private boolean isPackageMissing(){
		// Stays false when packageName is empty, because no lookup is made, and when the lookup
		// fails with anything other than NameNotFoundException.
		boolean isMissing = false;
		try{
			PackageManager packageManager = this.getPackageManager();
			if (!TextUtils.isEmpty(this.packageName))
				packageManager.getPackageInfo(this.packageName, PackageManager.GET_SERVICES);
		}catch(PackageManager.NameNotFoundException e){
			isMissing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.debug("" + isMissing);
		
		return isMissing;
	}
	
	/**
	 * Fills the dialog for the current alertType, and EMPTY leaves the views unchanged. In the net
	 * alert the uninstall button becomes the network-settings button.
	 */
	public void updateViews(){
		if(AlertType.AlertFake == alertType){
			this.descriptionView.setText(R.string.fake_app_found);
			this.nameView.setText(String.format((String)this.getText(R.string.fake_app_name), this.appLabel));
			this.suggestionView.setText(R.string.fake_app_uninstall_suggestion);
			
			this.nameView.setVisibility(View.VISIBLE);
			
			this.continueButton.setText(R.string.cancel);
			this.continueButton.setVisibility(View.VISIBLE);
			
			this.uninstallButton.setText(R.string.uninstall);
			this.uninstallButton.setVisibility(View.VISIBLE);
			
			this.iconView.setVisibility(View.VISIBLE);
		}
		else if(AlertType.AlertNet == alertType){
			if( isWifi ){
				this.descriptionView.setText(R.string.billing_alert_netunsafe_des);
				this.suggestionView.setText(R.string.billing_alert_netunsafe_wifi_suggestion);
			}
			else{
				this.descriptionView.setText(R.string.billing_alert_netunsafe_des);
				this.suggestionView.setText(R.string.billing_alert_netunsafe_basestation_suggestion);
			}
			// The connection name is formatted in for both Wi-Fi and mobile connections; only the
			// suggestion text differs.
			this.nameView.setText(
				String.format((String)this.getText(R.string.billing_alert_netunsafe_wireless_name), this.connectionName));
			this.nameView.setVisibility(View.VISIBLE);
			
			this.continueButton.setText(R.string.billing_alert_netunsafe_wifi_btn_continue);
			this.continueButton.setVisibility(View.VISIBLE);
			
			this.uninstallButton.setText(R.string.billing_alert_netunsafe_wifi_btn_setting);
			this.uninstallButton.setVisibility(View.VISIBLE);
			
			this.iconView.setVisibility(View.VISIBLE);
		}
		else if(AlertType.FakeUninstalled == alertType){
			this.descriptionView.setText(R.string.fake_app_uninstalled);
			if(!TextUtils.isEmpty(this.originalUrl)){
				// The resource is formatted with the URL and rendered as HTML, and
				// LinkMovementMethod makes the link tappable.
				this.suggestionView.setText(Html.fromHtml(String.format(this.getString(R.string.original_app_download), this.originalUrl)));
				this.suggestionView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			// The notice has no name, no icon and no second button, so cancel is its one action.
			this.nameView.setVisibility(View.GONE);
			
			this.continueButton.setText(R.string.cancel);
			this.continueButton.setVisibility(View.VISIBLE);
			
			this.uninstallButton.setVisibility(View.GONE);
			
			this.iconView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_billingsecurity_dialog);
		
		NotificationHelper.setupActivity(this);
		
		this.continueButton = (Button) this.findViewById(R.id.btn_continue);
		this.uninstallButton = (Button) this.findViewById(R.id.btn_uninstall);
		this.descriptionView = (TextView)this.findViewById(R.id.txt_des);
		this.nameView = (TextView)this.findViewById(R.id.txt_name);
		this.iconView = (ImageView)this.findViewById(R.id.img_icon);
		this.suggestionView = (TextView)this.findViewById(R.id.txt_suggestion);
		
		continueButton.setOnClickListener(new ContinueClickListener(this));
		uninstallButton.setOnClickListener(new UninstallClickListener(this));
		
		// The title bar image depends on MUP mode and is resolved through CoBrandingManager.
		String bgName = MUPPreferenceHelper.getInstance(this).isMupMode() ? "bg_main_ui_action_bar_mu.9.png" : "bg_main_ui_action_bar.9.png";
		Drawable background = CoBrandingManager.getInstance(this).getDrawable(bgName);
		View titleview = this.findViewById(R.id.v_title);
		titleview.setBackgroundDrawable(background);
		
		//Handle the incoming intent
		this.handleIntent(this.getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Back is consumed, so the back key does not close the alert.
		   if (keyCode == KeyEvent.KEYCODE_BACK) {
			   return true;
			}
	      return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Intents delivered to a running instance go through handleIntent too, so a new action
		// replaces the current alert; getIntent still returns the first intent.
		this.handleIntent(intent);
		
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs each time the screen returns, for example after the uninstall dialog. If the
		// package lookup now fails, the fake alert becomes the uninstalled notice.
		if( alertType == AlertType.AlertFake){
			if( isPackageMissing() ){
				this.showFakeUninstalled();
			}
		}	
		else if(alertType == AlertType.AlertNet){
		}
	}
	
	@Override
	protected void onStop() {
		// Leaving the uninstalled notice, for example by following the download link, resets the
		// shared state and closes the dialog; the other alerts stay open.
		if(AlertType.FakeUninstalled == alertType){
			alertType = AlertType.EMPTY;
			this.finish();
		}
		
		super.onStop();
	}
}
