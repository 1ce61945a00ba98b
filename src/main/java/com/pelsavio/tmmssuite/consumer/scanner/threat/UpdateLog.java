/*
 * Update log screen. It sets logType to 1 before the base onCreate runs, then installs an
 * UpdateLogAdapter over the inherited logItems and loads the entries.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;

public class UpdateLog extends BaseLogActivity {
	static final String TAG = LogTag.tagFor(UpdateLog.class);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logType = 1; //update
		super.onCreate(savedInstanceState);
		adapter = new UpdateLogAdapter(this, this, R.layout.threat_log_item, logItems);
		loadLogs();
	}
}
