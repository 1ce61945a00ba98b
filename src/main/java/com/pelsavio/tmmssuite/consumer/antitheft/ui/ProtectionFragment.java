/*
 * Shows the anti-theft settings: a find-my-Android toggle, a SIM card lock toggle and a
 * device-name row. onAttach requires the host activity to be both ActionCallback and
 * AntiTheftMain. onActivityCreated fetches the NetworkJobManager first, then looks up views
 * through the activity, loads both toggle states from AppPreferences and binds listeners. The two
 * setter methods always update the checkbox; they persist, relabel and track analytics only when
 * the value differs from the cached field. onActivityResult routes results: 200 refreshes the
 * name, 100 accepts the checkbox state, and anything else restores the cached state.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.CheckBoxRow;
import com.pelsavio.tmmssuite.util.PhoneUtil;
import com.pelsavio.tmmssuite.util.SubscriberIdProvider;

public class ProtectionFragment extends SherlockFragment {

	private TextView deviceNameText;
	NetworkJobManager jobManager;
	private ActionCallback statusListener = null;
	private AntiTheftMain antiTheftMain = null;

	/**
	 * Cached last-applied states. The setters compare against them to skip repeated preference
	 * writes and analytics events.
	 */
	private boolean findMyAndroidEnabled = false;
	private boolean simLockEnabled = false;
	CheckBox findMyAndroidCheckBox = null;
	private RelativeLayout findMyAndroidLayout = null;
	CheckBox simLockCheckBox = null;
	private LinearLayout simLockLayout = null;
	private TextView findMyAndroidDesc = null;
	private TextView simLockDesc = null;
	private LinearLayout deviceNameLayout = null;
	/**
	 * Set to true in onActivityResult when a request returns result code 100.
	 */
	boolean returnedFromSettings = false;

	/**
	 * createLocateDialog returns this builder whenever it is non-null; otherwise it builds a new
	 * one.
	 */
	private AlertDialog.Builder locateDialogBuilder = null;

	/**
	 * Views are found through getActivity(), so this runs only after the fragment's layout is
	 * attached, that is, from onActivityCreated. Each description shows its hint text when enabled
	 * and the "disabled" string otherwise.
	 */
	private void initViews() {		
	    simLockLayout = (LinearLayout) getActivity().findViewById(R.id.ll_sim_lock);
        findMyAndroidDesc = (TextView) getActivity().findViewById(R.id.tv_find_my_android_desc);
        simLockDesc = (TextView) getActivity().findViewById(R.id.tv_sim_card_lock_desc);
		findMyAndroidEnabled = AppPreferences.isLocate();
		simLockEnabled = AppPreferences.isSimWatchEnabled();
		
		findMyAndroidCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_find_my_android);
		findMyAndroidLayout = (RelativeLayout) getActivity().findViewById(R.id.ly_find_my_android);
		simLockCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_sim_card_lock);		
        findMyAndroidCheckBox.setChecked(findMyAndroidEnabled);
        simLockCheckBox.setChecked(simLockEnabled);           
        findMyAndroidDesc.setText(findMyAndroidEnabled ? R.string.locate_device_hint : R.string.disabled);
        simLockDesc.setText(simLockEnabled ? R.string.sim_monitor_hint : R.string.disabled);

		deviceNameLayout = (LinearLayout) getActivity().findViewById(R.id.ll_edit_device_name);
		deviceNameLayout.setOnClickListener(new EditDeviceNameClickListener(this));
		deviceNameText = (TextView) getActivity().findViewById(R.id.tv_device_name_desc);		
		// Needs jobManager, which onActivityCreated assigns before calling initViews.
		refreshDeviceName();
	}
	
    /**
     * The checkbox is set even when nothing changed, so a tap that is rejected is visually undone.
     * On a real change the flag is saved, the description updated and the host notified through
     * statusListener.
     */
    final void setFindMyAndroidEnabled(boolean isEnabled) {
        findMyAndroidCheckBox.setChecked(isEnabled);
        if (this.findMyAndroidEnabled != isEnabled) {
            this.findMyAndroidEnabled = isEnabled;
            AppPreferences.setLocate(isEnabled);
            findMyAndroidDesc.setText(isEnabled ? R.string.locate_device_hint : R.string.disabled);
            statusListener.execute();
            AnalyticsTracker.trackEvent(getActivity().getApplicationContext(), AnalyticsTracker.TYPE_CUSTOMIZE, getActivity().getClass().getSimpleName(),
                    (isEnabled)?"RemoteLocate_ChangedTo_Enabled" : "RemoteLocate_ChangedTo_Disabled",1);
        }        
    }
    
	/**
	 * The dialog is non-cancelable, so it closes only through one of its two buttons.
	 */
	final AlertDialog.Builder createLocateDialog() {
		if (locateDialogBuilder != null) {
			return locateDialogBuilder;
		}

		SherlockFragmentActivity context = getSherlockActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launch);
		builder.setTitle(R.string.ldp_locate_dialog_titile);
		builder.setMessage(R.string.ldp_locate_dialog_text);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.cancel_button,
		        new ProtectionEnableListener(this));
		builder.setPositiveButton(R.string.continue_scan,
		        new ProtectionDisableListener(this));
		
		return builder;
	}

	/**
	 * Mirrors setFindMyAndroidEnabled but does not notify the host. Enabling the lock also
	 * refreshes the stored home SIM subscriber ID.
	 */
	final void setSimLockEnabled(boolean isEnabled) {
	    simLockCheckBox.setChecked(isEnabled);
	    if (this.simLockEnabled != isEnabled) {
	        this.simLockEnabled = isEnabled;
	        AppPreferences.setSimWatch(isEnabled);
	        simLockDesc.setText(isEnabled ? R.string.sim_monitor_hint : R.string.disabled);
	        Context context = getActivity().getApplicationContext();
	        AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_CUSTOMIZE, getActivity().getClass().getSimpleName(),
	                (isEnabled)?"SimCardLock_ChangedTo_Enabled" : "SimCardLock_ChangedTo_Disabled",1);
	        if (isEnabled) {
	            AppPreferences.init(context);
	            String oldSubscriberId = AppPreferences.getSimImsi();
                String currentSubscriberId = SubscriberIdProvider.getSubscriberId(context);
                // Null-safe inequality. Stored null with current A saves A. Stored A with current
                // A saves nothing. Stored A with current B, or with current null, saves the
                // current value.
                boolean needSave = (oldSubscriberId == null)?(currentSubscriberId != null):(!oldSubscriberId.equals(currentSubscriberId));
                if (needSave) {
                    // Correct the Home SIM IMSI value saved in the preference
                    SubscriberIdProvider.saveSubscriberId(context, false, currentSubscriberId);
                }
	        }
	    }
	}

    /**
     * The row and its checkbox share one listener object, so a tap on either runs the same code.
     */
    private void setupClickListeners() {
        ProtectionClickListener clickListeners = new ProtectionClickListener(this);
        
        final CheckBoxRow findMyAndroidRow = new CheckBoxRow(findMyAndroidLayout, findMyAndroidCheckBox);
        findMyAndroidRow.setRowClickListener(clickListeners);
        findMyAndroidCheckBox.setOnClickListener(clickListeners);
        
        SimLockClickListener simLockClickListener = new SimLockClickListener(this);
        final CheckBoxRow simCardLockRow = new CheckBoxRow(simLockLayout, simLockCheckBox);
        simCardLockRow.setRowClickListener(simLockClickListener);
        simLockCheckBox.setOnClickListener(simLockClickListener);
    }

    /**
     * A null or empty name leaves the previous text in place.
     */
    private void refreshDeviceName() {
        String deviceName = jobManager.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameText.setText(deviceName);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		jobManager = NetworkJobManager.getInstance(getActivity());
		initViews();
		setupClickListeners();
        // On devices without telephony the SIM lock row is hidden, after its listeners have been
        // bound.
        if (!PhoneUtil.hasTelephony(getActivity())) {
            simLockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 refreshes the device name whatever the request code.
        if (200 == resultCode){
            refreshDeviceName();
        } else if (100 == resultCode) {
            // Request 0 belongs to find-my-Android and 1 to SIM lock. The current checkbox state
            // is accepted and saved through the setters.
            switch (requestCode) {
            case 0:
                returnedFromSettings = true;
                setFindMyAndroidEnabled(findMyAndroidCheckBox.isChecked());
                break;
            case 1:
                returnedFromSettings = true;
                setSimLockEnabled(simLockCheckBox.isChecked());
                break;
            }
        } else {
            // Re-applying the cached value changes no preference and only resets the checkbox to
            // it.
            switch (requestCode) {
            case 0:
                setFindMyAndroidEnabled(findMyAndroidEnabled);
                break;
            case 1:
                setSimLockEnabled(simLockEnabled);
                break;
            }
        }
    }

	/**
	 * If the host is an ActionCallback but not an AntiTheftMain, statusListener is already
	 * assigned when the exception is rethrown.
	 */
	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			statusListener = (ActionCallback) activity;
			antiTheftMain = (AntiTheftMain) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStatusChangedListener");
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The third argument, false, returns the view without adding it to the container; the
		// fragment manager attaches it.
		return inflater.inflate(R.layout.antitheft_protection,
				container, false);
	}

	/**
	 * Does nothing unless the fragment is added, resumed, not detached and not being removed. When
	 * the host reports currentView as ready and enabled, checkboxes are reloaded from preferences
	 * and all controls enabled. Otherwise they are unchecked and greyed out without touching
	 * preferences.
	 */
	public void refreshControlsState(int currentView) {
        if (isAdded() && isResumed() && !isDetached() && !isRemoving()) {
		AntiTheftMain antitheftmain = (AntiTheftMain) getActivity();
		if (antitheftmain.isViewReady(currentView) && antitheftmain.isViewEnabled(currentView)) {
		    // Preferences are initialised with AntiSpamConfig's context rather than the activity
		    // before being read.
		    AppPreferences.init(AntiSpamConfig.getContext());
		    findMyAndroidCheckBox.setChecked(AppPreferences.isLocate());
		    findMyAndroidCheckBox.setClickable(true);
		    findMyAndroidCheckBox.setEnabled(true);
		    findMyAndroidLayout.setClickable(true);
		    findMyAndroidLayout.setEnabled(true);
		    simLockCheckBox.setChecked(AppPreferences.isSimWatchEnabled());
		    simLockCheckBox.setClickable(true);
		    simLockCheckBox.setEnabled(true);
		    simLockLayout.setClickable(true);
		    simLockLayout.setEnabled(true);		    
		    // Only the SIM lock description is updated here; the find-my-Android description keeps
		    // its last text.
		    if (simLockCheckBox.isChecked()) {
		        simLockDesc.setText(R.string.sim_monitor_hint);
		    } else {
		        simLockDesc.setText(R.string.disable);
		    }
		    deviceNameLayout.setClickable(true);
		    deviceNameLayout.setEnabled(true);

		} else {
		    findMyAndroidCheckBox.setChecked(false);
            findMyAndroidCheckBox.setClickable(false);
            findMyAndroidCheckBox.setEnabled(false);
            findMyAndroidLayout.setClickable(false);
            findMyAndroidLayout.setEnabled(false);
            simLockCheckBox.setChecked(false);
            simLockCheckBox.setClickable(false);
            simLockCheckBox.setEnabled(false);
            simLockLayout.setClickable(false);
            simLockLayout.setEnabled(false);            
            simLockDesc.setText(R.string.disable);
            deviceNameLayout.setClickable(false);
            deviceNameLayout.setEnabled(false);
		}
       }
	}

	@Override
    public void onResume() {
		super.onResume();
		// Re-syncs with the host's flag on each resume. A difference is persisted and tracked like
		// a user change.
		if (antiTheftMain != null) {
		    setFindMyAndroidEnabled(antiTheftMain.isFindMyAndroidEnabled());
		}
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
    public void onStart() {
		super.onStart();
	}
}
