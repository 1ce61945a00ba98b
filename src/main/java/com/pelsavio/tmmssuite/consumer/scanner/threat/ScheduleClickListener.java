package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.update.UpdatePatternService;

/**
 * Lets the user pick the scheduled update interval: daily, weekly or every 30 days.
 */
class ScheduleClickListener implements View.OnClickListener {
	private static final int[] DAYS = {1, 7, 30};

	final UpdateFragment fragment;

	ScheduleClickListener(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String[] labels = {fragment.getString(R.string.interval_1), fragment.getString(R.string.interval_2),
				fragment.getString(R.string.interval_3)};
		int current = UpdatePatternService.getScheduleIntervalDays();
		int checked = current == 1 ? 0 : (current == 30 ? 2 : 1);
		new AlertDialog.Builder(fragment.getActivity())
				.setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdatePatternService.setScheduleIntervalDays(DAYS[which]);
						fragment.refreshScheduleInterval();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
