package com.pelsavio.optimizer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelsavio.optimizer.batterystatus.business.BatteryStatus;
import com.pelsavio.optimizer.core.OptimizerManager;
import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.task.ProcessCleanHelper;
import com.pelsavio.optimizer.ui.util.DeviceClock;
import com.pelsavio.optimizer.ui.util.PhoneFeatureStrings;
import com.pelsavio.optimizer.ui.util.ValueAnimation;
import com.pelsavio.optimizer.ui.util.ValueListener;
import com.pelsavio.optimizer.widget.BatteryBarView;
import com.pelsavio.optimizer.widget.CircleClipProgress;
import com.pelsavio.optimizer.widget.OptimizerSwitch;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * Battery tab of the optimizer. It shows the battery level and the time left, optimizes (kills
 * background processes in ProcessCleanThread while the circle counts up to the level) and holds
 * the Just a Phone, Auto-Saver and low battery alert switches.
 */
public class BatteryFragment extends OptimizerBaseFragment {
	Context context;
	BatteryFragmentHandler handler;
	private BatteryFragmentCallback batteryCallback;
	CircleClipProgress batteryCircle;
	BatteryBarView batteryBarView;
	ImageView scanningView;
	ProgressBar progressView;
	Button optimizeButton;
	Button cleanButton;
	TextView statusText;
	private TextView timeText;
	private View resultLayout;
	private TextView extendText;
	private TextView savedMemoryText;
	private TextView justAPhoneLabel;
	private TextView autoSaverLabel;
	OptimizerSwitch batterySwitch;
	private OptimizerSwitch autoSaverSwitch;
	private OptimizerSwitch lowBatterySwitch;
	private AdView adView;
	ValueAnimation valueAnimation;
	ValueListener animationListener = new BatteryCountListener(this);
	volatile boolean cleanFinished = false;
	volatile boolean scanFinished = false;
	int optimizeCount = 0;
	long savedMemory = 0L;
	long improvedDuration = 0L;
	private int batteryLevel = 0;

	/**
	 * Moves the circle as the optimize animation runs.
	 */
	static class BatteryCountListener implements ValueListener {
		final BatteryFragment fragment;

		BatteryCountListener(BatteryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onValueChanged(int value) {
			fragment.batteryCircle.setProgress(value);
		}
	}

	public void setScanState(ScanState state) {
		setStatus(state);
	}

	public ScanState getScanState() {
		return getStatus();
	}

	/**
	 * The battery tab has nothing to scan: it shows the level and is ready to optimize.
	 */
	@Override
	public void startScan() {
		setScanState(ScanState.FINISHED_SCAN);
		updateScanStateViews(this, ScanState.FINISHED_SCAN);
	}

