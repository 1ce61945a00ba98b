package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Dialog;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks which senders' texts are blocked.
 */
public class SmsFilterMethodDialogFragment extends BlockChoiceDialogFragment {

	/** Row to stored method: 0 blocked senders only (3), any other approved senders only (2). */
	int toFilterMethod(int which) {
		return which == 0 ? 3 : 2;
	}

	@Override
	int valueFor(int which) {
		return toFilterMethod(which);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return choice(R.string.filtering_method, new int[] { R.string.sms_filter_list_blacklist,
				R.string.sms_filter_list_whitelist }, BlockSettings.blockSmsListKey,
				new FilterMethodClickListener(this), new DismissClickListener(this));
	}
}
