package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.core.sys.preference.IntPreferenceKey;

/**
 * A single choice over one stored block setting. The host activity hears of a change: of a call
 * setting as OnSettingChangedListener, of a text setting as Refreshable.
 */
public abstract class BlockChoiceDialogFragment extends DialogFragment {

	final BlockSettings settings = BlockSettings.getInstance();
	OnSettingChangedListener listener;
	Refreshable refreshable;

	/** The stored value of a row. */
	abstract int valueFor(int which);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (OnSettingChangedListener) activity;
		refreshable = (Refreshable) activity;
	}

	/** The dialog over the rows, with the row of key's stored value checked. */
	Dialog choice(int title, int[] rows, IntPreferenceKey key, DialogInterface.OnClickListener pick,
			DialogInterface.OnClickListener cancel) {
		int current = (Integer) settings.get(key);
		String[] labels = new String[rows.length];
		int checked = -1;
		for (int i = 0; i < rows.length; i++) {
			labels[i] = getString(rows[i]);
			if (valueFor(i) == current) {
				checked = i;
			}
		}
		return new AlertDialog.Builder(getActivity()).setTitle(title)
				.setSingleChoiceItems(labels, checked, pick)
				.setNegativeButton(R.string.cancel, cancel).create();
	}
}
