/*
 * Shows the flagged-download alert and reports the user's choice to the host activity. Proceed
 * stays disabled and greyed out until the trust check box is ticked. Tapping either button stores
 * a result code and dismisses the dialog. The code is sent from onStop, which also finishes the
 * host, so a dismissal without a button tap still reports the default 2.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;

/**
 * Asks the user to abort or proceed with a flagged download. The answer goes to the host through
 * AlertResultListener.
 */
public class AlertDialogFragment extends DialogFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox trustCheckBox;
	private Button proceedButton;
	private TextView originalDownloadView;

	/**
	 * 2 means abort and 1 means proceed. GpBlockerActivity records the package as pending only for
	 * 1, and the service treats 2 or a missing answer as abort.
	 */
	private int resultCode = 2;
	private AlertResultListener listener;

	/**
	 * Enabled state and text color change together so a disabled Proceed looks grey. This needs
	 * onCreateView to have run, since proceedButton is assigned there.
	 */
	private void setProceedEnabled(boolean on) {
		proceedButton.setEnabled(on);
		if (!on) {
			proceedButton.setTextColor(
					getResources().getColor(R.color.darthgrey));
		} else {
			proceedButton.setTextColor(
					getResources().getColor(R.color.charcoal));
		}
	}

	/**
	 * The host activity must implement AlertResultListener, or attaching fails with
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.listener = (AlertResultListener) activity;
		} catch (ClassCastException cce) {
			throw new ClassCastException(activity.toString()
					+ " must implement interface " + AlertResultListener.class.getName());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setProceedEnabled(isChecked);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_abort:
			resultCode = 2;
			break;
		// Proceed can only be clicked while the box is ticked, because setProceedEnabled disables
		// it otherwise.
		case R.id.btn_proceed:
			resultCode = 1;
			break;
		}
		// Either listened button ends here. Dismissal stops the fragment, and onStop then reports
		// the stored code.
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.MyDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_gp_blocker_alert, container, false);

		trustCheckBox = (CheckBox) view.findViewById(R.id.cb_trust);
		trustCheckBox.setOnCheckedChangeListener(this);

		proceedButton = (Button) view.findViewById(R.id.btn_proceed);
		proceedButton.setOnClickListener(this);

		originalDownloadView = (TextView) view.findViewById(R.id.tv_ori_download);
		// originalUrl is a static field set by GpBlockerActivity from the malware intent just
		// before this dialog is shown. The link row appears only when it is non-empty, and
		// LinkMovementMethod makes the HTML link tappable.
		if (!TextUtils.isEmpty(GpBlockerActivity.originalUrl)) {
			originalDownloadView.setText(Html.fromHtml(String.format(
					getString(R.string.original_app_download), GpBlockerActivity.originalUrl)));
			originalDownloadView.setMovementMethod(LinkMovementMethod.getInstance());
			originalDownloadView.setVisibility(View.VISIBLE);
		} else {
			originalDownloadView.setVisibility(View.GONE);
		}

		// Determine if MUP mode.
		String backgroundImagePath = MUPPreferenceHelper.getInstance(getActivity()).isMupMode()
				? "bg_main_ui_action_bar_mu.9.png" : "bg_main_ui_action_bar.9.png";

		// Load background image from path.
		Drawable actionbarBackgroundDrawable = CoBrandingManager.getInstance(getActivity()).getDrawable(
				backgroundImagePath);

		// Set background on view.
		view.findViewById(R.id.v_title).setBackgroundDrawable(
				actionbarBackgroundDrawable);

		view.findViewById(R.id.btn_abort).setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Syncs Proceed with the box on every resume. This also sets the initial state, since the
		// box's listener fires only on a change.
		setProceedEnabled(trustCheckBox.isChecked());
	}

	@Override
	public void onStop() {
		// The answer is handed over before the host finishes. GpBlockerActivity.onResult then
		// wakes the service thread waiting for this package.
		listener.onResult(resultCode);
		getActivity().finish();
		super.onStop();
	}

}