	/**
	 * Applies the view changes for one state; nothing happens while the fragment is detached.
	 */
	static void updateScanStateViews(BatteryFragment fragment, ScanState state) {
		Logger.log("Battery State:" + state.toString());
		if (!fragment.isAdded() || fragment.optimizeButton == null) {
			return;
		}
		switch (state) {
		case WAITING:
		case FINISHED_SCAN:
			fragment.resultLayout.setVisibility(View.GONE);
			fragment.scanningView.setVisibility(View.GONE);
			fragment.progressView.setVisibility(View.GONE);
			fragment.cleanButton.setVisibility(View.GONE);
			fragment.optimizeButton.setVisibility(View.VISIBLE);
			fragment.optimizeButton.setEnabled(true);
			fragment.optimizeButton.setTextColor(fragment.getResources().getColor(R.color.optimizer_common_text_color));
			fragment.optimizeButton.setText(R.string.optimize);
			fragment.statusText.setVisibility(View.VISIBLE);
			fragment.batteryCircle.setProgress(fragment.batteryLevel);
			break;
		case CLEANNING:
			fragment.resultLayout.setVisibility(View.GONE);
			fragment.optimizeButton.setEnabled(false);
			fragment.optimizeButton.setTextColor(fragment.getResources().getColor(R.color.optimizer_common_text_disable_color));
			fragment.optimizeButton.setText(R.string.optimizer_optimizing);
			fragment.scanningView.setVisibility(View.VISIBLE);
			fragment.progressView.setVisibility(View.VISIBLE);
			fragment.savedMemory = 0L;
			// The circle counts up from 0 to the level; the listener set by OptimizeClickListener
			// moves it, and reaching the level is the animation's half of finish-clean.
			fragment.batteryCircle.setMaxProgress(fragment.batteryLevel);
			fragment.valueAnimation = new ValueAnimation(0, fragment.batteryLevel);
			fragment.valueAnimation.setDuration(2000L);
			fragment.valueAnimation.setListener(fragment.animationListener);
			fragment.batteryCircle.startAnimation(fragment.valueAnimation);
			break;
		case FINISHED_CLEAN:
			fragment.scanningView.setVisibility(View.GONE);
			fragment.progressView.setVisibility(View.GONE);
			fragment.optimizeButton.setVisibility(View.GONE);
			fragment.cleanButton.setVisibility(View.VISIBLE);
			fragment.cleanButton.setEnabled(true);
			fragment.resultLayout.setVisibility(View.VISIBLE);
			// The improved duration is stored in minutes and shown in hours.
			fragment.extendText.setText(String.valueOf(fragment.improvedDuration / 60L));
			fragment.savedMemoryText.setText(DeviceClock.formatSize(fragment.context, fragment.savedMemory));
			fragment.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_status_safe, 0, 0, 0);
			fragment.statusText.setText(R.string.battery_optimized_result);
			fragment.resultLayout.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.push_down_in));
			break;
		case UN_OPTIMIZEABLE:
			fragment.scanningView.setVisibility(View.GONE);
			fragment.progressView.setVisibility(View.GONE);
			fragment.optimizeButton.setVisibility(View.GONE);
			fragment.cleanButton.setVisibility(View.VISIBLE);
			fragment.cleanButton.setEnabled(true);
			fragment.resultLayout.setVisibility(View.GONE);
			fragment.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_status_safe, 0, 0, 0);
			fragment.statusText.setText(R.string.battery_already_optimized);
			break;
		case RESCAN:
			android.view.animation.Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.push_up_out);
			animation.setAnimationListener(new OptimizeAnimationListener(fragment));
			fragment.resultLayout.setVisibility(View.VISIBLE);
			fragment.resultLayout.startAnimation(animation);
			break;
		default:
			break;
		}
	}

	static void updateBatteryStatus(BatteryFragment fragment, BatteryStatus status) {
		if (status == null) {
			return;
		}
		fragment.batteryLevel = status.getLevel();
		if (fragment.getScanState() != ScanState.CLEANNING) {
			fragment.batteryCircle.setProgress(fragment.batteryLevel);
		}
		if (fragment.getScanState() != ScanState.FINISHED_CLEAN && fragment.getScanState() != ScanState.UN_OPTIMIZEABLE) {
			fragment.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// Status 2 is BatteryManager.BATTERY_STATUS_CHARGING.
			fragment.statusText.setText(status.getStatus() == 2 ? R.string.battery_status_charging : R.string.battery_status_discharging);
		}
	}

	/**
	 * seconds is the estimated time left on battery, as the estimators give it; shown in hours
	 * and minutes.
	 */
	void updateBatteryTime(long seconds) {
		this.timeText.setText(getString(R.string.battery_time_left, seconds / 3600L, seconds / 60L % 60L));
	}

	static void updateChargeTime(BatteryFragment fragment, Long seconds) {
		long value = seconds == null ? 0L : seconds.longValue();
		fragment.timeText.setText(fragment.getString(R.string.battery_charge_time_left, value / 3600L, value / 60L % 60L));
	}

	/**
	 * titles holds the string ids of the Just a Phone and Auto-Saver rows.
	 */
	static void updateTabTitles(BatteryFragment fragment, int[] titles) {
		fragment.justAPhoneLabel.setText(titles[0]);
		fragment.autoSaverLabel.setText(titles[1]);
	}

	void refreshUi() {
		this.batterySwitch.setEnable(ProcessCleanHelper.isJustAPhoneEnabled());
		this.autoSaverSwitch.setEnable(OptimizerManager.getInstance(this.context).isAutoSaverEnabled());
		this.lowBatterySwitch.setEnable(PreferenceStore.isLowBatteryAlertEnabled());
		updateBatteryStatus(this, BatteryModelImp.getInstance(this.context).getBatteryStatus());
	}

	/**
	 * After the result panel has slid away the tab is ready again.
	 */
	void onAnimationFinished() {
		setScanState(ScanState.FINISHED_SCAN);
		updateScanStateViews(this, ScanState.FINISHED_SCAN);
	}

	void showJafDialog() {
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.optimizer_jaf_alert_dialog, null);
		CheckBox checkBox = (CheckBox) content.findViewById(R.id.checkbox_jaf_alert);
		PhoneFeatureStrings strings = PhoneFeatureStrings.getInstance(this.context);
		new AlertDialog.Builder(getActivity())
				.setTitle(strings.getJafAlertTitleId())
				.setMessage(strings.getJafAlertMessageId())
				.setView(content)
				.setPositiveButton(android.R.string.ok, new JustAPhoneConfirmListener(this, checkBox))
				.setNegativeButton(android.R.string.cancel, new BatteryDisableConfirmListener(this, checkBox))
				.setOnCancelListener(new BatteryCancelListener(this))
				.show();
	}

	void showUpgradeDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.optimizer_title)
				.setMessage(R.string.optimizer_upgrade_message)
				.setPositiveButton(android.R.string.ok, null)
				.setOnCancelListener(new BatteryEmptyCancelListener(this))
				.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.tabIndex = 0;
		this.context = getActivity().getApplicationContext();
		this.handler = new BatteryFragmentHandler(this);
		this.batteryCallback = new BatteryFragmentCallback(this);
		setStatus(ScanState.WAITING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.optimizer_battery_fragment, container, false);
		this.batteryCircle = (CircleClipProgress) view.findViewById(R.id.battery_circle);
		this.batteryCircle.setProgressListener(new BatteryWidgetToggleListener(this));
		this.batteryBarView = (BatteryBarView) view.findViewById(R.id.battery_bar_view);
		this.scanningView = (ImageView) view.findViewById(R.id.imageview_battery_scanning);
		this.progressView = (ProgressBar) view.findViewById(R.id.progressbar_battery_clean);
		this.statusText = (TextView) view.findViewById(R.id.textview_battery_status);
		this.timeText = (TextView) view.findViewById(R.id.textview_battery_time);
		this.resultLayout = view.findViewById(R.id.layout_battery_result);
		this.extendText = (TextView) view.findViewById(R.id.textview_battery_extend);
		this.savedMemoryText = (TextView) view.findViewById(R.id.textview_battery_saved_memory);
		this.optimizeButton = (Button) view.findViewById(R.id.button_battery_optimize);
		this.optimizeButton.setOnClickListener(new OptimizeClickListener(this));
		this.cleanButton = (Button) view.findViewById(R.id.button_battery_done);
		this.cleanButton.setOnClickListener(new RescanClickListener(this));
		this.justAPhoneLabel = (TextView) view.findViewById(R.id.textview_just_a_phone);
		this.autoSaverLabel = (TextView) view.findViewById(R.id.textview_auto_saver);
		this.batterySwitch = (OptimizerSwitch) view.findViewById(R.id.switch_just_a_phone);
		this.batterySwitch.setOnTabStateChangeListener(new JustAPhoneToggleListener(this));
		this.autoSaverSwitch = (OptimizerSwitch) view.findViewById(R.id.switch_smart_power_saver);
		this.autoSaverSwitch.setOnTabStateChangeListener(new SmartPowerSaverToggleListener(this));
		this.lowBatterySwitch = (OptimizerSwitch) view.findViewById(R.id.switch_low_battery_alert);
		this.lowBatterySwitch.setOnTabStateChangeListener(new BatteryToggleListener(this));
		view.findViewById(R.id.button_jaf_advanced).setOnClickListener(new AdvancedJustAPhoneClickListener(this));
		view.findViewById(R.id.button_auto_saver_settings).setOnClickListener(new AutoSaverOpenClickListener(this));
		this.justAPhoneLabel.setText(PhoneFeatureStrings.getInstance(this.context).getPhoneOnlyModeTextId());
		this.adView = (AdView) view.findViewById(R.id.adView);
		AdUtils.loadAdView(this.context, this.adView);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		BatteryModelImp.getInstance(this.context).addBatteryChangeListener(this.batteryCallback);
		refreshUi();
		if (this.isCurrentTab() && this.getStatus() == ScanState.WAITING) {
			this.startScan();
		} else {
			updateScanStateViews(this, getStatus());
		}
	}

	@Override
	public void onStop() {
		BatteryModelImp.getInstance(this.context).removeBatteryChangeListener(this.batteryCallback);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.adView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.adView.pause();
	}

	@Override
	public void onDestroy() {
		this.adView.destroy();
		super.onDestroy();
	}
}
