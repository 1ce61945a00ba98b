/*
 * Shows one scan-log or update-log entry passed in the launching intent's extras, and lets the
 * user delete it from the action bar. onCreate fills the detail views from the extras and picks
 * which rows to hide by the logcategory value. The stored logIndex and logCategory are later used
 * by onOptionsItemSelected to delete from the matching table, and by onStart to pick the analytics
 * screen name. With no extras, logIndex stays -1, logCategory stays null and the views keep their
 * layout defaults.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ScanLogDb;
import com.pelsavio.tmmssuite.antimalware.db.UpdateLogDb;
import com.pelsavio.tmmssuite.antimalware.scan.DataOperator;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class LogDetail extends BaseSherlockFragmentActivity {
	private static final String TAG = LogTag.tagFor(LogDetail.class);
	private String logCategory;
	/**
	 * Read from loginstalltype for scan logs only. A value of 1 selects the app-name display; any
	 * other value selects the file-location display.
	 */
	int installType = 0;

	/**
	 * Row index passed to the log table's delete call. It stays -1 until the extras set it.
	 */
	private int logIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.init(this);
		setContentView(R.layout.threat_scan_log_detail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable icon = CoBrandingManager.getInstance(getApplicationContext())
				.getDrawable("ico_action_bar_tball.png");
		getSupportActionBar().setIcon(icon);
		
		getSupportActionBar().setTitle(R.string.details);

		NotificationHelper.register(LogDetail.this);
		Bundle x = getIntent().getExtras();
		/* The intent getExtra may be null. */
		if (x != null) {
			String strLogType = x.getString("logtype");
			String strLogResult = x.getString("logresult");
			String strLogTime = x.getString("logtime");
			logIndex = x.getInt("logindex");
			logCategory = x.getString("logcategory");

			TextView logTypes = (TextView) findViewById(R.id.logtypes);
			TextView tvThreatType = (TextView) findViewById(R.id.tv_threat_type);
			TextView tvThreatName = (TextView) findViewById(R.id.tv_threat_log_detail_threat_name);
			TextView tvAppLabel = (TextView) findViewById(R.id.tv_history_app_name);
			TextView tvAppContent = (TextView) findViewById(R.id.tv_history_app_name_content);
			TextView tvStatusContent = (TextView) findViewById(R.id.tv_scan_history_status_content);
			TextView logType = (TextView) findViewById(R.id.logtype);
			TextView logTime = (TextView) findViewById(R.id.log_time);

			// Update logs hide the threat, app-name and divider rows and put the raw result text
			// in the status row.
			if (logCategory.equalsIgnoreCase("updatelog")) {
				logTypes.setText(R.string.updatetype);
				findViewById(R.id.ll_threat).setVisibility(View.GONE);
				findViewById(R.id.ll_app_name).setVisibility(View.GONE);
				findViewById(R.id.iv_log_detail_divider).setVisibility(View.GONE);
				tvStatusContent.setText(strLogResult);
			} 
			else if (logCategory.equalsIgnoreCase("scanlog")) {
				logTypes.setText(R.string.scantype);
			    installType = x.getInt("loginstalltype");
			    findViewById(R.id.ll_threat_log_detail_status).setVisibility(View.GONE);
			    if (strLogResult != null){
					String temp[] = strLogResult.split("\\|");
					// A result that does not split into exactly two parts leaves the threat and
					// app rows unchanged.
					if (temp.length == 2){
						String threatName = temp[0].trim();
						//threatName looks like <threatname>,<threattype>
						String threatItems[] = temp[0].split(",");
						// With no comma, the trimmed threat part becomes the name and no type text
						// is set. Any type other than FAKE, compared ignoring case, shows the
						// adware text.
						if (threatItems.length > 1) {
							threatName = threatItems[0].trim();
							if (threatItems[1].trim().equalsIgnoreCase("FAKE")) {
								tvThreatType.setText(R.string.fake_app_title);
							}
							else {
								tvThreatType.setText(R.string.adware);
							}
						}
						
						tvThreatName.setText(threatName);
						if (installType == 1) {
						    tvAppLabel.setText(R.string.threat_scan_history_app_name);
						    tvAppContent.setText(temp[1]);
						    // The clean-tool label is shown only when DataOperator has a map entry
						    // for this threat name.
						    findViewById(R.id.tv_clean_tool_label).setVisibility(DataOperator.getMapEntry(threatName) != null ? View.VISIBLE : View.GONE);
						}
						else {
							tvAppLabel.setText(R.string.threat_scan_history_file_location);
							tvAppContent.setText(temp[1]);
						}
					}
				}
			    
			}
			logType.setText(strLogType);
			logTime.setText(strLogTime);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDlg = null;
		switch (id) {
		// Id 263 builds an indeterminate progress dialog that cannot be cancelled. Any other id
		// returns null.
		case 263:
			progressDlg = new ProgressDialog(this);
			progressDlg.setMessage(getString(R.string.wait_deleting));
			progressDlg.setIndeterminate(true);
			progressDlg.setCancelable(false);
			break;
		}

		return progressDlg;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {  
		// Delete and cancel sit under one submenu whose own item is always shown as the delete
		// icon. Their ids, 10 and 12, are matched in onOptionsItemSelected.
		SubMenu subMenu1 = menu.addSubMenu(R.string.delete);
		subMenu1.add(0, 10, 0, R.string.delete);  
		subMenu1.add(0, 12, 0, R.string.cancel);
		MenuItem mi = subMenu1.getItem();
		mi.setIcon(R.drawable.btn_action_delete)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;  
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean hs = true;
	    
	    int mid = item.getItemId();
		Log.d(TAG, "onOptionsItemSelected" + String.valueOf(mid));
		
		if (item.getItemId() == android.R.id.home) {
			finish();
			return hs;
		}
		if (item.getItemId() == 10) {  
			// The table is chosen by logCategory. Anything other than updatelog, null included,
			// deletes from the scan log.
			if ("updatelog".equalsIgnoreCase(logCategory)) {
				UpdateLogDb.delete(getApplicationContext(),
					logIndex);
			} else {
				ScanLogDb.delete(getApplicationContext(), logIndex);
			}
			
		   finish();
	       return hs;  
	    }  
		
		if (item.getItemId() == 12) {  
		       finish();  
		       return hs;  
		    }  
		
		
		hs = super.onOptionsItemSelected(item);
		return hs;
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {  
	    return super.onPrepareOptionsMenu(menu);  
	} 
	

	@Override
	protected void onStart() {
		super.onStart();
		// A null category is also reported as the scan-log screen.
		if ("updatelog".equalsIgnoreCase(logCategory)) {
			AnalyticsTracker.sendScreen("LogDetailUpdate");
		} else {
			AnalyticsTracker.sendScreen("LogDetailScan");
		}
	}
	
	@Override
	public void onStop() {
		
		super.onStop();

	}
}
