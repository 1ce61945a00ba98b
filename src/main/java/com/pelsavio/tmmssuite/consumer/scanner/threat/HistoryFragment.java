/*
 * Shows how many scan-log and update-log rows are stored, and sends taps on either row to a click
 * listener built with this fragment. Views are looked up in onActivityCreated, once the activity
 * holds the inflated threat_log layout. The counts are recomputed on every onResume, so they stay
 * current when the user comes back from another screen. The instance is kept across configuration
 * changes, but its view fields are reassigned each time the activity is recreated.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ScanLogDb;
import com.pelsavio.tmmssuite.antimalware.db.UpdateLogDb;

public class HistoryFragment extends SherlockFragment {

	private TextView scanLogNumberView = null;
	private TextView updateNumberView = null;
    private LinearLayout scanHistoryLayout = null;
    private LinearLayout updateHistoryLayout = null;
    
    private void initViews() {
        scanHistoryLayout = (LinearLayout) getActivity().findViewById(R.id.ll_scan_history);
        updateHistoryLayout = (LinearLayout) getActivity().findViewById(R.id.ll_update_history);
        scanLogNumberView=(TextView)getActivity().findViewById(R.id.tv_scan_log_number);
        updateNumberView=(TextView)getActivity().findViewById(R.id.tv_update_number);
        scanHistoryLayout.setOnClickListener(new ScanHistoryClickListener(this));
        updateHistoryLayout.setOnClickListener(new UpdateHistoryClickListener(this));
    }
    
    /**
     * Both tables are queried in full only to count their rows.
     */
    private void refreshCounts() {
		Cursor scanLogCursor = ScanLogDb.queryAll(getActivity().getApplicationContext());
		Cursor updateLogCursor = UpdateLogDb.queryAll(getActivity().getApplicationContext());
		
		// A null cursor from either query counts as zero rows, so an unavailable log shows 0.
		int scanLogCount = scanLogCursor == null ? 0 : scanLogCursor.getCount();
		int updateLogCount = updateLogCursor == null ? 0 : updateLogCursor.getCount();
		scanLogNumberView.setText(Integer.toString(scanLogCount));
		updateNumberView.setText(Integer.toString(updateLogCount));
		
		// Both cursors are closed once their counts are read. The isClosed checks skip a cursor
		// that is already closed.
		if (scanLogCursor != null && !scanLogCursor.isClosed()) { 
			scanLogCursor.close();
		}
		
		if (updateLogCursor != null && !updateLogCursor.isClosed()) {
			updateLogCursor.close();
		}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object across configuration changes, while onActivityCreated still
        // rebinds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.threat_log, container, false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshCounts();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
}
