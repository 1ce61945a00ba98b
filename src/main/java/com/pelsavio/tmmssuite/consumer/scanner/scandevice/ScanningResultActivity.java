/*
 * Shows the outcome of a device scan and lets the user act on it. On resume, when the stored
 * threat count is positive, loadScanResults reads the result tables chosen by the scanType bit
 * mask into several lists. Each row is sorted by risk level and by whether it names an installed
 * app or a file, and file entries are then appended to the app list of matching severity.
 * updateView sums those lists into the threat count and chooses between a no-risk view, a list
 * view when a license check is needed, and a premium view that can switch to an icon grid of apps
 * needing attention. A package monitor registered in onCreate removes uninstalled packages from
 * the list and the malware table, and sets a flag that the next updateView reads.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.appmanager.util.PackageChangeListener;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;
import com.pelsavio.tmmssuite.antimalware.filter.MalwareNameFilter;
import com.pelsavio.tmmssuite.antimalware.db.LeakInfoDb;
import com.pelsavio.tmmssuite.antimalware.privacy.PrivacyVulDb;
import com.pelsavio.tmmssuite.antimalware.scan.ScanCacheUtils;
import com.pelsavio.tmmssuite.antimalware.scan.ScanResultDb;
import com.pelsavio.tmmssuite.antimalware.ui.AlertNotifier;
import com.pelsavio.tmmssuite.theme.ThemeManager;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.GlobalRegistry;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.PermissionUtil;
import com.pelsavio.tmmssuite.core.sys.SysLog;

import java.util.ArrayList;

/**
 * Of the package callbacks, only onPackageRemoved does any work; the others are empty.
 */
public class ScanningResultActivity extends BaseSherlockFragmentActivity implements PackageChangeListener {
	private static final String logTag = LogTag.tagFor(ScanningResultActivity.class);
	/** Extra naming the screen a detail screen was opened from; ADVICE_ACTIVITY is the advice list. */
	public static final String KEY_ADVICE = "KEY_ADVICE";
	public static final int ADVICE_ACTIVITY = 1;
	public static final String KEY_APP_VERSION = "KEY_APP_VERSION";
	/**
	 * Set once the premium branch of updateView falls through to showRiskResults. While it is
	 * true, later updateView calls go straight back to the icon grid, unless privacyRiskList is
	 * empty and a package was removed. It is saved in onSaveInstanceState and restored in
	 * onCreate.
	 */
	boolean buyActivated = false;

	
	private LinearLayout resultLayout = null;
	private LinearLayout statusImageLayout = null;
	private RelativeLayout badResultLayout = null;
	
	
	
	private TextView riskCountText = null;
	private TextView riskFoundText = null;
	private TextView riskFoundTempText = null;
	
	private RelativeLayout goodResultLayout = null;
	private ImageView scanningEffectImage = null;
	
	private TextView scanResultText = null;
	private TextView checkAppsText = null;
	/**
	 * Scan again / done button
	 */
	Button scanAgainButton = null;
	
	private LinearLayout badResultContainer = null;
	
	
	private LinearLayout updateUninstallLayout = null;
	/**
	 * High-risk apps that have an upgrade available; onClick hands this list to the update screen.
	 */
	private ArrayList updateAppList = null;
	private LinearLayout adviceUninstallLayout = null;
	private ImageView lineScanResultBad = null;
	private NewListView mustUninstallList = null;
	private RelativeLayout permAlertBar = null;
	private TextView alertMsgText = null;
	private ImageView alertArrow = null;
	/**
	 * Assigned only in the license-check branch of updateView, so it stays null in the premium
	 * view; onPackageRemoved checks it for null.
	 */
	private ScanResultAdapter listAdapter = null;

	private LinearLayout noPermissionLayout = null;
	private LinearLayout noUsageAccessLayout = null;
	private LinearLayout noAccessibilityLayout = null;
	private LinearLayout noMorePermissionsLayout = null;
	private LinearLayout featureNoUseLayout = null;
	private LinearLayout parentalControlLayout = null;
	private LinearLayout lostDeviceLayout = null;
	
	

	

	// Layout for high risk privacy leak apps only.
	private LinearLayout highVulPrivacyLayout = null;
	private TextView risksDescText = null;

	private FrameLayout showResultRisksLayout = null;
	private TextView scanResultRisksText = null;
	private TextView checkRiskFilesText = null;
	
	private GridView riskIconsGrid = null;
	LinearLayout riskIconsLayout = null;
	ImageView blurImage = null;

	private Button extendLicenseButton = null;

	private TextView adviceUninstallCountText = null;
	private TextView updateUninstallCountText = null;
	private GridView adviceIconsGrid = null;

	/**
	 * Bit mask read from AppSettings in onCreate: 1 selects the malware result table, and 2 or 4
	 * select the privacy/vulnerability table.
	 */
	private int scanType = 0;
	private String checkedText = null;
	private int checkedCount = 0;

	/**
	 * Starts from the count saved in AppSettings and decides whether refreshResults loads
	 * anything; updateView then recomputes it from the lists and stores it back.
	 */
	private int threatCount = 0;
	/**
	 * Taken from the "is_cancel" intent extra; it swaps the risk header for the interrupted look
	 * even when threats exist.
	 */
	private boolean isInterrupted = false;
	private boolean isErrorStopped = false;

	private ScanResultDb malwareScanDb = null;

	private PrivacyVulDb privacyDb = null;
	private Menu optionsMenu = null;
	private MenuHelper optionsMenuHelper;

	ArrayList scanResultList = null;
	/**
	 * Static so getRiskApps can return it. initViews replaces it with a new list and onDestroy
	 * only clears it, so after the first onCreate it is empty rather than null.
	 */
	private static ArrayList riskAppList = null;
	private ArrayList privacyRiskList = null;
	private ArrayList highVulList = null;
	private ArrayList riskFileList = null;
	// List of app advised to be uninstalled.
	private ArrayList adviceList = null;
	// Risk files, merged into "privacyRiskList".
	private ArrayList riskFileAdviceList = null;

	// High risk files, merged into "highVulList".
	private ArrayList highVulFileList = null;
	
	/**
	 * Request code checked in onActivityResult; only results with RESULT_OK remove an entry.
	 */
	private static final int REQUEST_REMOVE_UNSAFE_APP = 1;

