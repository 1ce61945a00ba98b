package com.pelsavio.optimizer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.ui.util.PhoneFeatureStrings;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.Locale;

/**
 * Auto Just a Phone settings: turn on Just a Phone when the battery falls to interval percent
 * (first option) and/or during a daily schedule (second option), and which of Wi-Fi, mobile data,
 * Bluetooth and auto sync it turns off (options 1 to 4). Dialog ids: 0 battery level choice, 1
 * schedule. Settings are saved when the screen is left with the exit button.
 */
public class AdvancedJAFActivity extends TrackedActivity {
	private static final String KEY_FIRST_OPTION = "jaf_auto_by_level";
	private static final String KEY_SECOND_OPTION = "jaf_auto_by_schedule";
	private static final String KEY_INTERVAL = "jaf_level";
	private static final String KEY_OPTION = "jaf_option_";
	private static final String KEY_START_HOUR = "jaf_start_hour";
	private static final String KEY_START_MINUTE = "jaf_start_minute";
	private static final String KEY_STOP_HOUR = "jaf_stop_hour";
	private static final String KEY_STOP_MINUTE = "jaf_stop_minute";

	/**
	 * A time of day of the schedule.
	 */
	static class ScheduleTime {
		int hour;
		int minute;

		ScheduleTime(int hour, int minute) {
			this.hour = hour;
			this.minute = minute;
		}

		void setTime(int hour, int minute) {
			this.hour = hour;
			this.minute = minute;
		}
	}

	Context context;
	boolean modified = false;
	boolean firstOption;
	boolean secondOption;
	boolean option1;
	boolean option2;
	boolean option3;
	boolean option4;
	int interval;
	CheckBox firstOptionCheckBox;
	CheckBox secondOptionCheckBox;
	CheckBox option1CheckBox;
	CheckBox option2CheckBox;
	CheckBox option3CheckBox;
	CheckBox option4CheckBox;
	View firstOptionLayout;
	View secondOptionLayout;
	TextView firstOptionLabel;
	TextView secondOptionLabel;
	TextView intervalText;
	TextView scheduleText;
	ScheduleTime startSchedule;
	ScheduleTime stopSchedule;
	Integer startHour;
	Integer startMinute;
	Integer stopHour;
	Integer stopMinute;
	AlertDialog scheduleDialog;
	private TimePicker startPicker;
	private TimePicker stopPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getApplicationContext();
		setContentView(R.layout.optimizer_advanced_jaf);
		getSupportActionBar().setTitle(PhoneFeatureStrings.getInstance(this.context).getAutoJafTextId());

		this.firstOption = PreferenceStore.getBoolean(KEY_FIRST_OPTION, false);
		this.secondOption = PreferenceStore.getBoolean(KEY_SECOND_OPTION, false);
		this.interval = PreferenceStore.getInt(KEY_INTERVAL, 20);
		this.option1 = PreferenceStore.getBoolean(KEY_OPTION + 1, true);
		this.option2 = PreferenceStore.getBoolean(KEY_OPTION + 2, true);
		this.option3 = PreferenceStore.getBoolean(KEY_OPTION + 3, true);
		this.option4 = PreferenceStore.getBoolean(KEY_OPTION + 4, true);
		this.startSchedule = new ScheduleTime(PreferenceStore.getInt(KEY_START_HOUR, 23), PreferenceStore.getInt(KEY_START_MINUTE, 0));
		this.stopSchedule = new ScheduleTime(PreferenceStore.getInt(KEY_STOP_HOUR, 7), PreferenceStore.getInt(KEY_STOP_MINUTE, 0));

		this.firstOptionCheckBox = (CheckBox) findViewById(R.id.checkbox_jaf_first_option);
		this.firstOptionCheckBox.setChecked(this.firstOption);
		this.firstOptionCheckBox.setOnClickListener(new FirstOptionToggleListener(this));
		findViewById(R.id.layout_jaf_first_option_row).setOnClickListener(new FirstOptionRowClickListener(this));
		this.firstOptionLayout = findViewById(R.id.layout_jaf_first_option);
		this.firstOptionLayout.setOnClickListener(new ShowFirstDialogListener(this));
		this.firstOptionLabel = (TextView) findViewById(R.id.textview_jaf_first_option);
		this.intervalText = (TextView) findViewById(R.id.textview_jaf_interval);

		this.secondOptionCheckBox = (CheckBox) findViewById(R.id.checkbox_jaf_second_option);
		this.secondOptionCheckBox.setChecked(this.secondOption);
		this.secondOptionCheckBox.setOnClickListener(new SecondOptionToggleListener(this));
		findViewById(R.id.layout_jaf_second_option_row).setOnClickListener(new SecondOptionRowClickListener(this));
		this.secondOptionLayout = findViewById(R.id.layout_jaf_second_option);
		this.secondOptionLayout.setOnClickListener(new ShowSecondDialogListener(this));
		this.secondOptionLabel = (TextView) findViewById(R.id.textview_jaf_second_option);
		this.scheduleText = (TextView) findViewById(R.id.textview_jaf_schedule);

