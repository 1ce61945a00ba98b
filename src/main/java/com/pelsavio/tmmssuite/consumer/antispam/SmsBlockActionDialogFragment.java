package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Picks what happens to a blocked text; the row is the stored action (0 decline, 1 decline without
 * a log, 2 decline and reply).
 */
public class SmsBlockActionDialogFragment extends BlockChoiceDialogFragment implements
		DialogInterface.OnClickListener {

	@Override
	int valueFor(int which) {
		return which;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return choice(R.string.block_action, new int[] { R.string.decline_sms,
				R.string.decline_sms_no_log, R.string.decline_sms_and_reply },
				BlockSettings.blockSmsActionKey, this, null);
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
