/*
 * Asks whether to turn on download blocking through a three-button dialog. Yes opens
 * StartVpnActivity, the never-ask button writes false to the prompt setting in ScanPrefs, and
 * not-now does nothing extra. Every button then clears the shown flag in SharedPrefsHolder.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.SharedPrefsHolder;
import com.pelsavio.tmmssuite.consumer.scanner.ScanPrefs;

public class PromptDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private void startVpnActivity() {
		Intent vpnIntent = new Intent(getActivity(), StartVpnActivity.class);
		getActivity().startActivity(vpnIntent);
	}

	private void disableSettingFlag() {
		ScanPrefs.getInstance().put(ScanPrefs.PREF_GP_PROMPT_SETTING, false);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			startVpnActivity();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			disableSettingFlag();
			break;
		case DialogInterface.BUTTON_NEUTRAL:
		default:
			break;
		}
		// Runs after the action of every button, the neutral one included.
		SharedPrefsHolder.getInstance().put(SharedPrefsHolder.KEY_GP_PROMPT_SHOWN, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The prompt view is inflated without a parent because AlertDialog supplies its own
		// container. This fragment listens for all three buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		builder.setIcon(R.drawable.ic_launch)
				.setTitle(R.string.gp_blocker_setting_primary)
				.setView(inflater.inflate(R.layout.frag_gp_blocker_prompt, null))
				.setPositiveButton(R.string.gp_blocker_prompt_btn_yes, this)
				.setNeutralButton(R.string.gp_blocker_prompt_btn_not_now, this)
				.setNegativeButton(R.string.gp_blocker_prompt_btn_not_ask_again, this);
		return builder.create();
	}

}
