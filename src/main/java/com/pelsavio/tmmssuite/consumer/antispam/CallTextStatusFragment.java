package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.features.FeatureAccess;

/**
 * The call blocking and text blocking switches of CallTextMainActivity, which must be a
 * CallTextStatusRefresher. The text switch shows on legacy Android only, where text blocking runs.
 */
public class CallTextStatusFragment extends SherlockFragment {

	final BlockSettings blockSettings = BlockSettings.getInstance();
	CallTextStatusRefresher statusRefresher;
	private Switcher callSwitcher;
	private Switcher textSwitcher;
	private TextView callStatus;
	private TextView textStatus;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		statusRefresher = (CallTextStatusRefresher) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.call_text_status, container, false);
		callSwitcher = (Switcher) view.findViewById(R.id.call_block_switcher);
		textSwitcher = (Switcher) view.findViewById(R.id.text_block_switcher);
		callStatus = (TextView) view.findViewById(R.id.call_blocking_status);
		textStatus = (TextView) view.findViewById(R.id.text_blocking_status);
		callSwitcher.setOnChangeListener(new CallBlockingSwitchListener(this));
		textSwitcher.setOnChangeListener(new TextBlockingSwitchListener(this));
		view.findViewById(R.id.text_block_row).setVisibility(
				FeatureAccess.isLegacyAndroid() ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	/** Brings both switches and their labels in line with the stored block types. */
	void updateView() {
		if (callSwitcher == null) {
			return;
		}
		boolean callOn = ((Integer) blockSettings.get(BlockSettings.blockPhoneTypeKey)).intValue() != 0;
		boolean textOn = ((Integer) blockSettings.get(BlockSettings.blockSmsTypeKey)).intValue() != 0;
		callSwitcher.setEnable(callOn);
		textSwitcher.setEnable(textOn);
		callStatus.setText(callOn ? R.string.call_blocking_on : R.string.call_blocking_off);
		textStatus.setText(textOn ? R.string.text_blocking_on : R.string.text_blocking_off);
	}
}
