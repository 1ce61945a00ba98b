package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;

/**
 * Lost device protection screen: the tab row (StatusFragment) above the settings pages
 * (SettingFragment). When push registration is still missing it offers to register first.
 */
public class AntiTheftMain extends TrackedActivity implements ActionCallback,
		StatusFragment.StatusListener {

	private static final int DIALOG_REGISTER_GCM = 1;

	boolean dismissed = false;
	NetworkJobManager gcmRegistrar;
	private SettingFragment settingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antitheft_main);
		getSupportActionBar().setTitle(R.string.antitheft_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		gcmRegistrar = NetworkJobManager.getInstance(getApplicationContext());
		AppPreferences.init(getApplicationContext());
		if (savedInstanceState == null) {
			settingFragment = new SettingFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.antitheft_status_container, new StatusFragment())
					.add(R.id.antitheft_setting_container, settingFragment)
					.commit();
		} else {
			settingFragment = (SettingFragment) getSupportFragmentManager()
					.findFragmentById(R.id.antitheft_setting_container);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!dismissed && GoogleAppUtil.hasGoogleServices(getApplicationContext())
				&& gcmRegistrar.isNeedToRegisterGCM())
			showDialog(DIALOG_REGISTER_GCM);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_REGISTER_GCM) {
			return new AlertDialog.Builder(this)
					.setTitle(R.string.antitheft_title)
					.setMessage(R.string.antitheft_register_gcm_message)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new RegisterGcmListener(this))
					.setNegativeButton(R.string.cancel_button, new AntiTheftDismissListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * After the registration prompt was closed, the settings are redrawn for the current state.
	 */
	static void handleDismiss(AntiTheftMain main) {
		if (main.dismissed && !main.isFinishing())
			main.execute();
	}

	final void prepareRegistration() {
		if (gcmRegistrar == null)
			gcmRegistrar = NetworkJobManager.getInstance(getApplicationContext());
	}

	/** A page can be drawn once the settings pages exist and the index is one of them. */
	final boolean isViewReady(int view) {
		return settingFragment != null && view >= 0 && view < settingFragment.fragments.size();
	}

	/** The settings can be changed only while the feature is on and the user is signed in. */
	final boolean isViewEnabled(int view) {
		return AntitheftState.isLostDeviceProtectionOn() && gcmRegistrar.isLogin();
	}

	final boolean isFindMyAndroidEnabled() {
		return AppPreferences.isLocate();
	}

	@Override
	public void execute() {
		if (settingFragment != null && !settingFragment.fragments.isEmpty())
			settingFragment.getProtectionFragment().refreshControlsState(settingFragment.getCurrentView());
	}

	@Override
	public void onTabClick(int tab) {
		if (settingFragment != null)
			settingFragment.showTab(tab);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
