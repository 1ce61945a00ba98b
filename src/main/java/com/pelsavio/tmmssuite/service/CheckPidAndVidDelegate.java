/*
 * Detects PID or VID changes across a job run. beforeExcution snapshots both values; afterExcution
 * re-reads them and, when ServiceUtil reports a change, calls ServiceUtil.onPidOrVidChange.
 * beforeExcution must run first, or the snapshots stay null.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

public class CheckPidAndVidDelegate implements ExcutionDelegate {
	public static final String TAG = ServiceConfig.makeLogTag(CheckPidAndVidDelegate.class);

	private String originalPid = null;

	private String originalVid = null;

	private Context context = null;

	public CheckPidAndVidDelegate(Context context) {
		this.context = context;
	}

	@Override
	public void afterExcution() {

		NetworkJobManager jm = NetworkJobManager.getInstance(context);
		String newPid = jm.pid();

		String newVid =  AnalyticsTracker.getVid(context);
		
		if (ServiceUtil.pidOrVidChange(originalPid, originalVid, newPid, newVid))
		{
			Log.d(TAG, "PID or VID update: " + originalPid + " " + originalVid + " " + newPid + " " + newVid);
			// The last argument tells whether the PID itself changed, apart from any VID change.
			ServiceUtil.onPidOrVidChange(newPid, newVid, jm, context, ServiceUtil.pidChange(originalPid, newPid));
        }
	}

	@Override
	public void beforeExcution() {
		originalPid = NetworkJobManager.getInstance(context).pid();
		originalVid = AnalyticsTracker.getVid(context);
	}

}
