package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks what happens to a blocked call. The host activity is told of a change through
 * OnSettingChangedListener.
 */
public class CallBlockActionDialogFragment extends DialogFragment {

	final BlockSettings settings = BlockSettings.getInstance();
	OnSettingChangedListener listener;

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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (OnSettingChangedListener) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int current = (Integer) settings.get(BlockSettings.blockPhoneActionKey);
		int checked = -1;
		for (int i = 0; i < 3; i++) {
			if (actionFor(i) == current) {
				checked = i;
			}
		}
		String[] rows = { getString(R.string.call_action_reject),
				getString(R.string.call_action_silence),
				getString(R.string.call_action_reject_reply) };
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.block_action)
				.setSingleChoiceItems(rows, checked, new CallBlockActionClickListener(this))
				.setNegativeButton(R.string.cancel, new CallBlockCancelClickListener(this))
				.create();
	}
}
