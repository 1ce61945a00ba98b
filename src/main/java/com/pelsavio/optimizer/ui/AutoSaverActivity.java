package com.pelsavio.optimizer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.optimizer.core.OptimizerManager;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Auto-Saver settings: the master switch, how long after the screen goes off wireless (smart
 * screen) and Wi-Fi (smart Wi-Fi) are turned off, when they come back, and whether mobile data is
 * kept. Dialog ids: 0 wireless off delay, 1 wireless resume interval, 2 Wi-Fi off delay, 3 Wi-Fi
 * resume threshold, 4 enable confirmation.
 */
public class AutoSaverActivity extends TrackedActivity {
	OptimizerManager optimizerManager;
	/**
	 * The same OptimizerManager, under the name the dialog listeners use.
	 */
	OptimizerManager settings;
	CheckBox enableSwitch;
	CheckBox optionView;
	TextView disableWirelessDesc;
	TextView resumeWirelessDesc;
	TextView disableWifiDesc;
	TextView resumeWifiDesc;
	private View optionsLayout;
	int disableWirelessMinutes;
	int resumeWirelessMinutes;
	int disableWifiMinutes;
	int resumeThreshold;
	boolean settingsChanged = false;
	boolean enabledByUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimizer_auto_saver);
		getSupportActionBar().setTitle(R.string.optimizer_smart_power_saver);
		this.optimizerManager = OptimizerManager.getInstance(getApplicationContext());
		this.settings = this.optimizerManager;
		this.enableSwitch = (CheckBox) findViewById(R.id.checkbox_auto_saver_enable);
		this.enableSwitch.setOnClickListener(new AutoSaverCheckListener(this));
		findViewById(R.id.layout_auto_saver_enable).setOnClickListener(new AutoSaverSwitchClickListener(this));
		this.optionsLayout = findViewById(R.id.layout_auto_saver_options);
		this.optionView = (CheckBox) findViewById(R.id.checkbox_keep_mobile_data);
		this.optionView.setOnClickListener(new AutoSaverCheckBoxListener(this));
		findViewById(R.id.layout_keep_mobile_data).setOnClickListener(new AutoSaverOptionClickListener(this));
		this.disableWirelessDesc = (TextView) findViewById(R.id.textview_disable_wireless_desc);
		this.resumeWirelessDesc = (TextView) findViewById(R.id.textview_resume_wireless_desc);
		this.disableWifiDesc = (TextView) findViewById(R.id.textview_disable_wifi_desc);
		this.resumeWifiDesc = (TextView) findViewById(R.id.textview_resume_wifi_desc);
		findViewById(R.id.layout_disable_wireless).setOnClickListener(new ShowFirstDialogClickListener(this));
		findViewById(R.id.layout_resume_wireless).setOnClickListener(new ShowSecondDialogClickListener(this));
		findViewById(R.id.layout_disable_wifi).setOnClickListener(new ShowThirdDialogClickListener(this));
		findViewById(R.id.layout_resume_wifi).setOnClickListener(new ShowFourthDialogClickListener(this));

		this.disableWirelessMinutes = this.optimizerManager.getSmartScreenLevel();
		this.resumeWirelessMinutes = this.optimizerManager.getSmartScreenThreshold();
		this.disableWifiMinutes = this.optimizerManager.getSmartWifiLevel();
		this.resumeThreshold = this.optimizerManager.getSmartWifiThreshold();
		boolean enabled = this.optimizerManager.isAutoSaverEnabled();
		this.enableSwitch.setChecked(enabled);
		this.optionView.setChecked(this.optimizerManager.isMobileDataKeep());
		showDescriptions();
		applyEnabled(enabled);
	}

	private void showDescriptions() {
		if (this.disableWirelessMinutes == Integer.MAX_VALUE) {
			this.disableWirelessDesc.setText(R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc);
		} else if (this.disableWirelessMinutes == 1) {
			this.disableWirelessDesc.setText(getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_desc, this.disableWirelessMinutes));
		} else {
			this.disableWirelessDesc.setText(getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_mins_desc, this.disableWirelessMinutes));
		}
		this.resumeWirelessDesc.setText(getString(R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc, this.resumeWirelessMinutes));
		if (this.disableWifiMinutes == Integer.MAX_VALUE) {
			this.disableWifiDesc.setText(R.string.str_setting_auto_saver_sw_disable_wifi_never_close_desc);
		} else if (this.disableWifiMinutes == 1) {
			this.disableWifiDesc.setText(getString(R.string.str_setting_auto_saver_sw_disable_wifi_desc, this.disableWifiMinutes));
		} else {
			this.disableWifiDesc.setText(getString(R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc, this.disableWifiMinutes));
		}
		this.resumeWifiDesc.setText(getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, this.resumeThreshold));
	}

	/**
	 * The option rows can be used only while Auto-Saver is on.
	 */
	void applyEnabled(boolean enabled) {
		setEnabledDeep(this.optionsLayout, enabled);
	}

	private void setEnabledDeep(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setEnabledDeep(group.getChildAt(i), enabled);
			}
		}
	}

	void updateAutoSaverState(boolean enabled) {
		applyEnabled(enabled);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 0:
			return builder.setTitle(R.string.str_setting_auto_saver_ss_disable_wireless_connection)
					.setItems(new CharSequence[] {
							getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_desc, 1),
							getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_mins_desc, 2),
							getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc) }, new AutoSaverTimeListener(this))
					.setNegativeButton(android.R.string.cancel, new AutoSaverNegativeListener(this))
					.create();
		case 1:
			return builder.setTitle(R.string.str_setting_auto_saver_ss_resume_wireless_connection)
					.setItems(new CharSequence[] {
							getString(R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc, 10),
							getString(R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc, 15),
							getString(R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc, 20) }, new AutoSaverResumeListener(this))
					.setNegativeButton(android.R.string.cancel, new AutoSaverNeutralListener(this))
					.create();
		case 2:
			return builder.setTitle(R.string.str_setting_auto_saver_sw_disable_wifi)
					.setItems(new CharSequence[] {
							getString(R.string.str_setting_auto_saver_sw_disable_wifi_desc, 1),
							getString(R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc, 3),
							getString(R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc, 5),
							getString(R.string.str_setting_auto_saver_sw_disable_wifi_never_close_desc) }, new AutoSaverWifiListener(this))
					.setNegativeButton(android.R.string.cancel, new AutoSaverDismissListener(this))
					.create();
		case 3:
			return builder.setTitle(R.string.str_setting_auto_saver_sw_resume_wifi)
					.setItems(new CharSequence[] {
							getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, 10),
							getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, 15),
							getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, 20) }, new AutoSaverIntervalClickListener(this))
					.setNegativeButton(android.R.string.cancel, new DialogDismissListener(this))
					.create();
		case 4:
			return builder.setTitle(R.string.optimizer_smart_power_saver)
					.setMessage(R.string.str_setting_auto_saver_enable_confirm)
					.setPositiveButton(android.R.string.ok, new AutoSaverEnableListener(this))
					.setNegativeButton(android.R.string.cancel, new AutoSaverDisableListener(this))
					.setOnCancelListener(new AutoSaverCancelListener(this))
					.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Changed settings take effect when the screen is left.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if ((this.settingsChanged || this.enabledByUser) && this.optimizerManager.isAutoSaverEnabled()) {
			this.optimizerManager.startBatteryMonitor();
		}
		this.settingsChanged = false;
		this.enabledByUser = false;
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
