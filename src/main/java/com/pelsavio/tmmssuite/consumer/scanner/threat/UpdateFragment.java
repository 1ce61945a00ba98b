/*
 * Drives the virus pattern update screen, which holds the version and last update date, the
 * auto-update, Wi-Fi-only and auto-scan switches, the schedule interval row, and the update and
 * cancel buttons. onActivityCreated copies the pattern version from SystemStore into ScanSetting
 * and wires each view to its listener. onStart and onStop register and remove a receiver for the
 * update_suc broadcast. onResume redraws the version info and picks the progress or idle button
 * layout from PatternUpdateManager. The instance is retained across configuration changes.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.log.UpdateLogResult;
import com.pelsavio.tmmssuite.antimalware.scan.PatternVersionFormatter;
import com.pelsavio.tmmssuite.antimalware.setting.ScanSetting;
import com.pelsavio.tmmssuite.antimalware.update.CallbackHandler;
import com.pelsavio.tmmssuite.antimalware.update.PatternUpdateManager;
import com.pelsavio.tmmssuite.antimalware.update.UpdatePatternService;
import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiKeys;
import com.pelsavio.tmmssuite.consumer.antispam.TimeFormatter;
import com.pelsavio.tmmssuite.core.sys.SystemStore;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.CheckBoxRow;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.Date;

public class UpdateFragment extends SherlockFragment {
	/**
	 * Set by showProgress and cleared by hideProgress and onDestroy; because it is static, there
	 * is one value for the whole process rather than one per fragment.
	 */
	public static boolean updating = false;
	static final String TAG = LogTag.tagFor(UpdateFragment.class);
	/**
	 * Static, so it holds the view found by the most recent initViews call; refreshVersionInfo
	 * does nothing while this field or latestUpdateText is null.
	 */
	public static TextView patternVersionText = null;
	private CheckBox autoUpdateCheck = null;
	private RelativeLayout autoUpdateLayout = null;
	TextView updateDescText = null;

	private CheckBox autoScanCheck = null;
	private RelativeLayout autoScanLayout = null;
	TextView autoScanDescText = null;

	RelativeLayout scheduleUpdateLayout = null;
	private TextView scheduleIntervalText = null;

	private TextView latestUpdateText = null;
	View scheduleDivider = null;

	LinearLayout wifiOnlyLayout = null;

	private ProgressBar updateProgress = null;
	private LinearLayout lastUpdateTimeLayout = null;
	private Button cancelButton = null;
	private Button updateButton = null;

	private CheckBox wifiOnlyCheck = null;
	TextView wifiOnlyDescText = null;

	/**
	 * Days between scheduled updates; only 1, 7 and 30 map to a label, and any other value leaves
	 * the interval text as it was.
	 */
	private int scheduleInterval = 0;

	/**
	 * The application context, set in onActivityCreated; the dialogs and the EOS check depend on
	 * that call having run.
	 */
	Context context = null;

	String statusText = null;
	Date lastUpdate = null;

	/**
	 * Messages posted to this handler are processed by an UpdateHandlerCallback that holds this
	 * fragment.
	 */
	Handler handler = new CallbackHandler( new UpdateHandlerCallback(this));


	/**
	 * Receives update_suc broadcasts only between onStart and onStop.
	 */
	private BroadcastReceiver updateReceiver = new UpdateResultReceiver(this);

	public static void cancelPatternUpdate() {
		PatternUpdateManager.getInstance().cancelUpdate();
	}

	/**
	 * Builds "<latest version label> <version>" as a spannable, then the last update line. A
	 * stored date of "0" means the pattern was never updated; any other value is parsed as
	 * milliseconds since the epoch and formatted as a short date.
	 */
	final void refreshVersionInfo() {
			if (patternVersionText != null&&latestUpdateText!=null) {
				//version
				String version = (String) ScanSetting.getInstance().get(
						ScanSetting.KEY_PATTERN_VERSION);
				
				// totalLen - len is where the version text begins: a label "Version" plus a space
				// and "1.2.3" gives totalLen 13, so the version starts at 8.
				int len = version.length();
				SpannableString text = new SpannableString(getResources().getString(R.string.latestversion)+" "+version);
				int totalLen = text.length();
				text.setSpan(new StyleSpan(Typeface.NORMAL), 0, totalLen - len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new StyleSpan(Typeface.NORMAL), totalLen - len , totalLen -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				patternVersionText.setText(text);
				
				//last update time
				String latestUpdateDate = (String) ScanSetting.getInstance().get(
						ScanSetting.KEY_LAST_UPDATE_DATE);
				
				String updateDate = "";
				if (latestUpdateDate.equalsIgnoreCase("0")) {
					updateDate = getActivity().getString(R.string.notupdate);
				} else {
					Date da = new Date(Long.parseLong(((String) ScanSetting
							.getInstance().get(ScanSetting.KEY_LAST_UPDATE_DATE))));
					updateDate = TimeFormatter
							.formatShortDate(context, da);
				}
				String lastUpdate =  getActivity().getString(R.string.latest_update)+" "+updateDate;
				latestUpdateText.setText(lastUpdate);
			}
	}

	/**
	 * Views are looked up through the activity rather than this fragment's own view, so the
	 * inflated layout must be attached, which holds by onActivityCreated. Each checkbox gets its
	 * checked state from ScanSetting before its listener is attached, so the initial setChecked
	 * calls fire no listener.
	 */
	private void initViews() {

		updateButton = (Button) getActivity().findViewById(
				R.id.btn_do_update);
		cancelButton = (Button) getActivity().findViewById(
				R.id.btn_do_update_cancel);
		cancelButton.setVisibility(View.GONE);
		patternVersionText = (TextView) getActivity().findViewById(
				R.id.patternversion);
		latestUpdateText = (TextView) getActivity().findViewById(
				R.id.tv_latest_update_date);
		autoUpdateCheck = (CheckBox) getActivity().findViewById(
				R.id.cb_autoupdate);
		autoUpdateLayout = (RelativeLayout) getActivity().findViewById(
				R.id.ly_autoupdate);
		updateDescText = (TextView) getActivity().findViewById(
				R.id.tv_update_desc);

		scheduleUpdateLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_schedule_update);
		scheduleIntervalText = (TextView) getActivity().findViewById(
				R.id.tv_schedule_update_interval);
		scheduleDivider = getActivity().findViewById(R.id.schedule_update_divider);

		updateProgress = (ProgressBar) getActivity().findViewById(
				R.id.pb_updating);
		updateProgress.setVisibility(View.GONE);

		lastUpdateTimeLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_last_update_time);
		wifiOnlyLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_wifi_only);
		wifiOnlyCheck = (CheckBox) getActivity().findViewById(R.id.cb_only_wifi);
		wifiOnlyDescText = (TextView) getActivity().findViewById(R.id.tv_only_wifi_desc);

		autoScanCheck = (CheckBox) getActivity().findViewById(R.id.cb_autoscan);
		autoScanLayout = (RelativeLayout) getActivity().findViewById(
				R.id.ly_autoscan);
		autoScanDescText = (TextView) getActivity().findViewById(R.id.tv_autoscan_text_des);

		
		// SystemStore holds the version as a Long, which is narrowed to int and formatted before
		// refreshVersionInfo reads it back from ScanSetting; if it is absent, the stored string
		// stays as it was.
		if (SystemStore.get(VsapiKeys.patternVersion) != null) {
			long pattern = (Long) SystemStore.get(VsapiKeys.patternVersion);
			ScanSetting.getInstance().put(ScanSetting.KEY_PATTERN_VERSION, PatternVersionFormatter.format((int) pattern));
		}
    	refreshVersionInfo();
    	// The Wi-Fi-only row, the schedule row and its divider are visible only while auto update
    	// is on.
    	if((Boolean) ScanSetting.getInstance().get(ScanSetting.KEY_AUTO_UPDATE)) {
    		wifiOnlyLayout.setVisibility(View.VISIBLE);
    	} else {
    		wifiOnlyLayout.setVisibility(View.GONE);
    	}
		autoUpdateCheck.setChecked((Boolean)ScanSetting.getInstance().get(ScanSetting.KEY_AUTO_UPDATE));
		final CheckBoxRow checkBoxRow1 = new CheckBoxRow(autoUpdateLayout, autoUpdateCheck);
		checkBoxRow1.attachToggle();
		
		autoUpdateCheck.setOnCheckedChangeListener(new AutoUpdateCheckListener(this));
		if((Boolean)ScanSetting.getInstance().get(ScanSetting.KEY_AUTO_UPDATE)) {
			updateDescText.setText(R.string.update_desc_text);

			scheduleUpdateLayout.setVisibility(View.VISIBLE);
			scheduleDivider.setVisibility(View.VISIBLE);
		} else {
			updateDescText.setText(R.string.disabled);

			scheduleUpdateLayout.setVisibility(View.GONE);
			scheduleDivider.setVisibility(View.GONE);
		}
		scheduleUpdateLayout.setOnClickListener(new ScheduleClickListener(this));
		scheduleInterval = UpdatePatternService.getScheduleIntervalDays();

		// Uses the same mapping as refreshScheduleInterval: 1, 7 and 30 days select interval_1,
		// interval_2 and interval_3.
		switch(scheduleInterval) {
			case 1:
				scheduleIntervalText.setText(this.getString(R.string.interval_1));
				break;
			case 7:
				scheduleIntervalText.setText(this.getString(R.string.interval_2));
				break;
			case 30:
				scheduleIntervalText.setText(this.getString(R.string.interval_3));
				break;
		}

		autoScanCheck.setChecked((Boolean) ScanSetting.getInstance().get(ScanSetting.KEY_AUTO_SCAN));
		final CheckBoxRow checkBoxRow = new CheckBoxRow(autoScanLayout, autoScanCheck);
		checkBoxRow.attachToggle();
		autoScanCheck.setOnCheckedChangeListener(new AutoScanCheckListener(this));
		autoScanDescText.setText((Boolean)ScanSetting.getInstance().get(ScanSetting.KEY_AUTO_SCAN) ? R.string.autoscan_text : R.string.disabled);

		wifiOnlyCheck.setChecked((Boolean) ScanSetting.getInstance().get(ScanSetting.KEY_WIFI_ONLY));
		final CheckBoxRow checkBoxRowWifi = new CheckBoxRow(wifiOnlyLayout,
				wifiOnlyCheck);
		checkBoxRowWifi.attachToggle();
		wifiOnlyCheck.setOnCheckedChangeListener(new WifiOnlyCheckListener(this));
		wifiOnlyDescText.setText((Boolean)ScanSetting.getInstance().get(ScanSetting.KEY_WIFI_ONLY) ? R.string.only_wifi_desc : R.string.disabled);

		cancelButton.setOnClickListener(new CancelClickListener(this));
		updateButton.setOnClickListener(new UpdateClickListener(this));

		// When NetworkJobManager reports EOS, every settings row and the update button become
		// unclickable and are masked; otherwise the mask is removed.
		boolean disable = (NetworkJobManager.getInstance(context)).isEOS();
		if (disable)
			disableViews();
		else
			enableViews();
	}

	/**
	 * Each control is made unclickable on both its checkbox and its row, and its enclosing
	 * FrameLayout gets the mask drawable as foreground; enableViews reverses these same steps by
	 * clearing the foreground.
	 */
	private void disableViews() {
		updateButton.setClickable(false);

		autoUpdateCheck.setClickable(false);
		autoUpdateLayout.setClickable(false);
		FrameLayout autoupdate_layout = (FrameLayout) getActivity().findViewById(R.id.fl_autoupdate);
		autoupdate_layout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));

		wifiOnlyCheck.setClickable(false);
		wifiOnlyLayout.setClickable(false);
		FrameLayout wifionly_layout = (FrameLayout) getActivity().findViewById(R.id.fl_wifionly);
		wifionly_layout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));

		autoScanCheck.setClickable(false);
		autoScanLayout.setClickable(false);
		FrameLayout autoscan_layout = (FrameLayout) getActivity().findViewById(R.id.fl_autoscan);
		autoscan_layout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));

		scheduleUpdateLayout.setClickable(false);
		FrameLayout schedule_update_layout = (FrameLayout) getActivity().findViewById(R.id.fl_schedule_update);
		schedule_update_layout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
	}

	private void enableViews() {
		updateButton.setClickable(true);

		autoUpdateCheck.setClickable(true);
		autoUpdateLayout.setClickable(true);
		FrameLayout autoupdate_layout = (FrameLayout) getActivity().findViewById(R.id.fl_autoupdate);
		autoupdate_layout.setForeground(null);

		wifiOnlyCheck.setClickable(true);
		wifiOnlyLayout.setClickable(true);
		FrameLayout wifionly_layout = (FrameLayout) getActivity().findViewById(R.id.fl_wifionly);
		wifionly_layout.setForeground(null);

		autoScanCheck.setClickable(true);
		autoScanLayout.setClickable(true);
		FrameLayout autoscan_layout = (FrameLayout) getActivity().findViewById(R.id.fl_autoscan);
		autoscan_layout.setForeground(null);

		scheduleUpdateLayout.setClickable(true);
		FrameLayout schedule_update_layout = (FrameLayout) getActivity().findViewById(R.id.fl_schedule_update);
		schedule_update_layout.setForeground(null);
	}

	/**
	 * Swaps the update button for the cancel button and replaces the last-update line with an
	 * indeterminate progress bar; hideProgress is its exact inverse.
	 */
	final void showProgress() {
		updating = true;
		updateProgress.setVisibility(View.VISIBLE);
		updateProgress.setIndeterminate(true);
		lastUpdateTimeLayout.setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setClickable(true);
		updateButton.setVisibility(View.GONE);
		updateButton.setClickable(false);
	}

	final void hideProgress() {
		updating = false;

		cancelButton.setVisibility(View.GONE);
		cancelButton.setClickable(false);
		updateButton.setVisibility(View.VISIBLE);
		updateButton.setClickable(true);
		updateProgress.setVisibility(View.GONE);
		lastUpdateTimeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Both conflict dialogs start the same activity by class name, and only the
	 * Au_Scan_Conflict_Type extra differs: 1 here and 4 in showOtherScanConflict.
	 */
	final void showScanConflict() {
		Intent dlg = new Intent();
		dlg.setClassName(context.getPackageName(), "com.pelsavio.tmmssuite.antimalware.scan.ConflictDialog");
		dlg.putExtra("Au_Scan_Conflict_Type", 1);
		startActivity(dlg);
	}

	final void showOtherScanConflict() {
		Intent dlg = new Intent();
		dlg.setClassName(context.getPackageName(), "com.pelsavio.tmmssuite.antimalware.scan.ConflictDialog");
		dlg.putExtra("Au_Scan_Conflict_Type", 4);
		startActivity(dlg);
	}

	/**
	 * Passes the static UpdateLogResult.LOG_RESULT as the logresult extra that UpdateResultDialog
	 * reads.
	 */
	final void showResultDialog() {
		Intent i =new Intent();
		i.putExtra("logresult", UpdateLogResult.LOG_RESULT);
		i.setClass(context, UpdateResultDialog.class);
		startActivity(i);
	}

	/**
	 * Does nothing while the fragment is not added or is detached, because getString needs an
	 * attached fragment.
	 */
	public void refreshScheduleInterval() {
		if(!this.isAdded() || this.isDetached()) {
		} else {
			scheduleInterval = UpdatePatternService.getScheduleIntervalDays();

			switch(scheduleInterval) {
				case 1:
					scheduleIntervalText.setText(this.getString(R.string.interval_1));
					break;
				case 7:
					scheduleIntervalText.setText(this.getString(R.string.interval_2));
					break;
				case 30:
					scheduleIntervalText.setText(this.getString(R.string.interval_3));
					break;
			}
		}
	}

	@SuppressLint("ParserError")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");

		// Unlike the activity, the application context stays valid while this retained instance
		// outlives an activity.
		context = this.getActivity().getApplicationContext();
		initViews();

		// The click runs the normal UpdateClickListener path, which is why it comes after
		// initViews has attached the listeners.
		if(ThreatScannerMain.startUpdateOnOpen) {
			updateButton.performClick();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps its fields and handler across configuration changes, while
		// its views are looked up again in each onActivityCreated.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.threat_update, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Clears the static flag so it does not stay true after this fragment is gone.
		updating = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// The progress layout follows PatternUpdateManager.isUpdating rather than the static
		// updating field, so an update started elsewhere still shows its progress here.
		refreshVersionInfo();
		if (PatternUpdateManager.getInstance().isUpdating()) {
			Log.d(TAG, "update update is ongoing, show progressbar!");
			showProgress();
		} else {
			hideProgress();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.update_suc");
		getActivity().registerReceiver(updateReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(updateReceiver);
	}

}
