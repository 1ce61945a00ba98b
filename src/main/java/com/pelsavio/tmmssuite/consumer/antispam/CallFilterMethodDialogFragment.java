package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks who gets through when call blocking is on. The host activity is told of a change through
 * OnSettingChangedListener.
 */
public class CallFilterMethodDialogFragment extends DialogFragment {

	final BlockSettings settings = BlockSettings.getInstance();
	OnSettingChangedListener listener;

	/** Row to stored method: 0 blocked callers only (3), 1 approved only (2), 2 approved and unknown (5). */
	int methodFor(int which) {
		switch (which) {
		case 0:
			return 3;
		case 1:
			return 2;
		default:
			return 5;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (OnSettingChangedListener) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int current = (Integer) settings.get(BlockSettings.blockPhoneListKey);
		int checked = -1;
		for (int i = 0; i < 3; i++) {
			if (methodFor(i) == current) {
				checked = i;
			}
		}
		String[] rows = { getString(R.string.call_filter_blocked_only),
				getString(R.string.call_filter_approved_only),
				getString(R.string.call_filter_approved_unknown) };
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.filtering_method)
				.setSingleChoiceItems(rows, checked, new CallFilterMethodClickListener(this))
				.setNegativeButton(R.string.cancel, new CallFilterMethodCancelClickListener(this))
				.create();
	}
}
