/*
 * Turns scan status messages into updates on ScanningActivity. The handler switches on msg.what
 * and writes to the activity's views and flags. For the two stop messages it detaches the activity
 * from the shared ScanAgent and clears both the activity's flag and the static running flag.
 */
package com.pelsavio.tmmssuite.consumer.scanner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;

@SuppressLint("HandlerLeak")
class ScanHandler extends Handler {

	final ScanningActivity activity;

	ScanHandler(final ScanningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The agent is fetched lazily because both stop cases below call detachActivity on this
		// static field.
		if (ScanningActivity.scanAgent == null) {
			ScanningActivity.scanAgent = ScanAgent.getInstance();
		}

		Log.d(ScanningActivity.TAG, "handle msg : " + msg.what);

		switch (msg.what) {
		// Resets the display to zero: both counters show 0, the bar is at 0, and the scan count is
		// formatted from totalCount.
		case -1:
			activity.statusText.setText(R.string.scan_initializing);
			activity.setTextSafely(activity.scanCountText, String.format(activity.scanningFormat, activity.totalCount));
			activity.progressBar.setMainProgress(0);
			activity.threatCountText.setText("0");
			activity.fileCountText.setText("0");
			break;
		case 2:
			activity.onScanStarted();
			activity.showProgressUi();
			activity.scanStarted = true;
			break;
		case 3:
			ScanningActivity.scanAgent.detachActivity(activity);
			activity.resetUi();
			activity.isScanning = false;
			ScanningActivity.scanRunning = false;
			activity.scanStopped = true;
			if (activity.finishRequested) {
				activity.finish();
			}
			break;
		// Performs the same teardown as the case above, plus a long toast and errorStopped. It
		// ignores finishRequested, so the activity stays open.
		case 4:
			Toast.makeText(activity.getApplicationContext(), R.string.privacy_error_stop, Toast.LENGTH_LONG).show();
			ScanningActivity.scanAgent.detachActivity(activity);
			activity.errorStopped = true;
			activity.resetUi();
			activity.isScanning = false;
			ScanningActivity.scanRunning = false;
			activity.scanStopped = true;
			break;
		default:
			break;
		}
	}
}
