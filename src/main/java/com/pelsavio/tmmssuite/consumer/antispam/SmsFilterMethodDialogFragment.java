package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks which senders' texts are blocked. The host activity, a Refreshable, redraws after a change.
 */
public class SmsFilterMethodDialogFragment extends DialogFragment {

	final BlockSettings settings = BlockSettings.getInstance();
	Refreshable refreshable;

	/** Row to stored method: 0 blocked senders only (3), any other approved senders only (2). */
	int toFilterMethod(int which) {
		return which == 0 ? 3 : 2;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		refreshable = (Refreshable) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int current = (Integer) settings.get(BlockSettings.blockSmsListKey);
		String[] rows = { getString(R.string.sms_filter_list_blacklist),
				getString(R.string.sms_filter_list_whitelist) };
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.filtering_method)
				.setSingleChoiceItems(rows, current == 2 ? 1 : 0, new FilterMethodClickListener(this))
				.setNegativeButton(R.string.cancel, new DismissClickListener(this))
				.create();
	}
}