	/**
	 * The activity itself, not the application context; icon loading and string lookups go through
	 * it.
	 */
	final Context appContext = ScanningResultActivity.this;
	final NetworkJobManager jobManager = NetworkJobManager.getInstance(this);

	/**
	 * Divides a pixel count by the display density and rounds to the nearest integer. Example:
	 * 1080 px at density 3.0 gives 360 + 0.5, truncated to 360. calcIconCapacity uses it to get
	 * the screen width in density-independent units.
	 */
	private int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp / scale + 0.5f);
	}

	/**
	 * Returns the live shared list, not a copy, so it reflects the last loadScanResults and is
	 * null before the first initViews.
	 */
	public static ArrayList getRiskApps(){
		return riskAppList;
	}

	/**
	 * Appends in order and keeps duplicates; a null source adds nothing, while a null dest would
	 * throw.
	 */
	private void addAllItems(ArrayList dest, ArrayList source) {
		if (source != null) {
			for (int i=0; i < source.size(); i++) {
				dest.add(source.get(i));
			}
		}
	}
	
	/**
	 * With unregister false, nothing is unregistered but the results are still refreshed. onResume
	 * always passes true.
	 */
	private void unregisterListeners(boolean unregister) {
		// scanType bit 1: malware scan, bits 2 and 4: privacy and vulnerability scans
		if ((scanType & 1) != 0 && unregister) {
			ScanResultDb.getInstance(this).unregister(this);
		}
		
		if ((scanType & 2) != 0 && unregister) {
			PrivacyVulDb.getInstance(this).unregister(this);
		}
		
		if ((scanType & 4) != 0 && unregister) {
			PrivacyVulDb.getInstance(this).unregister(this);
		}
		
		// Runs whatever the flag is, so every resume reloads the lists when threatCount is
		// positive.
		refreshResults();
	}

	/**
	 * Cancels the scan-result notification and clears its pending flag, so the alert is not shown
	 * again for a result the user has already seen.
	 */
	private void clearNotificationState() {
		AlertNotifier.cancelNotification((Context) GlobalRegistry.get(AppKeys.APP_CONTEXT));
		AppSettings.setResultNotificationPending(false);
	}

	/**
	 * Binds every view and click handler, then creates all result lists. It must run after
	 * setContentView, because findViewById returns null before the layout is set.
	 */
	private void initViews() {
		Log.d(logTag, "init views");
		statusImageLayout = (LinearLayout)findViewById(R.id.ll_status_image);
		
		resultLayout = (LinearLayout)findViewById(R.id.ll_show_result);
        badResultContainer = (LinearLayout)findViewById(R.id.ll_scan_result_bad);
		updateUninstallLayout = (LinearLayout)findViewById(R.id.ll_update_uninstall);
		adviceUninstallLayout = (LinearLayout)findViewById(R.id.ll_advice_uninstall);
		// List of "risk" (not "advice") apps, borrowed to display in HighVulPrivacy layout.
		mustUninstallList = (NewListView)findViewById(R.id.lv_must_uninstall);
		lineScanResultBad = (ImageView)findViewById(R.id.line_scan_result_bad);
		permAlertBar = (RelativeLayout)findViewById(R.id.perm_alert_bar);
		alertMsgText = (TextView)findViewById(R.id.alert_msg);
		alertArrow = (ImageView)findViewById(R.id.alert_arrow);
		
		badResultLayout = (RelativeLayout)findViewById(R.id.rl_scan_result_bad);
		goodResultLayout=(RelativeLayout)findViewById(R.id.rl_scan_result_good);
		scanningEffectImage=(ImageView)findViewById(R.id.iv_scanning_effect);
		
		riskCountText = (TextView)findViewById(R.id.tv_num_risks);
		riskFoundText = (TextView)findViewById(R.id.tv_risk_found);
		riskFoundTempText=(TextView)findViewById(R.id.tv_risk_found_temp);
		
		scanResultText = (TextView)findViewById(R.id.scan_result);
		checkAppsText = (TextView)findViewById(R.id.tv_check_apps);
		scanAgainButton=(Button)findViewById(R.id.btn_scan_again);
		
		adviceUninstallCountText = (TextView)findViewById(R.id.tv_advice_uninstall_number);
		updateUninstallCountText = (TextView)findViewById(R.id.tv_update_uninstall_number);

		adviceIconsGrid = (GridView)findViewById(R.id.lv_advice_uni_icons);

		noPermissionLayout = (LinearLayout)findViewById(R.id.ll_no_permission);
		noUsageAccessLayout = (LinearLayout)findViewById(R.id.ll_no_usage_access);
		noAccessibilityLayout = (LinearLayout)findViewById(R.id.ll_no_accessibility);
		noMorePermissionsLayout = (LinearLayout)findViewById(R.id.ll_no_more_permissions);
		// The advice grid and the list get item listeners; the rows added below are made clickable
		// before their listeners are attached.
		adviceIconsGrid.setOnItemClickListener(new AdviceIconsClickListener(this));
		
		mustUninstallList.setOnItemClickListener(new MustUninstallItemClickListener(this));

		scanAgainButton.setOnClickListener(new ScanAgainClickListener(this));

		noUsageAccessLayout.setClickable(true);
		noUsageAccessLayout.setOnClickListener(new UsageAccessClickListener(this));

		noAccessibilityLayout.setClickable(true);
		noAccessibilityLayout.setOnClickListener(new AccessibilityClickListener(this));

		noMorePermissionsLayout.setClickable(true);
		noMorePermissionsLayout.setOnClickListener(new MorePermissionsClickListener(this));

		featureNoUseLayout = (LinearLayout)findViewById(R.id.ll_feature_no_use);
		parentalControlLayout = (LinearLayout)findViewById(R.id.ll_parental_control);
		lostDeviceLayout = (LinearLayout)findViewById(R.id.ll_LDP);
		parentalControlLayout.setClickable(true);
		parentalControlLayout.setOnClickListener(new ParentalControlClickListener(this));
		
		lostDeviceLayout.setClickable(true);
		lostDeviceLayout.setOnClickListener(new LostDeviceClickListener(this));
		

		highVulPrivacyLayout=(LinearLayout)findViewById(R.id.ll_high_vul_privacy);
		risksDescText = (TextView)findViewById(R.id.tv_risks_desc);
		highVulPrivacyLayout.setOnClickListener(new HighVulPrivacyClickListener(this));


		showResultRisksLayout = (FrameLayout)findViewById(R.id.ll_show_result_risks);
		scanResultRisksText = (TextView)findViewById(R.id.scan_result_risks);
		checkRiskFilesText = (TextView)findViewById(R.id.tv_check_risk_files);
		riskIconsGrid = (GridView)findViewById(R.id.lv_risk_icons);
		riskIconsLayout = (LinearLayout)findViewById(R.id.ll_risk_icons);
		blurImage = (ImageView) findViewById(R.id.image_blur);
		
	    extendLicenseButton = (Button)findViewById(R.id.btn_extend_license);
	    extendLicenseButton.setOnClickListener(new ExtendLicenseClickListener(this));

		// Initialize the lists
		scanResultList = new ArrayList();
		riskAppList = new ArrayList();
		privacyRiskList = new ArrayList();
		highVulList = new ArrayList();
		updateAppList = new ArrayList();
		riskFileList = new ArrayList();
		adviceList = new ArrayList();
		riskFileAdviceList = new ArrayList();
		highVulFileList = new ArrayList();

		// Gets the database singletons early; loadScanResults fetches them again before querying.
		initScanManagers();
	}

	/**
	 * Needed because loadScanResults can run on every resume; without it, rows would be added
	 * again and the counts would double. Null lists are skipped.
	 */
	private void clearLists() {
		if (scanResultList != null) {
			scanResultList.clear();
		}
		if (riskAppList != null) {
			riskAppList.clear();
		}
		if (privacyRiskList != null) {
			privacyRiskList.clear();
		}
		if (highVulList != null) {
			highVulList.clear();
		}
		if (updateAppList != null) {
			updateAppList.clear();
		}
		if (riskFileList != null) {
			riskFileList.clear();
		}
		if (adviceList != null) {
			adviceList.clear();
		}
		if (riskFileAdviceList != null) {
			riskFileAdviceList.clear();
		}
		if (highVulFileList != null) {
			highVulFileList.clear();
		}
	}

	/**
	 * Rebuilds all lists from scratch: malware rows when bit 1 is set, privacy/vulnerability rows
	 * when bit 2 or 4 is set, and leak rows when no license check is needed. mergeLists then folds
	 * the file lists into the app lists. An IllegalStateException from a cursor is logged, and the
	 * rows read before it are kept.
	 */
	private void loadScanResults() {
		clearLists();

		if ((scanType & 1) != 0) {
			malwareScanDb = ScanResultDb.getInstance(getApplicationContext());
			// This cursor is used only for its count, which is logged, and it is closed before the
			// real query.
			Cursor countCursor = malwareScanDb.queryResults(false);
			int threatFoundCount = countCursor.getCount();
			countCursor.close();
			Log.d(logTag, "threat_found_count:"+threatFoundCount);

			Cursor c = null;
			try {
				c = malwareScanDb.queryResults(true);
				if (c != null) {
					while (c.moveToNext()) {
						VirusAppInfo virusApp = new VirusAppInfo();

                        int type = DisplayUtil.getInt(c, "scanResultType");
						String packageName = DisplayUtil.getString(c, "malwarePackageName");
						String virusInfo = DisplayUtil.getString(c, "scanResultDetail");
						String strappVirusName = DisplayUtil.getString(c, "malwareInfo");
						String appVirusName = null;

						if (TextUtils.isEmpty(strappVirusName) == false) {
							// Only the first piece of the split is kept as the virus name.
							appVirusName = strappVirusName.split(" | ")[0];
						}

						// A leading "FAKE" marker is replaced by the localized fake-app title
						// before parsing, so it appears in the stored risk type.
						if (!TextUtils.isEmpty(virusInfo) && virusInfo.startsWith("FAKE")) {
							virusInfo = virusInfo.replaceFirst("FAKE", getString(R.string.fake_app_title));
						}
						// The detail text is taken as lines: the first holds "riskType:..." and
						// the second holds "...#location". Example: "Trojan:x\nfoo#/a/b.apk" gives
						// risk type "Trojan" and location "/a/b.apk".
						String[] strInfo = virusInfo.split("\\n");

						String[] strLocate = null;
						if (strInfo.length > 1) {
							strLocate = strInfo[1].split("#");
						}
						String[] tempRes = strInfo[0].split(":");

						// The app name is set only when a "#" part exists after the second line;
						// otherwise it stays at the VirusAppInfo default.
						if (strLocate != null && strLocate.length > 1 && strLocate[1] != null) {
							virusApp.setAppName(strLocate[1].trim());
						}

						virusApp.setRiskType(tempRes[0].trim());
						virusApp.setVirusName(appVirusName);
						virusApp.setPackageName(packageName.trim());
						// Malware rows use the package name as the file path too; onActivityResult
						// matches removed files against this value.
						virusApp.setFilePath(packageName.trim());
						virusApp.setType(type);

						// moving risk files to a separate list
						if (!TextUtils.isEmpty(appVirusName)
								&& !MalwareNameFilter.isVulnerability(appVirusName)) {

							// A location starting with "/" marks a risk file. It goes to
							// riskFileList and riskFileAdviceList and skips the app lists;
							// mergeLists later adds these entries to scanResultList and
							// privacyRiskList.
							if (strLocate != null && strLocate.length > 1 // Risk Files
									&& strLocate[1].trim().startsWith("/")) {
								riskFileList.add(virusApp);
								riskFileAdviceList.add(virusApp);
								continue;
							}
								
							// A named malware app that is not a vulnerability is counted both as a
							// must-uninstall risk and in the premium privacy list. Rows with no
							// name or with a vulnerability name are only logged.
							scanResultList.add(virusApp);
							// Risk OR Privacy Leak
							privacyRiskList.add(virusApp);
						} else {
							Log.d(logTag, "High vulnerability:" + tempRes[1].trim());
						}
					}
				} else {
					Log.e(logTag, "error happened when query virus info.");
				}

			} catch (IllegalStateException e) {
				Log.e(logTag, "Get job from database " + e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		} // end of malware scan results

		if ((scanType & 2) != 0 ||
		    (scanType & 4) != 0) {
			privacyDb = PrivacyVulDb.getInstance(getApplicationContext());
			// Count-only cursor, used just for the log line, the same as for the malware table.
			Cursor privacyCountCursor = privacyDb.query();
			int privacyFoundCount = privacyCountCursor.getCount();
			privacyCountCursor.close();
			Log.d(logTag, "privacy_vul_found_count:"+privacyFoundCount);

			Cursor c1 = null;
			try {
				c1 = privacyDb.query();
				if (c1 != null) {
					while (c1.moveToNext()) {
						VirusAppInfo privacyOrVulApp = new VirusAppInfo();

						String packageName = DisplayUtil.getString(c1, "PackageName");
						String AppName = DisplayUtil.getString(c1, "AppName");
						String filePath = DisplayUtil.getString(c1, "FilePath");
						int isInstalled = DisplayUtil.getInt(c1, "IsInstalled");
						String marsLeak = DisplayUtil.getString(c1, "MarsLeak");
						String marsVul = DisplayUtil.getString(c1, "MarsVul");
						String marsHighVul = DisplayUtil.getString(c1, "MarsHighVul");
						String marsMeidumVul = DisplayUtil.getString(c1, "MarsMediumVul");
						String marsLowVul = DisplayUtil.getString(c1, "MarsLowVul");
						int needUpdate = DisplayUtil.getInt(c1, "MarsVulAppUpgradeAvailable");
						int marsPrivacyRiskLevel = DisplayUtil.getInt(c1, "MarsPrivacyRiskLevel");
						int marsVulLevel = DisplayUtil.getInt(c1, "MarsVulnerabilityLevel");
						
						if (TextUtils.isEmpty(AppName) == false) {
							privacyOrVulApp.setAppName(AppName.trim());
						}
						if (TextUtils.isEmpty(packageName) == false) {
							privacyOrVulApp.setPackageName(packageName.trim());
						}
						if(TextUtils.isEmpty(filePath) == false) {
							privacyOrVulApp.setFilePath(filePath.trim());
						}
						privacyOrVulApp.setType(isInstalled);
						privacyOrVulApp.setMarsLeak(marsLeak);
						privacyOrVulApp.setMarsVul(marsVul);
						privacyOrVulApp.setMarsHighVul(marsHighVul);
						privacyOrVulApp.setMarsMediumVul(marsMeidumVul);
						privacyOrVulApp.setMarsLowVul(marsLowVul);
						
						Log.d(logTag, "update tag:"+needUpdate);
						String virusType=null;
						// Level 3 counts as high. Examples: privacy 3 with vul 3 gives
						// "HIGH_PRIVACY;HIGH_VULNERABILITY"; privacy 1 with vul 2 gives
						// "Privacy;Vulnerability"; both 0 give "Vulnerability", but such a row is
						// then placed in no list.
						if(marsPrivacyRiskLevel==3&&marsVulLevel==3){
							virusType="HIGH_PRIVACY;HIGH_VULNERABILITY";
						}
						else if(marsPrivacyRiskLevel==3){
							virusType="HIGH_PRIVACY";
						}
						else if(marsVulLevel==3){
							virusType="HIGH_VULNERABILITY";
						}
						else if(marsPrivacyRiskLevel>0&&marsVulLevel>0){
							virusType="Privacy;Vulnerability";
						}
						else if(marsPrivacyRiskLevel>0){
							virusType="Privacy";
						}
						else {
							virusType="Vulnerability";
						}
						privacyOrVulApp.setRiskType(virusType);
						
						// Rows with any risk are split: a high-level row (either level is 3) goes
						// to highVulList or its file list, and a lower-level row goes to
						// riskAppList if it has an app name, otherwise to adviceList.
						if(marsPrivacyRiskLevel>0||marsVulLevel>0) {
							if(marsPrivacyRiskLevel==3||marsVulLevel==3) {
							    // An empty app name means the row describes a file, not an
							    // installed app.
							    if (TextUtils.isEmpty(AppName)) { // this is a file
							    	riskFileList.add(privacyOrVulApp);
								    highVulFileList.add(privacyOrVulApp);
								    
							    } else { // this is a real app
								    // A value of 1 marks an upgradable app. It is listed for
								    // updating instead of uninstalling, and it stays in
								    // highVulList in both cases.
								    if(needUpdate==1) {
									    updateAppList.add(privacyOrVulApp);
									    highVulList.add(privacyOrVulApp);
								    } else {
									    scanResultList.add(privacyOrVulApp);
								    	highVulList.add(privacyOrVulApp);
								    }
							    }
							} else {
								if(!TextUtils.isEmpty(AppName)) { // Real app
									riskAppList.add(privacyOrVulApp);
								} else { // Files
									adviceList.add(privacyOrVulApp);
								}
								
							}
						}
					}
				} else {
					Log.e(logTag, "error happened when query privacy and vulnerability info.");
				}
			} catch (IllegalStateException e) {
				Log.e(logTag, "Get job from database " + e);
			} finally {
				if (c1 != null) {
					c1.close();
				}
			}
		} // end of privacy and vulnerability scan results

		// Leak rows are loaded only when no license check is needed. A Type of 1 means an
		// installed app (riskAppList); any other value goes to adviceList.
		if (!LicenseUtils.needsLicenseCheck(appContext)) {
			LeakInfoDb leakInfoDb = LeakInfoDb.getInstance(appContext);
			Cursor leakCursor = null;
			try {
				leakCursor = leakInfoDb.query();
				while (leakCursor.moveToNext()) {
					VirusAppInfo leakApp = new VirusAppInfo();

					String packageName = leakCursor.getString(leakCursor.getColumnIndex("PackageName"));
					String AppName = leakCursor.getString(leakCursor.getColumnIndex("AppName"));
					String filePath = leakCursor.getString(leakCursor.getColumnIndex("FileLocate"));
					int type = leakCursor.getInt(leakCursor.getColumnIndex("Type"));
					String marsLeak = leakCursor.getString(leakCursor.getColumnIndex("MarsLeak"));

					leakApp.setAppName(AppName);
					leakApp.setPackageName(packageName);
					leakApp.setFilePath(filePath);
					leakApp.setType(type);
					leakApp.setMarsLeak(marsLeak);

					if (type == 1) {
						riskAppList.add(leakApp);
					} else {
						adviceList.add(leakApp);
					}
				}
			} catch (IllegalStateException e) {
				Log.e(logTag, "Get job from database " + e);
			} finally {
				if (leakCursor != null) {
					leakCursor.close();
				}
			}
		} // end of premium license results
		
		// Must come last: all file entries have to be collected before they are appended to the
		// lists that updateView counts.
		mergeLists();
	}

	/**
	 * Shown only on a clean, uninterrupted result when a license check is needed. When usage
	 * access, accessibility or other permissions are missing, it lists one row per missing grant.
	 * Otherwise it offers feature rows for lost-device protection and parental control.
	 */
	private void updateDeviceProtectionViews() {
		boolean isUsageSettingsGranted = false;
		boolean isAccessibilitySettingsGranted = false;
		boolean isGooglePermissionsGranted = false;
		boolean isParentalControlEnable = false;
		boolean isLostDeviceProtectionEnable = false;
		isUsageSettingsGranted = PermissionUtil.hasUsageAccess(appContext);
		isAccessibilitySettingsGranted = PermissionUtil.isAccessibilityEnabled();
		isGooglePermissionsGranted = PermissionUtil.hasOtherPermissions(appContext);
		isParentalControlEnable = AppSettings.isParentalControlEnabled();
		// && binds tighter than ||, so the flag is true when the feature is enabled and either the
		// user is not logged in or both push registrations are still needed. A true value means
		// the lost-device row is offered.
		isLostDeviceProtectionEnable = FeatureAccess.isFeatureEnabled(appContext, FeatureId.LOST_DEVICE_PROTECTION)
				&& (!jobManager.isLogin() || jobManager.isNeedToRegisterGCM() && jobManager.isNeedToRegisterC2DM());
		
		if (isUsageSettingsGranted && isAccessibilitySettingsGranted && 
				isGooglePermissionsGranted) {
			// The feature panel is hidden only when parental control is on and the lost-device row
			// would not be shown; in every other case at least one feature row appears.
			if ( isParentalControlEnable && !isLostDeviceProtectionEnable) {
				noPermissionLayout.setVisibility(View.GONE);
				featureNoUseLayout.setVisibility(View.GONE);
			} else {
				noPermissionLayout.setVisibility(View.GONE);
				featureNoUseLayout.setVisibility(View.VISIBLE);
				if (!isLostDeviceProtectionEnable) {
					lostDeviceLayout.setVisibility(View.GONE);
				} else {
					lostDeviceLayout.setVisibility(View.VISIBLE);
				}
				if (isParentalControlEnable) {
					parentalControlLayout.setVisibility(View.GONE);
				} else {
					parentalControlLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			noPermissionLayout.setVisibility(View.VISIBLE);
			featureNoUseLayout.setVisibility(View.GONE);
			if (isUsageSettingsGranted) {
				noUsageAccessLayout.setVisibility(View.GONE);
			} else {
				noUsageAccessLayout.setVisibility(View.VISIBLE);
			}
			if (isAccessibilitySettingsGranted) {
				noAccessibilityLayout.setVisibility(View.GONE);
			} else {
				noAccessibilityLayout.setVisibility(View.VISIBLE);
			}
			if (isGooglePermissionsGranted) {
				noMorePermissionsLayout.setVisibility(View.GONE);
			} else {
				noMorePermissionsLayout.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Reloads only when the previous threat count is positive, so a stored count of 0 leaves the
     * lists empty and updateView reports no risk.
     */
    private void refreshResults() {
        if (threatCount > 0) {
            loadScanResults();
        }
    }
    
	/**
	 * The first matching bit wins. Example: scanType 6 has bit 2 set, so it reads the privacy
	 * count; scanType 4 falls to the vulnerability count.
	 */
	private void loadCheckedCount() {
		if ((scanType & 1) != 0) {
			checkedCount = AppSettings.getMalwareCheckedCount();		
		} else if ((scanType & 2) != 0) {
				checkedCount = AppSettings.getPrivacyCheckedCount();
		} else {
			checkedCount = AppSettings.getVulnerabilityCheckedCount();
		}
	}

	private void initScanManagers() {
		malwareScanDb = ScanResultDb.getInstance(getApplicationContext());
		privacyDb = PrivacyVulDb.getInstance(getApplicationContext());
	}

	/**
	 * Recomputes the threat count, stores it, and sets every panel's visibility from the current
	 * lists and flags. It must run after loadScanResults; onResume and onConfigurationChanged call
	 * it.
	 */
	private void updateView() {
		// highVulList is not added on its own, because its apps are already in scanResultList or
		// updateAppList, while merged files are counted through their host list. Example: 2
		// malware apps, 1 risk file and 3 advice apps give 2+1+3+0 = 6.
		threatCount = scanResultList.size() + riskAppList.size() + updateAppList.size();

		AppSettings.setThreatCount(threatCount);
		loadCheckedCount();
        showMenuItems();
		statusImageLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		showResultRisksLayout.setVisibility(View.GONE);

		if (AppSettings.isFileScanEnabled()) {
			checkedText = DisplayUtil.getPluralString(appContext, R.string.apps_files_checked_singular, R.string.apps_files_checked_non_singular, checkedCount);
		} else {
			checkedText = DisplayUtil.getPluralString(appContext, R.string.apps_checked_singular, R.string.apps_checked_non_singular, checkedCount);
		}
		checkAppsText.setText(checkedText);
		
		Log.d(logTag, "Scan Status:"+isErrorStopped+":"+AppSettings.isScanAlertPending());
		// Shows the yellow no-network bar when the scan stopped on an error or an alert was
		// pending. The pending flag is cleared, so the bar appears only once for that alert.
		if (isErrorStopped || AppSettings.isScanAlertPending()) {
			AppSettings.setScanAlertPending(false);
			permAlertBar.setVisibility(View.VISIBLE);
			permAlertBar.setBackgroundColor(this.getResources().getColor(R.color.yellow2));
			alertMsgText.setText(R.string.no_network_warning);
			alertArrow.setVisibility(View.GONE);
		} else {
			permAlertBar.setVisibility(View.GONE);
		}

		if (threatCount > 0) {
			badResultContainer.setVisibility(View.VISIBLE);
			if (isInterrupted) {
				badResultLayout.setVisibility(View.GONE);
				goodResultLayout.setVisibility(View.VISIBLE);
				scanningEffectImage.setBackgroundResource(R.drawable.bg_scan_circle_interrupted);  
				scanResultText.setText(getString(R.string.scan_result_interrupted));
				scanResultText.setTextColor(getResources().getColor(R.color.darthgrey));
			} else {
				badResultLayout.setVisibility(View.VISIBLE);
				goodResultLayout.setVisibility(View.GONE);
				scanningEffectImage.setBackgroundResource(R.drawable.bg_scan_circle_risk);
				String riskFound = DisplayUtil.getPluralString(appContext, R.string.scanning_risk_found_singular,
						R.string.scanning_risk_found_non_singular, threatCount);
				DisplayUtil.showRiskCount(appContext, riskFoundTempText, riskCountText, riskFoundText, riskFound, threatCount);
			}
			scanAgainButton.setText(getResources().getString(R.string.scan_again));
			// With a license check needed, the basic view shows the must-uninstall list, the
			// advice icons and the update count; the premium high-risk panel stays hidden.
			if (LicenseUtils.needsLicenseCheck(this)) {
				highVulPrivacyLayout.setVisibility(View.GONE);

				// Risks
				if(scanResultList.size()>0){
					lineScanResultBad.setVisibility(View.VISIBLE);
					mustUninstallList.setVisibility(View.VISIBLE);
					listAdapter = new ScanResultAdapter(scanResultList, this);
					mustUninstallList.setAdapter(listAdapter);
					DisplayUtil.setListViewHeight(mustUninstallList);
				} else {
					lineScanResultBad.setVisibility(View.GONE);
					mustUninstallList.setVisibility(View.GONE);
				}
				// Advice
				if (riskAppList.size() > 0) {
					adviceUninstallLayout.setVisibility(View.VISIBLE);

					String riskNeedManage = DisplayUtil.getPluralString(appContext, R.string.risk_need_manage_singular, R.string.risk_need_manage_non_singular, riskAppList.size());
					DisplayUtil.setHighlightText(appContext, riskNeedManage, adviceUninstallCountText);

					ArrayList<Drawable> icons = new ArrayList<Drawable>();
					// The last icon slot is kept for the "more" image, so app icons fill at most
					// capacity - 1 slots.
					int capacity = calcIconCapacity();

					try {
						PackageManager pm = appContext.getPackageManager();
						boolean sdCard = false;
						boolean more = false;
						int i = 0;
						// Only the first file entry gets an SD-card icon; a second file adds
						// "more" and stops. Example: capacity 5 and 7 installed apps give 4 app
						// icons, then "more" from the check below.
						while (i < capacity - 1 && i < riskAppList.size()) {
							if (((VirusAppInfo)riskAppList.get(i)).getAppName() != null) {
								addAppIcon(icons, pm, ((VirusAppInfo)riskAppList.get(i)).getPackageName());
							} else {
								if (!sdCard) {
									Drawable drawable = getResources().getDrawable(R.drawable.icon_sd_card);
									icons.add(drawable);
									sdCard = true;
								} else {
									more = true;
									Drawable drawable = getResources().getDrawable(R.drawable.img_more);
									icons.add(drawable);
									break;
								}
							}
							i++;
						}
						// Adds "more" when the list may not fit, unless the loop already added it.
						if (riskAppList.size() >= capacity && !more) {
							Drawable drawable = getResources().getDrawable(R.drawable.img_more);
							icons.add(drawable);
						}
					} catch (Exception e) {
						Log.e(logTag, "NameNotFoundException");
					}
					AppIconAdapter adapter = new AppIconAdapter(icons, appContext);
					adviceIconsGrid.setAdapter(adapter);
				} else {
					adviceUninstallLayout.setVisibility(View.GONE);
				}
	
				// Update
				if (updateAppList.size() > 0) {
					updateUninstallLayout.setVisibility(View.VISIBLE);
					String risk_update = DisplayUtil.getPluralString(appContext, R.string.risk_update_singular, R.string.risk_update_non_singular, updateAppList.size());
					DisplayUtil.setHighlightText(appContext, risk_update, updateUninstallCountText);
				} else {
					updateUninstallLayout.setVisibility(View.GONE);
				}
			} else {
				// The premium list is shown while privacyRiskList has entries and the grid has not
				// been entered, or after a package removal leaves that list empty. Otherwise the
				// title changes and the icon grid replaces the result layout.
				if ((privacyRiskList.size() > 0 && !buyActivated) ||
						(privacyRiskList.size() == 0 && packageRemoved)){
					//根据隐私漏洞的扫描结果更新界面
					adviceUninstallLayout.setVisibility(View.GONE); 
					updateUninstallLayout.setVisibility(View.GONE);

					ScanResultAdapter adapter = new ScanResultAdapter(privacyRiskList, appContext);
					mustUninstallList.setAdapter(adapter);
					DisplayUtil.setListViewHeight(mustUninstallList);

					// Counts high-risk and advice entries, including merged files. The panel is
					// hidden when the count is 0 and uses singular wording when it is exactly 1.
					int numHighRisk = highVulList.size() + riskAppList.size();
					Log.d(logTag, "numHighRisk:" + numHighRisk);
					if (numHighRisk == 0) {
						highVulPrivacyLayout.setVisibility(View.GONE);
					} else {
						highVulPrivacyLayout.setVisibility(View.VISIBLE);
						String appsNeedAttentionFormat = getResources().getString(R.string.apps_need_attention_non_singular);
						String appsNeedAttention = String.format(appsNeedAttentionFormat, numHighRisk);
						if (numHighRisk == 1) {
							appsNeedAttention = String.format(getResources().getString(R.string.apps_need_attention_singular), numHighRisk);
						}
						DisplayUtil.setHighlightText(appContext, appsNeedAttention, risksDescText);
					}
				} else {
					getSupportActionBar().setTitle(R.string.license_expired_title);
					buyActivated = true;
					showRiskResults();
				}
			}
		} else {
			// No threats: the bad-result area is hidden, and the button reads "scan again" if the
			// scan was interrupted, otherwise "done".
			badResultContainer.setVisibility(View.GONE);
			badResultLayout.setVisibility(View.GONE);
			goodResultLayout.setVisibility(View.VISIBLE);
			if (isInterrupted) {
				scanAgainButton.setText(getString(R.string.scan_again));
				
				scanningEffectImage.setBackgroundResource(R.drawable.bg_scan_circle_interrupted);  
				scanResultText.setText(getString(R.string.scan_result_interrupted));
				scanResultText.setTextColor(getResources().getColor(R.color.darthgrey));
			} else {
				scanAgainButton.setText(getString(R.string.tips_done));
				
				scanningEffectImage.setBackgroundResource(R.drawable.bg_scan_circle_no_risk);
				scanResultText.setText(getString(R.string.scan_result_good));
				scanResultText.setTextColor(getResources().getColor(R.color.green));
				// Permission and feature prompts appear only in the license-check mode; otherwise
				// both panels are hidden.
				if (LicenseUtils.needsLicenseCheck(appContext)) {
					updateDeviceProtectionViews();
				} else {
					noPermissionLayout.setVisibility(View.GONE);
					featureNoUseLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/** Adds the app's icon; an app that is no longer installed adds none. */
	private void addAppIcon(ArrayList<Drawable> icons, PackageManager pm, String packageName) {
		try {
			icons.add(pm.getApplicationIcon(packageName));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(logTag, "NameNotFoundException");
		}
	}

	/**
	 * Replaces the whole result area with an icon grid of the high-risk and advice entries and
	 * hides the menu items. App icons come first, file icons after them, and the list is cut to
	 * the number that fits.
	 */
	final void showRiskResults() {
		hideMenuItems();
		statusImageLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		badResultContainer.setVisibility(View.GONE);
		showResultRisksLayout.setVisibility(View.VISIBLE);

		ArrayList<Drawable> icons = new ArrayList<Drawable>();
		ArrayList<Drawable> tempIcons = new ArrayList<Drawable>();
		Drawable drawable = null;
		int capacity = calcIconCapacity();
		int number = 0;
		try {
			PackageManager pm = appContext.getPackageManager();
			// number = min(capacity, highVul + risk entries). Example: capacity 5 with 3 + 4
			// entries gives 5.
			number = highVulList.size() + riskAppList.size() > capacity ? capacity :highVulList.size() + riskAppList.size();
			for (int i = 0; i < highVulList.size(); i++) {
				if (((VirusAppInfo)highVulList.get(i)).getAppName() != null) {
					addAppIcon(icons, pm, ((VirusAppInfo)highVulList.get(i)).getPackageName());
				} else {
					drawable = getResources().getDrawable(R.drawable.icon_sd_card);
					tempIcons.add(drawable);
				}
			}
			for (int i = 0; i < riskAppList.size(); i++) {
				if (((VirusAppInfo)riskAppList.get(i)).getAppName() != null) {
					addAppIcon(icons, pm, ((VirusAppInfo)riskAppList.get(i)).getPackageName());
				} else {
					drawable = getResources().getDrawable(R.drawable.icon_sd_card);
					tempIcons.add(drawable);
				}
			}
			// File icons go after the app icons
			for (int j = 0; j < tempIcons.size(); j++) {
				icons.add(tempIcons.get(j));
			}
			tempIcons.clear();
			// The k < icons.size() guard is needed because addAppIcon skips uninstalled apps, so
			// icons can be shorter than number.
			for (int k = 0; k < number && k < icons.size(); k++) {
				tempIcons.add(icons.get(k));
			}
		} catch (Exception e) {
			Log.e(logTag, "NameNotFoundException");
		}
		AppIconAdapter adapter = new AppIconAdapter(tempIcons, appContext);
		riskIconsGrid.setAdapter(adapter);
		riskIconsLayout.getViewTreeObserver().addOnPreDrawListener(new RiskIconsPreDrawListener(this));

		// The heading counts all entries, not only the icons shown; the checked-items text set by
		// updateView is reused.
		scanResultRisksText.setText(DisplayUtil.getPluralString(this, R.string.apps_need_attention_singular,
				R.string.apps_need_attention_non_singular, highVulList.size() + riskAppList.size()));
		checkRiskFilesText.setText(checkedText);
	}

	/**
	 * (width units - 2 * padding) / (padding + icon height), with integer division. Example: 360
	 * units, padding 16 and icon 48 give 328 / 64 = 5 icons.
	 */
	private int calcIconCapacity() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int dpWidth = dpToPx(appContext, width);
		// Calculate the number of icons the screen can hold
		return (dpWidth - getResources().getInteger(R.integer.scanning_result_padding) * 2)
				/ (getResources().getInteger(R.integer.scanning_result_padding) + getResources()
						.getInteger(R.integer.advice_icon_height));
	}

	/**
	 * Does nothing until onPrepareOptionsMenu has stored the menu.
	 */
	private void hideMenuItems() {
		if(optionsMenu != null) {
			for(int i = 0; i < optionsMenu.size(); i++)  {
				optionsMenu.getItem(i).setVisible(false);
				optionsMenu.getItem(i).setEnabled(false);
			}
		}
	}

    /**
     * Re-enables every item except the account item, which keeps whatever state the menu helper
     * gave it.
     */
    private void showMenuItems() {
        if (optionsMenu != null) {
            for (int i = 0; i < optionsMenu.size(); i++) {
                if (optionsMenu.getItem(i).getItemId() != R.id.item_fbaccount) {
                    optionsMenu.getItem(i).setVisible(true);
                    optionsMenu.getItem(i).setEnabled(true);
                }
            }
        }
	}

	// Risk files are shown together with the apps of the matching list.
	private void mergeLists() {
		// Files are appended after the apps, so apps stay first in each list.
		addAllItems(scanResultList, riskFileList);
		addAllItems(riskAppList, adviceList);
		addAllItems(privacyRiskList, riskFileAdviceList);
		addAllItems(highVulList, highVulFileList);
	}
	
	/**
	 * Set by onPackageRemoved and read by the premium branch of updateView; it is never reset
	 * while this activity lives.
	 */
	private boolean packageRemoved = false;
	/**
	 * Registered in onCreate with this activity as listener and unregistered in onDestroy.
	 */
	private PackageMonitor packageMonitor;
	    
    /**
     * Availability, change, add, force-stop and unavailable events need no work here.
     */
    @Override
	public void onPackagesAvailable(String[] packageNames) {
		// do nothing
	}

	@Override
	public void onPackageChanged(String packageName, int replacing, String[] addedPackages) {
		// do nothing
	}

	@Override
	public void onPackageAdded(String packageName, int replacing) {
		// do nothing
	}

	@Override
	public boolean onHandleForceStop(Intent intent, String packageName, int replacing, boolean doit) {
		// do nothing
		return false;
	}

	/**
	 * Removes the package from the visible list, if one exists, and from the malware result table.
	 * The panels are not redrawn here; updateView picks up the change through packageRemoved.
	 */
	@Override
	public void onPackageRemoved(String packageName, int replacing) {
		SysLog.debug("onPackageRemoved: " + packageName + ", reason: " + replacing);
		if (listAdapter != null) {
			listAdapter.removePackage(packageName);
		}
		packageRemoved = true;
		
		ScanResultDb.getInstance(appContext).deleteRecord(packageName);
	}


	@Override
	public void onPackagesUnavailable(String[] packageNames) {
		// do nothing
	}

	/**
	 * After the removal screen succeeds, drops the first risk file (type 2) whose path matches the
	 * returned "KEY_FILE_PATH", deletes its malware record, refreshes the scan cache and redraws
	 * the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REMOVE_UNSAFE_APP && resultCode == RESULT_OK) {
			String removedFile = data.getStringExtra("KEY_FILE_PATH");
			for (int i = 0; i < scanResultList.size(); i++) {
				// type 2: risk file
				if (((VirusAppInfo) scanResultList.get(i)).getFilePath().equals(removedFile)
						&& ((VirusAppInfo) scanResultList.get(i)).getType() == 2) {
					// The loop breaks right after removal, so the shifted indexes are never
					// visited and at most one entry is removed.
					scanResultList.remove(i);
					ScanResultDb malwareDb = ScanResultDb.getInstance(appContext);
					malwareDb.deleteRecord(removedFile);
					ScanCacheUtils.refresh();
					listAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Opens the advice screen with no extras, or the update screen with the upgradable apps; any
	 * other view id is ignored.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_advice_uninstall:
			startActivity(new Intent(ScanningResultActivity.this, AdviceUninstallResult.class));
			break;
		case R.id.ll_update_uninstall:
			Intent in = new Intent(ScanningResultActivity.this, UpdateAppResult.class);
			Bundle mBundle = new Bundle();
			// The update screen reads this list under the key "Update App"; its entries must be
			// Parcelable.
			mBundle.putParcelableArrayList("Update App", (ArrayList)updateAppList);
			in.putExtras(mBundle);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws with the new configuration, so the icon capacity is recomputed for the new screen
	 * width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateView();
		Log.d(logTag, "on Configuration Changed");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets up the action bar and layout, reads the intent flags and the stored threat count, and
	 * registers the package monitor. scanType must be read before initViews, and views and lists
	 * exist only after initViews returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable d=ThemeManager.getInstance(getApplicationContext()).getDrawable("ico_action_bar_tball.png"); 
	      
		getSupportActionBar().setIcon(d);

		getSupportActionBar().setTitle(R.string.device_scan_results);
		DisplayUtil.setupActionBar(this);

		AnalyticsTracker.attach(this);
		setContentView(R.layout.scanning_result);

		Intent intent = this.getIntent();
		// This stored value decides whether onResume's refresh loads the tables at all.
		threatCount =AppSettings.getThreatCount();
		isInterrupted = intent.getBooleanExtra("is_cancel", false);
		isErrorStopped = intent.getBooleanExtra("is_error_stopped", false);
		AppSettings.setResultViewCount(AppSettings.getResultViewCount() + 1);

		// Restores the grid-mode flag so a recreated activity goes back to the icon grid.
		if (savedInstanceState != null) {
			buyActivated = savedInstanceState.getBoolean("is_buy_activate");
		}
		packageMonitor = new PackageMonitor();
		packageMonitor.register(this, false, this);

		scanType = AppSettings.getScanType();
		initViews();

		optionsMenuHelper = new MenuHelper(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main_page_menu, menu);
		return true;
	}

	/**
	 * Unregisters the package monitor and drops the view and list references. The static
	 * riskAppList is cleared instead of nulled, so getRiskApps returns an empty list afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "On destory");
		if (packageMonitor != null) {
			packageMonitor.unregister();
		}
		if (adviceIconsGrid != null) {
			adviceIconsGrid = null;
		}
		if (mustUninstallList != null) {
			mustUninstallList = null;
		}
		if (scanResultList != null) {
			scanResultList = null;
		}
		if (riskAppList != null) {
			riskAppList.clear();
		}
		if (privacyRiskList != null) {
			privacyRiskList = null;
		}
		if (highVulList != null) {
			highVulList = null;
		}
		if (updateAppList != null) {
			updateAppList = null;
		}
		if (riskFileList != null) {
			riskFileList = null;
		}
		if (adviceList != null) {
			adviceList = null;
		}
		if (riskFileAdviceList != null) {
			riskFileAdviceList = null;
		}
		if (highVulFileList != null) {
			highVulFileList = null;
		}
	}

	/**
	 * Back finishes the activity, and the key still goes on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();  
		}  
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Home finishes the activity, but the item is still passed to the menu helper and then to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		Log.d(logTag, "onOptionsItemSelected" + String.valueOf(itemId));

		if (itemId == android.R.id.home) {
			finish();
		}

		return (optionsMenuHelper.onItemSelected(itemId)) || super.onOptionsItemSelected(item);
	}

	/**
	 * Keeps the menu so hideMenuItems and showMenuItems can change it later.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		optionsMenu = menu;
		optionsMenuHelper.onPrepareMenu(menu);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Order matters: the lists are reloaded first, then updateView recounts and redraws from them,
	 * and only then is the result notification cleared.
	 */
	@Override
	protected void onResume() {
		unregisterListeners(true);
		Log.d(logTag, "on Resume");
		updateView();
		clearNotificationState();
		super.onResume();
	}

	/**
	 * Saves the grid-mode flag; onCreate reads it back under the same key.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("is_buy_activate", buyActivated);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}
	
	
}
