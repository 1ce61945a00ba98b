/*
 * Approval screen that lists installed apps. loadInstalledPackages fills two parallel lists,
 * display maps for the adapter and the matching PackageInfo objects, so one list position selects
 * both. Approving an app stores its version data plus any leak bits and risk level found in its
 * Mars scan task. It then resets that file's risk level in the Mars database to 0.
 */
package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalDatabase;
import com.pelsavio.tmmssuite.antimalware.mars.MarsDatabase;
import com.pelsavio.tmmssuite.antimalware.scan.ScanTaskInfo;
import com.pelsavio.tmmssuite.core.util.PackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PrivacyAddInstalledApprovalActivity extends
		PrivacyAddApprovalActivity {

	private InstalledApprovalAdapter adapter = null;
	/**
	 * Maps holding ItemName and ItemInfo for display. Entry i describes the same app as packages
	 * entry i.
	 */
	private List items = null;
	/**
	 * PackageInfo objects kept in the same order as items.
	 */
	private List packages = null;
	
	private void addApprovalFromPackage(PackageInfo info) {
		
		String name = info.applicationInfo.loadLabel(getPackageManager()).toString();	
		
		// Defaults used when no scan task exists for the package: rating 0 and empty leak bits.
		int rating = 0;
		String leakBits = "";		
		ScanTaskInfo task = MarsDatabase.getInstance(
				PrivacyAddInstalledApprovalActivity.this).findScanTask(info.packageName);
		if (task != null) {
			leakBits = task.marsResult.leakBits;
			rating = task.marsResult.riskLevel;
		}
		
		ApprovalDatabase.getInstance(PrivacyAddInstalledApprovalActivity.this).addApprovedApp(
				info.packageName, info.versionCode, info.versionName, name,
				info.applicationInfo.sourceDir, leakBits, rating);
		MarsDatabase.getInstance(getApplicationContext()).updateRiskLevel(info.applicationInfo.sourceDir, 0);		
	}
	
	private void loadInstalledPackages() {

		PackageManager pm = getPackageManager();

		// Both lists are cleared together so their positions stay aligned after reloading.
		items.clear();
		packages.clear();

		List<String> list = PackageUtil.getInstalledPackageNames(this, false);
		if(list != null) {
		
			// Sorting happens before loading, so both lists follow the comparator's order.
			Collections.sort(list, new InstalledPackageComparator(this));
			for (String packageName : list) {

				PackageInfo info = null;
				try {
					info = pm.getPackageInfo(packageName, 0);
					// An entry goes into both lists or neither. A package whose lookup throws is
					// logged and left out of both.
					if (info != null) {
						CharSequence name = info.applicationInfo.loadLabel(getPackageManager());

						String info1 = info.versionName;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ItemName", name.toString());
						// ItemInfo is the scansversion string directly followed by versionName,
						// e.g. that prefix plus "2.1".
						map.put("ItemInfo", getString(R.string.scansversion)
								+ info1);
						items.add(map);
						packages.add(info);
					}
					
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	

	}

	@Override
	protected boolean addItem(int index) {

		// index is a position in packages, which matches the displayed items only while the two
		// lists stay aligned.
		PackageInfo info = (PackageInfo) packages.get(index);
		addApprovalFromPackage(info);
		return true;
	}

	@Override
	protected boolean addAll() {

		// Every loaded package is approved, and the method always returns true.
		for (Object obj : packages) {

			PackageInfo info = (PackageInfo) obj;
			addApprovalFromPackage(info);
		}
		return true;
	}

	@Override
	protected int getItemCount() {

		return adapter.getCount();
	}

	@Override
	protected void reloadData() {

		loadInstalledPackages();
		// The lists are rebuilt first, then the adapter is told the data changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both lists must exist before loadInstalledPackages runs, because it clears them first.
		items = new ArrayList();
		packages = new ArrayList();
		loadInstalledPackages();

		adapter = new InstalledApprovalAdapter(PrivacyAddInstalledApprovalActivity.this,
				this, items, R.layout.privacy_add_approved_list_item, new String[] {
						"ItemName", "ItemInfo" }, new int[] {
						R.id.tv_item_name, R.id.tv_item_info });
		setListAdapter(adapter);
		getListView().setOnItemClickListener(adapter);
		getListView().setOnItemLongClickListener(adapter);
	}
}
