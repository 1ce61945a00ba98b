package com.pelsavio.tmmssuite.consumer.scanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * Runs a manual device scan through ScanAgent and shows its progress. ScanHandler receives the
 * agent's messages; while the scan runs the counters are refreshed a few times a second. When the
 * scan ends the result screen opens, unless the user left this screen, which stops the scan.
 */
public class ScanningActivity extends BaseSherlockFragmentActivity {
	static final String TAG = LogTag.tagFor(ScanningActivity.class);

	static ScanAgent scanAgent = null;
	/** True from the start of a scan begun here until its end message. */
	static boolean scanRunning = false;
	/** Set by the main screen when the user started the scan by hand. */
	public static boolean manualScan = false;
	/** Set by FirstScanAlert before it opens this screen. */
	public static boolean fromFirstScanAlert = false;
	/** Bit 1 threat scan, bit 2 privacy scan. */
	private static int scanFlags = 1;

	private static final int REFRESH_INTERVAL_MS = 300;

	TextView statusText;
	TextView scanCountText;
	TextView threatCountText;
	TextView fileCountText;
	CircleScanning progressBar;
	private LinearLayout progressLayout;
	String scanningFormat;
	int totalCount = 0;

	boolean scanStarted = false;
	boolean isScanning = false;
	boolean scanStopped = false;
	/** When set, the end message finishes this screen instead of opening the results. */
	boolean finishRequested = false;
	private boolean cancelRequested = false;
	/** Set when the scan ended on its error message: the results then say so. */
	boolean errorStopped = false;

	private ScanHandler handler;

	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refreshCounts();
			if (isScanning) {
				handler.postDelayed(this, REFRESH_INTERVAL_MS);
			}
		}
	};

	public static void setScanFlags(int flags) {
		scanFlags = flags;
	}

	/** Same as setScanFlags: 1 threat scan, 2 privacy scan, 3 both. */
	public static void setScanType(int type) {
		setScanFlags(type);
	}

	void setTextSafely(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	void onScanStarted() {
		totalCount = scanAgent.getTotalCount();
		statusText.setText(R.string.scan_in_progress);
		handler.removeCallbacks(refreshRunnable);
		handler.post(refreshRunnable);
	}

	void showProgressUi() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	/** The scan has ended: shows the last counts, then opens the results unless leaving. */
	void resetUi() {
		handler.removeCallbacks(refreshRunnable);
		refreshCounts();
		AppPreferences.init(getApplicationContext());
		AppPreferences.setFirstScanAlert(true);
		fromFirstScanAlert = false;
		manualScan = false;
		if (!finishRequested) {
			Intent intent = new Intent(this, ScanResultActivity.class);
			intent.putExtra("is_cancel", cancelRequested);
			intent.putExtra("is_error_stopped", errorStopped);
			startActivity(intent);
			finish();
		}
	}

	private void refreshCounts() {
		ScanAgent agent = ScanAgent.getInstance();
		int scanned = agent.getScannedCount();
		totalCount = agent.getTotalCount();
		setTextSafely(scanCountText, String.format(scanningFormat, totalCount));
		threatCountText.setText(Integer.toString(agent.getThreatCount()));
		fileCountText.setText(Integer.toString(scanned));
		progressBar.setMainProgress(totalCount == 0 ? 0 : scanned * 100 / totalCount);
	}

	private void stopScan(boolean leave) {
		finishRequested = leave;
		cancelRequested = true;
		scanAgent.stopScan();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanning);
		getSupportActionBar().setTitle(R.string.device_scan);

		statusText = (TextView) findViewById(R.id.tv_scan_status);
		scanCountText = (TextView) findViewById(R.id.tv_scan_count);
		threatCountText = (TextView) findViewById(R.id.tv_threat_count);
		fileCountText = (TextView) findViewById(R.id.tv_file_count);
		progressLayout = (LinearLayout) findViewById(R.id.ll_scan_progress);
		progressBar = (CircleScanning) findViewById(R.id.scan_progress);
		// CircleScanning leaves its drawing objects to its host.
		progressBar.arcBounds = new RectF();
		progressBar.strokeWidth = getResources().getDimensionPixelSize(R.dimen.scan_circle_stroke_width);
		progressBar.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressBar.backgroundPaint.setStyle(Paint.Style.STROKE);
		progressBar.backgroundPaint.setStrokeWidth(progressBar.strokeWidth);
		progressBar.progressPaint = new Paint(progressBar.backgroundPaint);
		scanningFormat = getString(R.string.scanning_count_format);

		Button cancelButton = (Button) findViewById(R.id.btn_cancel_scan);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isScanning) {
					return;
				}
				new AlertDialog.Builder(ScanningActivity.this)
						.setMessage(R.string.scan_stop_confirm)
						.setOnKeyListener(new ScanKeyListener(ScanningActivity.this))
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								stopScan(false);
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
		});

		handler = new ScanHandler(this);
		scanAgent = ScanAgent.getInstance();
		if (scanAgent.isScanning()) {
			// A scan is already running (e.g. opened from its notification): follow it.
			scanAgent.attachHandler(handler);
			isScanning = true;
			scanStarted = true;
			onScanStarted();
			showProgressUi();
		} else {
			progressLayout.setVisibility(View.INVISIBLE);
			isScanning = scanAgent.startScan(this, scanFlags, handler);
			scanRunning = isScanning;
		}
	}

	@Override
	public void onBackPressed() {
		if (isScanning) {
			// The end message finishes the screen once the agent has let go of it.
			stopScan(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(refreshRunnable);
		if (isScanning && !finishRequested) {
			stopScan(true);
		}
	}
}
