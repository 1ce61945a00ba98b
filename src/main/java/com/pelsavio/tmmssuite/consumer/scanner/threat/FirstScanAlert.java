/*
 * Shows a title-less prompt that offers a first scan, with its start and not-now buttons handled
 * by listener objects that hold this activity. When a launched activity returns result code 1,
 * scan type 1 and a static flag are set on ScanningActivity before it is started, so it can read
 * them as it starts. After any result, this prompt finishes.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.scanner.ScanningActivity;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class FirstScanAlert extends BaseActivity {
	
	private final String cloudAlertClassName = "com.pelsavio.tmmssuite.antimalware.scan.NetworkAlert4Cloud";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 leads on to a scan. Any other code goes straight to finish() without
		// starting anything.
		switch(resultCode) {
		case 1:
			ScanningActivity.setScanType(1);

			ScanningActivity.fromFirstScanAlert = true; 

			startActivity(new Intent(this, ScanningActivity.class));
			break;
		default:
			break;
		}
		finish();
	} 
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.firstscanalert);
		NotificationHelper.register(FirstScanAlert.this);
		Button startBtn=(Button)findViewById(R.id.btn_start_scan);
		Button cancelBtn=(Button)findViewById(R.id.btn_not_now);
		
		startBtn.setOnClickListener(new StartScanClickListener(this));

		cancelBtn.setOnClickListener(new NotNowClickListener(this));
		
	}
}