		this.option1CheckBox = (CheckBox) findViewById(R.id.checkbox_jaf_option1);
		this.option1CheckBox.setChecked(this.option1);
		this.option1CheckBox.setOnClickListener(new Option1CheckListener(this));
		findViewById(R.id.layout_jaf_option1).setOnClickListener(new Option1RowClickListener(this));
		this.option2CheckBox = (CheckBox) findViewById(R.id.checkbox_jaf_option2);
		this.option2CheckBox.setChecked(this.option2);
		this.option2CheckBox.setOnClickListener(new Option2CheckListener(this));
		findViewById(R.id.layout_jaf_option2).setOnClickListener(new Option2RowClickListener(this));
		this.option3CheckBox = (CheckBox) findViewById(R.id.checkbox_jaf_option3);
		this.option3CheckBox.setChecked(this.option3);
		this.option3CheckBox.setOnClickListener(new Option3CheckListener(this));
		findViewById(R.id.layout_jaf_option3).setOnClickListener(new Option3RowClickListener(this));
		this.option4CheckBox = (CheckBox) findViewById(R.id.checkbox_jaf_option4);
		this.option4CheckBox.setChecked(this.option4);
		this.option4CheckBox.setOnClickListener(new Option4CheckListener(this));
		findViewById(R.id.layout_jaf_option4).setOnClickListener(new Option4RowClickListener(this));

		findViewById(R.id.button_jaf_ok).setOnClickListener(new ExitClickListener(this));
		findViewById(R.id.button_jaf_cancel).setOnClickListener(new CloseActivityListener(this));

		this.firstOptionLayout.setEnabled(this.firstOption);
		this.firstOptionLabel.setTextColor(this.firstOption ? -16777216 : -7829368);
		this.secondOptionLayout.setEnabled(this.secondOption);
		this.secondOptionLabel.setTextColor(this.secondOption ? -16777216 : -7829368);
		this.intervalText.setText(getIntervalText());
		this.scheduleText.setText(getScheduleText());
	}

	String getIntervalText() {
		return getString(R.string.jaf_battery_level_desc, this.interval);
	}

	String getScheduleText() {
		return String.format(Locale.getDefault(), "%02d:%02d - %02d:%02d", this.startSchedule.hour, this.startSchedule.minute,
				this.stopSchedule.hour, this.stopSchedule.minute);
	}

	/**
	 * True when none of the four things to turn off is chosen.
	 */
	boolean isNoOptionSet() {
		return !this.option1 && !this.option2 && !this.option3 && !this.option4;
	}

	void readScheduleInputs() {
		this.startPicker.clearFocus();
		this.stopPicker.clearFocus();
		this.startHour = this.startPicker.getCurrentHour();
		this.startMinute = this.startPicker.getCurrentMinute();
		this.stopHour = this.stopPicker.getCurrentHour();
		this.stopMinute = this.stopPicker.getCurrentMinute();
	}

	/**
	 * Shows the times just read back in the pickers.
	 */
	void refreshSchedule() {
		this.startPicker.setCurrentHour(this.startHour);
		this.startPicker.setCurrentMinute(this.startMinute);
		this.stopPicker.setCurrentHour(this.stopHour);
		this.stopPicker.setCurrentMinute(this.stopMinute);
	}

	void saveSettings() {
		PreferenceStore.putBoolean(KEY_FIRST_OPTION, this.firstOption);
		PreferenceStore.putBoolean(KEY_SECOND_OPTION, this.secondOption);
		PreferenceStore.putInt(KEY_INTERVAL, this.interval);
		PreferenceStore.putBoolean(KEY_OPTION + 1, this.option1);
		PreferenceStore.putBoolean(KEY_OPTION + 2, this.option2);
		PreferenceStore.putBoolean(KEY_OPTION + 3, this.option3);
		PreferenceStore.putBoolean(KEY_OPTION + 4, this.option4);
		PreferenceStore.putInt(KEY_START_HOUR, this.startSchedule.hour);
		PreferenceStore.putInt(KEY_START_MINUTE, this.startSchedule.minute);
		PreferenceStore.putInt(KEY_STOP_HOUR, this.stopSchedule.hour);
		PreferenceStore.putInt(KEY_STOP_MINUTE, this.stopSchedule.minute);
		this.modified = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.jaf_battery_level_title)
					.setItems(new CharSequence[] {
							getString(R.string.jaf_battery_level_desc, 50), getString(R.string.jaf_battery_level_desc, 40),
							getString(R.string.jaf_battery_level_desc, 30), getString(R.string.jaf_battery_level_desc, 20),
							getString(R.string.jaf_battery_level_desc, 10), getString(R.string.jaf_battery_level_desc, 5) }, new IntervalChoiceListener(this))
					.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
					.create();
		case 1:
			View content = LayoutInflater.from(this).inflate(R.layout.optimizer_jaf_schedule_dialog, null);
			this.startPicker = (TimePicker) content.findViewById(R.id.timepicker_jaf_start);
			this.stopPicker = (TimePicker) content.findViewById(R.id.timepicker_jaf_stop);
			this.startPicker.setCurrentHour(this.startSchedule.hour);
			this.startPicker.setCurrentMinute(this.startSchedule.minute);
			this.stopPicker.setCurrentHour(this.stopSchedule.hour);
			this.stopPicker.setCurrentMinute(this.stopSchedule.minute);
			// The positive button gets ScheduleConfirmListener on show, so a conflict keeps the
			// dialog open.
			this.scheduleDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.jaf_schedule_title)
					.setView(content)
					.setPositiveButton(android.R.string.ok, new NeutralDialogListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
					.create();
			this.scheduleDialog.setOnShowListener(new DialogShowListener(this));
			return this.scheduleDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
}
