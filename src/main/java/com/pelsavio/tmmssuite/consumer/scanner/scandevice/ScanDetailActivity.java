/*
 * Shows one scan finding, either an installed app or an APK file, with its icon, name, version, a
 * risk description and lists of vulnerabilities or privacy leaks, and offers quarantine, approval,
 * a store update or deletion of a history record. onCreate reads every value from intent extras
 * and then runs bindViews, loadAppInfo, applyRiskLayout, bindClickListeners and loadDetails in
 * that order. bindViews finds the views the later steps use, and loadAppInfo sets the isRansom
 * flag that applyRiskLayout reads. A scanType of 1 looks the app up by package name, and 2 reads
 * the archive at filePath. Actions report back to the caller through setResult before finishing.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.RiskEvaluator;
import com.pelsavio.tmmssuite.antimalware.db.HistoryDb;
import com.pelsavio.tmmssuite.antimalware.filter.MalwareNameFilter;
import com.pelsavio.tmmssuite.antimalware.scan.ScanCacheUtils;
import com.pelsavio.tmmssuite.antimalware.ui.LeakInfo;
import com.pelsavio.tmmssuite.antimalware.ui.LeakSourceType;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.theme.ThemeManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.LogTag;

import java.io.File;
import java.util.ArrayList;

public class ScanDetailActivity extends BaseSherlockFragmentActivity {
	private static final String TAG = LogTag.tagFor(ScanDetailActivity.class);
	
	String virusName;
	String packageName;
	String appName;
	String leakBits;
	String filePath;
	String vulBits;
	String vulNames;
	int riskLevel;
	String privacyNames;
	private String combinedRisksText; 
	private String virusType;
	boolean fromApproveList;
	private boolean fromUpdateList;
	private boolean fromHistoryList;
	/**
	 * -1 means no history record came in; the delete menu action passes this value to
	 * HistoryDb.deleteRecord.
	 */
	private int historyPos = -1;
	ArrayList combinedRisks;
	int scanType;
	Context context;	
	String flag;
	String highVulList; // for high vulnerability only
	DetailInfoAdapter infoAdapter;
	
	private LinearLayout threatInfoLayout;
	private LinearLayout vulnerabilityInfoLayout;
	private LinearLayout privacyInfoLayout;
	private Button uninstallButton;
	private Button approveButton;
	private Button updateButton;
	private ImageView appIcon;
	private TextView appNameText;
	private TextView versionText;
	private TextView leakChannelText;
	private TextView highRiskLabel;
	private NewListView vulnerabilityList;
	private NewListView privacyList;
	@SuppressWarnings("unused")
	private WebView webView;
	RelativeLayout alertBar = null;
	TextView alertMsg = null;
	ImageView alertArrow = null;
	
	private final boolean allowAll = false;
	private boolean hideDetails = false;
	/**
	 * Set by loadAppInfo from virusName; it has to be set before applyRiskLayout picks the threat
	 * text.
	 */
	private boolean isRansom = false;
	
	@Override
	protected void onCreate(Bundle savedCreate) {
		super.onCreate(savedCreate);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable tball = ThemeManager.getInstance(this.getApplicationContext()).getDrawable("ico_action_bar_tball.png");
		getSupportActionBar().setIcon(tball);
		
		setContentView(R.layout.security_scan_item_detail);

		DisplayUtil.setupActivity(this);

		context = this;
		infoAdapter = new DetailInfoAdapter(this, this);

		appIcon = (ImageView) findViewById(R.id.threat_app_icon);
		appNameText = (TextView) findViewById(R.id.threat_app_name);
		versionText = (TextView) findViewById(R.id.threat_app_version);
		highRiskLabel = (TextView) findViewById(R.id.high_risk_label);

		Intent intent = getIntent();
			
		virusName = intent.getStringExtra("KEY_VIRUS_NAME");
		packageName = intent.getStringExtra("KEY_PACKAGE_NAME");
		appName = intent.getStringExtra("KEY_APP_NAME");
		leakBits = intent.getStringExtra("KEY_LEAK_BITS");
		
		highVulList = intent.getStringExtra("KEY_HIGH_VUL_LIST");
		vulBits = intent.getStringExtra("KEY_VUL_BITS");
		
		StringBuffer perBuf = new StringBuffer ();
		StringBuffer priBuf = new StringBuffer ();		

		// splitVulBits fills both buffers, which become vulNames and privacyNames; together with
		// highVulList they give riskLevel and, later, the vulnerability list.
		ScanCacheUtils.splitVulBits(vulBits, perBuf, priBuf);
		
		vulNames = perBuf.toString();
		privacyNames = priBuf.toString();
		riskLevel = RiskEvaluator.evaluate(highVulList, vulNames, privacyNames);
		historyPos = intent.getIntExtra("KEY_HISTORY_POS", -1);
		filePath = intent.getStringExtra("KEY_FILE_PATH");
		// scanType defaults to 0 when absent; loadAppInfo then takes neither lookup branch, so the
		// icon and version stay hidden.
		scanType = intent.getIntExtra("KEY_TYPE",0);
		virusType = intent.getStringExtra("KEY_VIRUS_TYPE");
		flag = intent.getStringExtra("KEY_FLAG");	
		fromApproveList = intent.getBooleanExtra("KEY_FROM_APPROVE_LIST", false);
		fromUpdateList = intent.getBooleanExtra("KEY_FROM_UPDATE_LIST", false);
		fromHistoryList = intent.getBooleanExtra("KEY_FROM_HISTORY_LIST", false);

		bindViews();

		loadAppInfo();

		applyRiskLayout();

		bindClickListeners();
		
		loadDetails();
		
	}
	
	private void bindViews() {
		alertBar = (RelativeLayout) findViewById(R.id.perm_alert_bar);
		alertMsg = (TextView) findViewById(R.id.alert_msg);
		alertArrow = (ImageView) findViewById(R.id.alert_arrow);
		
		threatInfoLayout = (LinearLayout) findViewById(R.id.ll_threat_info);
		vulnerabilityInfoLayout = (LinearLayout) findViewById(R.id.ll_vulnerability_info);
		privacyInfoLayout = (LinearLayout) findViewById(R.id.ll_privacy_info);

		webView = (WebView) findViewById(R.id.webView);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_list);
		// Starts the detail screen at the top of its scroll content.
		scrollView.smoothScrollTo(0, 0);

		vulnerabilityList = (NewListView) findViewById(R.id.lv_vulnerability);
		vulnerabilityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		privacyList = (NewListView) findViewById(R.id.lv_privacy);
		
		leakChannelText = (TextView) findViewById(R.id.threat_leak_channel);
		uninstallButton = (Button) findViewById(R.id.threat_action_uninstall);
		approveButton = (Button) findViewById(R.id.threat_action_approve);
		updateButton = (Button) findViewById(R.id.update_app);
		
		// Installed apps (scanType 1) get the uninstall label on the action button.
		if (scanType == 1) {
			uninstallButton.setText(R.string.must_button_uninstall);
		}
		if (fromApproveList) {
			getSupportActionBar().setTitle(R.string.privacy_approve_app);
		} else {
			getSupportActionBar().setTitle(R.string.details);
		}
	}
	
	/**
	 * Cleared for a single Vulnerability or Privacy finding; it decides whether a missing file
	 * hides the whole footer or only the uninstall button.
	 */
	boolean showFooter = true;
	
	// Arrange layout according to risk type.
	private void applyRiskLayout() {
		if(virusType != null) {
			// virusType is a ';'-separated list, and its first part picks the layout. Java's split
			// drops trailing empty parts, so "Threat;" yields one part and takes the single-type
			// branch, while "HIGH_PRIVACY;Vulnerability" takes the combined branch.
			String[] riskClass = virusType.split(";");
			String riskType = riskClass[0];
			SysLog.debug("risk type:" +riskType + " ... " + virusType);
			// Combined findings show both the vulnerability and privacy sections and hide the
			// threat text; only a first part of HIGH_PRIVACY or Privacy changes the approve button
			// and high-risk label, and any other first part leaves them as laid out.
			if(riskClass.length > 1) {
				switch(riskType){
					case "HIGH_PRIVACY" : {
						approveButton.setVisibility(View.GONE);
						highRiskLabel.setVisibility(View.VISIBLE);
						break;
					}
					case "Privacy" : {
						approveButton.setVisibility(View.VISIBLE);
						highRiskLabel.setVisibility(View.GONE);
						break;
					}
				}
				
				threatInfoLayout.setVisibility(View.GONE);
				vulnerabilityInfoLayout.setVisibility(View.VISIBLE);
				privacyInfoLayout.setVisibility(View.VISIBLE);
			} else {
				switch(riskType) {
					case "PUA": {
						leakChannelText.setText(this.getResources().getString(R.string.scan_result_pua_desc));
						threatInfoLayout.setVisibility(View.VISIBLE);
						vulnerabilityInfoLayout.setVisibility(View.GONE);
						privacyInfoLayout.setVisibility(View.GONE);
						approveButton.setVisibility(View.GONE);
						highRiskLabel.setVisibility(View.VISIBLE);
						break;
					}
					case "Threat": {
						// The ordinary threat text is formatted as HTML; the ransomware text is
						// set as plain text.
						if (isRansom) {
							leakChannelText.setText(this.getResources().getString(R.string.scan_result_ransom_desc));
						} else {
							leakChannelText.setText(Html.fromHtml(this.getResources().getString(R.string.scan_result_threat_desc)));
						}
						threatInfoLayout.setVisibility(View.VISIBLE);
						vulnerabilityInfoLayout.setVisibility(View.GONE);
						privacyInfoLayout.setVisibility(View.GONE);
						approveButton.setVisibility(View.GONE);
						highRiskLabel.setVisibility(View.VISIBLE);
						break;
					}
					case "Fake": {
						leakChannelText.setText(this.getResources().getString(R.string.scan_result_fake_desc));
						threatInfoLayout.setVisibility(View.VISIBLE);
						vulnerabilityInfoLayout.setVisibility(View.GONE);
						privacyInfoLayout.setVisibility(View.GONE);
						approveButton.setVisibility(View.GONE);
						highRiskLabel.setVisibility(View.VISIBLE);
						break;
					}
					// A high vulnerability hides approval and shows the high-risk label; a plain
					// vulnerability allows approval and clears showFooter. The privacy cases below
					// follow the same pattern.
					case "HIGH_VULNERABILITY":	{
						vulnerabilityList.setFocusable(false);
						threatInfoLayout.setVisibility(View.GONE);
						vulnerabilityInfoLayout.setVisibility(View.VISIBLE);
						privacyInfoLayout.setVisibility(View.GONE);
						approveButton.setVisibility(View.GONE);
						highRiskLabel.setVisibility(View.VISIBLE);
						break;
					}						
					case "Vulnerability":	{
						vulnerabilityList.setFocusable(false);
						threatInfoLayout.setVisibility(View.GONE);
						vulnerabilityInfoLayout.setVisibility(View.VISIBLE);
						privacyInfoLayout.setVisibility(View.GONE);
						approveButton.setVisibility(View.VISIBLE);
						highRiskLabel.setVisibility(View.GONE);
						showFooter = false;
						break;
					}
					case "HIGH_PRIVACY":	{
						privacyList.setFocusable(false);
						threatInfoLayout.setVisibility(View.GONE);
						vulnerabilityInfoLayout.setVisibility(View.GONE);
						privacyInfoLayout.setVisibility(View.VISIBLE);
						
						approveButton.setVisibility(View.GONE);
						highRiskLabel.setVisibility(View.VISIBLE);
						break;
					}
					case "Privacy":	{
						privacyList.setFocusable(false);
						threatInfoLayout.setVisibility(View.GONE);
						vulnerabilityInfoLayout.setVisibility(View.GONE);
						privacyInfoLayout.setVisibility(View.VISIBLE);
						
						approveButton.setVisibility(View.VISIBLE);
						highRiskLabel.setVisibility(View.GONE);
						showFooter = false;
						break;
					}
				}
			}
		}	
		
		// Coming from the approved list overrides the risk layout: uninstall is hidden, and
		// approve is shown, relabelled to remove the approval and widened to fit its text.
		if(this.fromApproveList) {
			uninstallButton.setVisibility(View.GONE);
			approveButton.setVisibility(View.VISIBLE);
			approveButton.setText(R.string.privacy_approve_remove);
			ViewGroup.LayoutParams viewLayout = approveButton.getLayoutParams();
			if(viewLayout != null) {
				viewLayout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				approveButton.setLayoutParams(viewLayout);
			}	
		}
		
		// The update list overrides again and leaves only the update button; every other source
		// hides it.
		if(this.fromUpdateList) {
			uninstallButton.setVisibility(View.GONE);
			approveButton.setVisibility(View.GONE);
			highRiskLabel.setVisibility(View.GONE);
			updateButton.setVisibility(View.VISIBLE);
		} else {
			updateButton.setVisibility(View.GONE);
		}
		
		//If the scanned file no longer exists, remove the footer.
		if(this.scanType == 2) {
			File virusApp = new File(filePath);
			if(!virusApp.exists()) {
				if(showFooter) {
					findViewById(R.id.ll_footer).setVisibility(View.GONE);
				} else {
					uninstallButton.setVisibility(View.GONE);
				}
			}			
		}
	}
	
	private void loadAppInfo() {
		Drawable appDrawable = null;
		String version = null;
		PackageManager packageManager = this.getPackageManager();
		
		// The ransomware flag changes only warning texts, here and in applyRiskLayout.
		isRansom = MalwareNameFilter.isRansomware(virusName);
		
		// Get app icon, app name and version number
		PackageInfo virusPackageInfo = null;
		// A failed lookup throws and is caught here, leaving virusPackageInfo null, so the name
		// falls back and the icon and version are hidden.
		try{
			if (this.scanType == 2) {
				if (isRansom) {
					String msg = getResources().getString(R.string.ransom_warning) + " " + getResources().getString(R.string.file_remove_warning);
					highRiskLabel.setText(msg);
				} else {
					highRiskLabel.setText(R.string.file_remove_warning);
				}
				virusPackageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			} else if (this.scanType == 1) {
				if (isRansom) { 
					String msg = getResources().getString(R.string.ransom_warning) + " " + getResources().getString(R.string.app_remove_warning);
					highRiskLabel.setText(msg);
				} else {
					highRiskLabel.setText(R.string.app_remove_warning);
				}
				virusPackageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if (virusPackageInfo != null) {
			ApplicationInfo appInfo = virusPackageInfo.applicationInfo;
			// An archive's ApplicationInfo is pointed at the file itself so its label and icon
			// load from the APK; that label then replaces the name from the intent.
			if (scanType == 2 && Build.VERSION.SDK_INT >= 8) {
				appInfo.sourceDir = filePath;
				appInfo.publicSourceDir = filePath;
				appName =  packageManager.getApplicationLabel(appInfo).toString();
			}
			version = virusPackageInfo.versionName;
			appDrawable = packageManager.getApplicationIcon(appInfo);
		}
		
		// Without any app name, the package name is shown instead.
		if (appName != null) {
			appNameText.setText(appName);
		} else {
			appNameText.setText(packageName);
		}
		if (appDrawable != null) {
			appIcon.setImageDrawable(appDrawable);
		} else {
			appIcon.setVisibility(View.GONE);
		}
		if (version != null) {
			versionText.setText(version);
		} else {
			versionText.setVisibility(View.GONE);
		}
	}
	
	// Fill the privacy list with the leak info of the app or package.
	private void loadLeakInfo() {
		LeakInfo info;
		// Installed apps are treated as APP leak sources, and every other scan type as PACKAGE.
		if(scanType == 1) {
			info = LeakInfo.create(this, packageName, appName, filePath, leakBits, LeakSourceType.APP.name());
		} else {
			info = LeakInfo.create(this, packageName, appName, filePath, leakBits, LeakSourceType.PACKAGE.name());
		}
		
		// Without leak items the adapter is cleared; otherwise adjustListViewHeight sizes the list
		// to its rows.
		if(info.leakItems != null) {
			final PrivacyListAdapter adapter = new PrivacyListAdapter(this, info.leakItems, this);
			privacyList.setAdapter(adapter);
			DisplayUtil.adjustListViewHeight(privacyList);
		} else {
			privacyList.setAdapter(null);
		}
	}
	
	private void buildRiskString(){
		// highVulList wins outright; otherwise vulNames and privacyNames are joined by '|', so
		// "B#23" and "C#0" give "B#23|C#0"; with no vulnerability names only privacyNames remain.
		if(!TextUtils.isEmpty(highVulList)) {
			combinedRisksText = highVulList;
		} else if (!TextUtils.isEmpty(vulNames)) {
			combinedRisksText = vulNames;
			if(!TextUtils.isEmpty(privacyNames)) {
				combinedRisksText += "|" + privacyNames;
			} 
		} else {
			combinedRisksText = privacyNames;	
		}
	}
	
	/**
	 * Each "name@detail" string becomes a RiskItem of its two parts, so "X@Y" gives X and Y, and
	 * "X" with no '@' gives X and an empty detail.
	 */
	private RiskItem[] toAppInfos(ArrayList appNames){
		ArrayList apps = new ArrayList();
		for(int index = 0; index < appNames.size(); index ++){
			String appName = (String)appNames.get(index);
			String[] fields = appName.split("@");
			if(fields.length > 1) {
				apps.add(new RiskItem(fields[0], fields[1]));
			} else {
				apps.add(new RiskItem(fields[0], ""));
			}
		}
		
		return (RiskItem[])apps.toArray(new RiskItem[0]);
	}
	
	private void loadVulnerabilities() {
		buildRiskString();
		int androidSdk = Build.VERSION.SDK_INT;
		
		if(!TextUtils.isEmpty(combinedRisksText)) {
			ArrayList validVulList = new ArrayList();
			// Entries are "name#version" joined by '|'. An entry without '#' is skipped, and
			// version 0 always applies. Any other version applies only while the device SDK is
			// below it, so on SDK 21 "A#23" is kept and "B#19" dropped. The version must parse as
			// an int, or parseInt throws.
			String[] vulList = combinedRisksText.split("\\|");
			for(int index = 0; index < vulList.length; index ++){
				String vulDetail = vulList[index];
				String[] details = vulDetail.split("#");
				if(details.length > 1) {
					int verVul = Integer.parseInt(details[1]);
					if(verVul != 0) {
						if(androidSdk != 0 && androidSdk < verVul) {
							validVulList.add(details[0]);
						}					
					} else {
						validVulList.add(details[0]);
					}
				
				}
			}
			if(validVulList.size() > 0) {
				// High-vulnerability names go to their own adapter as plain strings; other entries
				// become RiskItems and get a transparent selector.
				if(!TextUtils.isEmpty(highVulList)) {
					vulnerabilityList.setAdapter(new HighVulnerabilityListAdapter(this, validVulList, this));
					DisplayUtil.adjustListViewHeight(vulnerabilityList);
				} else {
					vulnerabilityList.setSelector(R.color.transparent);
					vulnerabilityList.setAdapter(new VulnerabilityListAdapter(this, toAppInfos(validVulList), this));
					DisplayUtil.adjustListViewHeight(vulnerabilityList);
				}
			}
		}
	}
	
	private void loadDetails(){
		loadVulnerabilities();
		loadLeakInfo();
	}
	
	private void bindClickListeners() {
		
		uninstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Files are quarantined by path and installed apps by package name. Both append
				// ';' to the virusType field itself, report RESULT_FIRST_USER to a history caller
				// or RESULT_OK to others, and close the screen.
				if (scanType == 2) {
					
					if(hideDetails) {
						finish();
					} else {
						SysLog.debug("File path:" + filePath);
						
						virusType += ";";
						Intent isRemoved = QuarantineApkDialogActivity.createIntent(context, filePath, virusName, virusType, filePath, true, false, false);
						isRemoved.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(isRemoved);
						if (fromHistoryList) {
							setResult(RESULT_FIRST_USER);
						} else {
							setResult(RESULT_OK);
						}
						finish();
					}	
				} else {
					
					if(hideDetails) {
						finish();
					} else {
						SysLog.debug("package path:" + packageName);
						
						virusType += ";";
						Intent isRemoved = QuarantineApkDialogActivity.createIntent(context, packageName, virusName, virusType, packageName, true, true, true);
						isRemoved.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(isRemoved);
						if (fromHistoryList) {
							setResult(RESULT_FIRST_USER);
						} else {
							setResult(RESULT_OK);
						}
						finish();
					}
				}
			}
		});
		
		approveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Approval marks the package approved, drops the ZIP scan result for filePath,
				// refreshes the cache and closes with RESULT_OK.
				ScanCacheUtils.approvePackage(packageName);
				ScanCacheUtils.removeScanResult(filePath, ScannerConst.FLAG_ZIP); 	
				ScanCacheUtils.refreshResults();
				setResult(RESULT_OK);
				finish();
			}		
		});

		View.OnClickListener updateOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the Play Store listing through a market URI, pinned to the store app's
				// browser activity; if nothing resolves, a toast says Google Play is unavailable.
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
				if (DisplayUtil.isIntentAvailable(ScanDetailActivity.this, goToMarket)) {
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(goToMarket);
				} else {
					DisplayUtil.showToast(ScanDetailActivity.this, R.string.msg_no_google_play, Toast.LENGTH_SHORT);
				}
			}

		};
		updateButton.setOnClickListener(updateOnClickListener);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The submenu items use ids 10 (delete) and 12 (cancel), which onOptionsItemSelected
		// matches.
		SubMenu refreshMenu = menu.addSubMenu(R.string.delete);
		refreshMenu.add(Menu.NONE, 10, 0, R.string.delete);
		refreshMenu.add(Menu.NONE, 12, 0, R.string.cancel);
		refreshMenu.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		final int id = item.getItemId();
		Log.d(TAG, "onOptionsItemSelected" + String.valueOf(id));
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else if (item.getItemId() == 10) {
			// Deletes the history record at historyPos, which is -1 when the intent carried no
			// position.
			HistoryDb historyDb = HistoryDb.getInstance(getApplicationContext());
			historyDb.deleteRecord(historyPos);			
			finish();
			result = true;
		} else if (item.getItemId() == 12) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The delete actions are visible only when the screen was opened from the history list.
		menu.setGroupVisible(Menu.NONE, fromHistoryList);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The permission alert bar is hidden once ScanCacheUtils reports the required permissions,
		// and nothing here shows it again.
		if (ScanCacheUtils.hasRequiredPermissions()) {
			alertBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each start records a screen view under the class's simple name.
		AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
	}
	

}
