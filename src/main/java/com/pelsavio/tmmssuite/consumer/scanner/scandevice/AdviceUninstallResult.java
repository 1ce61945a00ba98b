/*
 * Lists the risky apps from the last scan so the user can approve or quarantine several at once,
 * or open one for details. onCreate copies ScanningResultActivity's risk list into virusAppList,
 * which feeds UninstallAppAdapter. The approve handler, a successful detail result and the
 * package-removal callback each take entries away and refresh the scan cache. The select-all
 * checkbox and the adapter's selection are kept in step in both directions. The screen closes
 * itself whenever it finds the list empty after an approve or uninstall click, or on resume.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.appmanager.SelectionListener;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.appmanager.util.PackageMonitorCallback;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.filter.MalwareNameFilter;
import com.pelsavio.tmmssuite.antimalware.privacy.PrivacyVulDb;
import com.pelsavio.tmmssuite.antimalware.scan.ScanCacheUtils;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.theme.ThemeManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.ArrayList;

public class AdviceUninstallResult extends BaseSherlockFragmentActivity  
												implements SelectionListener , PackageMonitorCallback {
	
	private static final String TAG = LogTag.tagFor(AdviceUninstallResult.class);
	CheckBox selectAllCheckBox = null;
	private Button uninstallButton = null;
	private Button approveButton = null;
	private ListView uninstallListView = null;
	/**
	 * Lets the anonymous listeners below reach the activity as a Context.
	 */
	final Context activityContext = this;
	/**
	 * Sent as KEY_HISTORY_POS with each detail intent; nothing in this class assigns it, so it
	 * holds 0.
	 */
	int pendingPosition; 

	UninstallAppAdapter appAdapter = null;
	/**
	 * Given to the adapter when it is created; the handlers remove entries from it and then call
	 * notifyDataSetChanged.
	 */
	ArrayList virusAppList = null;	
	private PackageMonitor packageMonitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable tball = ThemeManager.getInstance(this.getApplicationContext()).getDrawable(
				"ico_action_bar_tball.png");
		getSupportActionBar().setIcon(tball);
		getSupportActionBar().setTitle(R.string.advice_scan_results_title);
		DisplayUtil.setupActivity(this);
		AnalyticsTracker.initTracker(this);
		setContentView(R.layout.advice_uninstall_app);
		
		// A new list is filled so that removing entries here leaves the collection returned by
		// getRiskApps unchanged.
		virusAppList = new ArrayList();
		virusAppList.addAll(ScanningResultActivity.getRiskApps());
		
		Log.d(TAG, "List size:" + virusAppList.size());
		
		packageMonitor = new PackageMonitor();
		// While registered, the monitor reports uninstalls to onPackageRemoved; onDestroy
		// unregisters it.
		packageMonitor.register(this.activityContext, false, this);
		
		initViews();

	}	
	
	private void initViews() {
		
		selectAllCheckBox = (CheckBox) this.findViewById(R.id.checkbox_select_all_apks);
		uninstallButton = (Button) this.findViewById(R.id.advice_uninstall);
		approveButton = (Button) this.findViewById(R.id.advice_approve);
		uninstallListView = (ListView) this.findViewById(R.id.listview_uninstall);
		
		appAdapter = new UninstallAppAdapter(virusAppList, this);
		// The activity listens for selection changes so that onSelectionChanged can update the
		// select-all box.
		appAdapter.setSelectionListener(this);	
		uninstallListView.setAdapter(appAdapter);
		
		selectAllCheckBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if( ((CheckBox) view).isChecked() == true) {
					appAdapter.selectAll();
				} else {
					appAdapter.deselectAll();
				}	
			}
		});
		
		uninstallListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked row's VirusAppInfo is read from the view's R.id.tag_second tag
				// rather than looked up by position.
				VirusAppInfo app =((VirusAppInfo) view.getTag(R.id.tag_second));
				
				Log.d(TAG, "List item clicked:" + position + "  " + app.packageName);
			
				Intent intent = new Intent();
				intent.setClass(activityContext,
						AppScanDetailActivity.class);
				intent.putExtra(ScanningResultActivity.KEY_ADVICE,
						ScanningResultActivity.ADVICE_ACTIVITY);
				intent.putExtra("KEY_HISTORY_POS",
						pendingPosition);

				intent.putExtra("KEY_APP_NAME",
						app.appName);
				intent.putExtra(ScanningResultActivity.KEY_APP_VERSION,
						app.appVersion);
				intent.putExtra("KEY_FILE_PATH",
						app.filePath);					
				intent.putExtra("KEY_PACKAGE_NAME", app.packageName);
											
				intent.putExtra("KEY_VIRUS_NAME",
						app.virusName != null ? app.virusName : ""); 
				intent.putExtra("KEY_LEAK_BITS",
						app.virusName != null ? app.virusName : "");
				
				intent.putExtra("KEY_VIRUS_TYPE",app.virusType != null ? app.virusType : "");
				// The lists are sent only when virusType contains the matching marker, otherwise
				// an empty string. indexOf is case-sensitive, so "HIGH_VULNERABILITY" does not
				// match the "Vulnerability" test below.
				intent.putExtra("KEY_HIGH_VUL_LIST",	app.virusType != null && app.virusType.indexOf("HIGH_VULNERABILITY") != -1 ? app.virusName : "");
				intent.putExtra("KEY_VUL_BITS",app.virusType != null && app.virusType.indexOf("Vulnerability") != -1 ? app.virusName : "");
				intent.putExtra("KEY_TYPE", 1);
				// KEY_FLAG is "apk" only when the file path ends in .apk.
				intent.putExtra("KEY_FLAG", app.filePath.endsWith(".apk") ? "apk" : "");
				
				// Request code 2 is the one onActivityResult acts on.
				startActivityForResult(intent, 2);
				
			}			
		});
		
		approveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Each checked app is approved in the scan cache and dropped from the list, and
				// the cache is refreshed once after the loop.
				ArrayList<VirusAppInfo> approveAppList = appAdapter.getCheckedApps();
				// Approve the checked apps.
				for(int index = 0; index < approveAppList.size(); index ++ ) {
					VirusAppInfo app = approveAppList.get(index);	
					ScanCacheUtils.approvePackage(app.packageName);
					virusAppList.remove(app);
				}
				
				ScanCacheUtils.refreshResults();
					
				appAdapter.notifyDataSetChanged();
				selectAllCheckBox.setChecked(true);
				
				// When no app is left the screen closes; otherwise RESULT_OK is set for the
				// caller.
				if(virusAppList.size() == 0) {
					finish();
					return;
				}
				
				setResult(RESULT_OK);
			}
		});
		
		uninstallButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ArrayList<VirusAppInfo> forcedRemoveAppList = appAdapter.getCheckedApps();
				Log.d(TAG, "forcedRemoveAppList size:" + forcedRemoveAppList.size());
				Log.d(TAG, "virusAppList size:" + virusAppList.size());
				// Send each checked app to quarantine.
				for(int index = 0; index < forcedRemoveAppList.size(); index ++ ) {
					VirusAppInfo app = forcedRemoveAppList.get(index);	
					
					// For zip threats, the ZIP scan result for the file is also removed before the
					// quarantine dialog starts.
					if(MalwareNameFilter.matchesZipThreat(app.virusName)) {
						ScanCacheUtils.removeScanResult(app.filePath, ScannerConst.FLAG_ZIP);
					} 
					
					// These values are passed to the dialog only; the list item keeps its own
					// values.
					String virusType = "Threat";
					String virusName = app.virusName + ";";
					
					Intent isRemoved = QuarantineApkDialogActivity.createIntent(activityContext, app.filePath, virusName, virusType, app.packageName, true, false, true);
					isRemoved.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					// One dialog start per checked app; CLEAR_TOP with SINGLE_TOP hands later
					// intents to an existing dialog instance at the top of its task instead of
					// stacking new ones.
					activityContext.startActivity(isRemoved);
				}
				
				// This handler removes nothing from virusAppList itself; the adapter learns of
				// uninstalls through onPackageRemoved.
				if(virusAppList.size() == 0) {
					finish();
					return;
				}
				
				appAdapter.notifyDataSetChanged();
				selectAllCheckBox.setChecked(true);

				setResult(RESULT_OK);				
			}
		});
	}
	
	private void uninstallPackage(String packageName) {
		Uri packageUri = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
				packageUri);		
		startActivity(uninstallIntent);
		Log.d(TAG, "package Name:" + packageName);

	}
	
	/**
	 * Only package removal is acted on; the other monitor callbacks do nothing, and force-stop
	 * handling returns false.
	 */
	@Override
	public void onPackageAdded(final String pkgName, int progress) {}

	@Override
	public boolean onHandleForceStop(final Intent intent, final String pkgName, final int progress, final boolean value) { return false;}

	@Override
	public void onPackagesAvailable(final String[] pkgList) {}

	@Override
	public void onPackageChanged(final String s, final int res, final String[] componentList) {}
	@Override
	public void onPackagesUnavailable(final String[] pkgList) {}
	
	@Override
	public void onSelectionChanged() {
		// Select-all stays checked only while every row is checked; an empty list (0 of 0) counts
		// as all checked.
		if(appAdapter.getCount() == appAdapter.getCheckedCount()) {
			selectAllCheckBox.setChecked(true);
		} else {
			selectAllCheckBox.setChecked(false);
		}	
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only a RESULT_OK from the detail screen started with request code 2 removes an entry.
		if(requestCode != 2 || resultCode != RESULT_OK) {
			return;
		}
		
		String appPath = intent.getStringExtra("KEY_FILE_PATH");
		
		// The first entry whose getHash() equals the returned KEY_FILE_PATH is removed, and the
		// method returns at once, so any later match stays.
		for(int index = 0; index < virusAppList.size(); index ++ ) {
			VirusAppInfo app = (VirusAppInfo)virusAppList.get(index);
			if(app.getHash().equals(appPath)){
				virusAppList.remove(index);
				ScanCacheUtils.refreshResults();
				appAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public void onPackageRemoved(String packageName, int retCode) {
		
		SysLog.debug("Result onPackageRemoved: "+ packageName + ", reason: " + retCode );
		
		// The adapter drops the package's row; if that leaves it empty, onResume closes the screen
		// the next time it resumes.
		appAdapter.removePackage(packageName);
		
		// Remove vulnerability and privacy info
		PrivacyVulDb privacyDb = PrivacyVulDb.getInstance(activityContext);
		privacyDb.deletePackage(packageName);
		ScanCacheUtils.refreshResults();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops monitor callbacks into the destroyed activity.
		if (this.packageMonitor != null) {
			this.packageMonitor.unregister();
		}
		
		if (uninstallListView != null) {
			uninstallListView = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when it comes back with no rows, for example after the last app was
        // removed while another activity was in front.
        if(this.appAdapter.getCount() == 0) {
        	 this.finish();
        }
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

}
