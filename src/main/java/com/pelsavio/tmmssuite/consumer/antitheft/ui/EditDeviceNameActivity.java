package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Dialog-only screen that renames the device on the server. On success the name is stored and
 * result 200 goes back to ProtectionFragment; on failure dialog 10031 explains it.
 */
public class EditDeviceNameActivity extends TrackedActivity {
	private static final int DIALOG_EDIT_NAME = 10030;
	static final int DIALOG_ERROR = 10031;

	NetworkJobManager deviceInfo;
	String newDeviceName;
	private ProgressDialog progressDialog;
	private EditText nameEdit;
	/** True from the OK click until the error dialog is closed; the name dialog closing then does not end the screen. */
	private boolean awaitingResult = false;
	private final UpdateDeviceInfoReceiver updateReceiver = new UpdateDeviceInfoReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfo = NetworkJobManager.getInstance(getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ");
		filter.addAction("com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro");
		filter.addCategory(getPackageName());
		registerReceiver(updateReceiver, filter);
		showDialog(DIALOG_EDIT_NAME);
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
		}
		dismissProgress();
		super.onDestroy();
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = null;
	}

	private void submitName() {
		awaitingResult = true;
		newDeviceName = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(newDeviceName)) {
			showDialog(DIALOG_ERROR);
			return;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.antitheft_updating_device_name));
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new EditNameBackKeyListener(this));
		progressDialog.show();
		deviceInfo.startUpdateDisplayName(false, newDeviceName);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_EDIT_NAME) {
			nameEdit = new EditText(this);
			nameEdit.setSingleLine(true);
			nameEdit.setText(deviceInfo.getDeviceName());
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.antitheft_edit_device_name)
					.setView(nameEdit)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							submitName();
						}
					})
					.setNegativeButton(R.string.cancel_button, new EditNameCancelListener(this))
					.create();
			dialog.setOnCancelListener(new EditNameCancelDialogListener(this));
			dialog.setOnKeyListener(new EditNameKeyListener(this));
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					// closing the name dialog without sending ends the screen
					if (!awaitingResult && !isFinishing())
						finish();
				}
			});
			return dialog;
		} else if (id == DIALOG_ERROR) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.antitheft_edit_device_name)
					.setMessage(R.string.antitheft_update_device_name_failed)
					.setPositiveButton(R.string.ok, new EditNameErrorListener(this))
					.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					// back to the name dialog for another try
					awaitingResult = false;
					if (!isFinishing())
						showDialog(DIALOG_EDIT_NAME);
				}
			});
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
