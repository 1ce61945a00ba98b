package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.settings.ScanSettings;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

/**
 * The threat scanner screen: scan settings, pattern update and history pages, one below the
 * other. The pages look their views up through this activity. refresh() shows the real-time scan
 * state as the subtitle. An intent extra "start_update" true sets startUpdateOnOpen, so the
 * update page starts an update as soon as it is shown.
 */
public class ThreatScannerMain extends BaseSherlockFragmentActivity implements Refreshable {
	public static boolean startUpdateOnOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startUpdateOnOpen = getIntent().getBooleanExtra("start_update", false);
		setContentView(R.layout.threat_scanner_main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.threat_scanner);
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_threat_scan, new ScanFragment());
			transaction.add(R.id.fl_threat_update, new UpdateFragment());
			transaction.add(R.id.fl_threat_history, new HistoryFragment());
			transaction.commit();
		}
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		startUpdateOnOpen = false;
	}

	@Override
	public void refresh() {
		boolean rtScan = (Boolean) ScanSettings.getInstance().get(ScanSettings.KEY_RT_SCAN);
		getSupportActionBar().setSubtitle(rtScan ? R.string.enabled : R.string.disabled);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
