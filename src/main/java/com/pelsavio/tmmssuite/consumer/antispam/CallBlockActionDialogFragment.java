package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Dialog;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks what happens to a blocked call.
 */
public class CallBlockActionDialogFragment extends BlockChoiceDialogFragment {

	/** Row to stored action as PhoneCallMonitor reads it: 0 reject (0), 1 silence (2), 2 reject and reply (1). */
	int actionFor(int which) {
		switch (which) {
		case 0:
			return 0;
		case 1:
			return 2;
		default:
			return 1;
		}
	}

	@Override
	int valueFor(int which) {
		return actionFor(which);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return choice(R.string.block_action, new int[] { R.string.call_action_reject,
				R.string.call_action_silence, R.string.call_action_reject_reply },
				BlockSettings.blockPhoneActionKey, new CallBlockActionClickListener(this),
				new CallBlockCancelClickListener(this));
	}
}
