/*
 * Approval screen fed by the scan history query. A HistoryApprovalAdapter lists the rows. Adding a
 * row reads its package, name, leak bits, risk level, file path and type from a cursor returned by
 * ApprovalQuery.queryAll. An APP row is stored with its installed version details, while every
 * other row is stored as a package; a row that is added then has its file's risk level in the Mars
 * database reset to 0.
 */
package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalDatabase;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalQuery;
import com.pelsavio.tmmssuite.antimalware.mars.MarsDatabase;
import com.pelsavio.tmmssuite.antimalware.ui.InfoSource;

public class PrivacyAddHistoryApprovalActivity extends
		PrivacyAddApprovalActivity {
	HistoryApprovalAdapter adapter = null;

	private boolean addApprovalFromCursor(Cursor cursor) {
		
		String packageName = cursor.getString(cursor
				.getColumnIndex("PackageName"));
		String name = cursor.getString(cursor
				.getColumnIndex("AppName"));
		String leakBits = cursor.getString(cursor
				.getColumnIndex("MarsLeak"));
		int rating = cursor.getInt(cursor
				.getColumnIndex("MarsPrivacyRiskLevel"));
		String filePath = cursor.getString(cursor
				.getColumnIndex("fileLocate"));
		String strType = cursor.getString(cursor
				.getColumnIndex("Type"));

		// An unknown or null Type string makes valueOf throw, so the row falls back to NONE and is
		// stored as a package.
		InfoSource source;
		try {
			source = InfoSource.valueOf(strType);
		} catch (Exception e) {
			source = InfoSource.NONE;
		}

		if (source == InfoSource.APP) {
			PackageManager pm = getPackageManager();
			PackageInfo info = null;
			try {
				// If the app is no longer installed the lookup throws, and the row is skipped with
				// false before either database is touched.
				info = pm.getPackageInfo(packageName, 0);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			ApprovalDatabase.getInstance(PrivacyAddHistoryApprovalActivity.this)
					.addApprovedApp(packageName, info.versionCode, info.versionName, name, filePath,
							leakBits, rating);
		} else {
			ApprovalDatabase.getInstance(PrivacyAddHistoryApprovalActivity.this)
					.addApprovedPackage(packageName, name, filePath, leakBits, rating);
		}
		MarsDatabase.getInstance(getApplicationContext()).updateRiskLevel(filePath, 0);
		return true;
	}
	
    @Override
	protected boolean addItem(int index) {
		
		boolean success = false;

		// A new cursor is queried on each call, and index is taken as a position in that queryAll
		// result.
		Cursor cursor = ApprovalQuery.getInstance(
				getApplicationContext()).queryAll();
		if (cursor != null) {
			
			cursor.moveToPosition(index);
			success = addApprovalFromCursor(cursor);
			cursor.close();
		}
		return success;
    }
	
    @Override
	protected boolean addAll() {
    	
		boolean success = false;

		Cursor cursor = ApprovalQuery.getInstance(
				getApplicationContext()).queryAll();
		if (cursor != null) {
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				
				boolean bAdd = addApprovalFromCursor(cursor);
				// success stays true once any row has been added, so the result is true if at
				// least one row succeeded. For example, rows that fail, succeed and fail return
				// true; all failing, or an empty cursor, returns false.
				if (!success) success = bAdd;
				cursor.moveToNext();
			}
			cursor.close();
		}
		return success;
	}
	
    @Override
    protected int getItemCount() {
    	
    	// The count comes from the adapter, which is created in onCreate only after super.onCreate
    	// returns.
    	return adapter.getCount();
    }
    
    @Override
    protected void reloadData() {
    	
		// Refreshing is left to the adapter. The base class calls this on every resume.
		adapter.reload();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter also serves as the list's click and long-click listener.
		adapter = new HistoryApprovalAdapter(PrivacyAddHistoryApprovalActivity.this,
				this, R.layout.privacy_add_approved_list_item);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(adapter);
		getListView().setOnItemLongClickListener(adapter);
	}
}
