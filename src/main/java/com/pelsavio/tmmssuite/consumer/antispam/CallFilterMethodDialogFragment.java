package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Dialog;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks who gets through when call blocking is on.
 */
public class CallFilterMethodDialogFragment extends BlockChoiceDialogFragment {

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
	int valueFor(int which) {
		return methodFor(which);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return choice(R.string.filtering_method, new int[] { R.string.call_filter_blocked_only,
				R.string.call_filter_approved_only, R.string.call_filter_approved_unknown },
				BlockSettings.blockPhoneListKey, new CallFilterMethodClickListener(this),
				new CallFilterMethodCancelClickListener(this));
	}
}
