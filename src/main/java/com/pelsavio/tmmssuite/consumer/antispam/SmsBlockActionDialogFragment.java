package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks what happens to a blocked text; the row is the stored action (0 decline, 1 decline without
 * a log, 2 decline and reply). The host activity, a Refreshable, redraws after a change.
 */
public class SmsBlockActionDialogFragment extends DialogFragment implements
		DialogInterface.OnClickListener {

	final BlockSettings settings = BlockSettings.getInstance();
	Refreshable refreshable;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		refreshable = (Refreshable) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] rows = { getString(R.string.decline_sms), getString(R.string.decline_sms_no_log),
				getString(R.string.decline_sms_and_reply) };
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.block_action)
				.setSingleChoiceItems(rows, (Integer) settings.get(BlockSettings.blockSmsActionKey), this)
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if ((Integer) settings.get(BlockSettings.blockSmsActionKey) != which) {
			settings.set(BlockSettings.blockSmsActionKey, which);
			refreshable.refresh();
		}
		dialog.dismiss();
	}
}
