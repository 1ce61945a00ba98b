/*
 * Shows the safe surfing and parental control switches and keeps them in line with WtpSettings and
 * the permission state. onStart looks up the views in the host activity and wires the two switch
 * listeners. onResume chooses between the switches and a not-logged-in view. updatePermissionState
 * then shows an alert bar and disables both switches while PermissionHelper.isWtpReady is false.
 * Changes go out through statusListener, which onAttach takes from the host or, when mUsedInIM is
 * set, builds around the host's SafeSurfStatusListener.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

public class WtpStatusFragment extends SherlockFragment {
    private final static String logTag = LogTag.tagFor(WtpStatusFragment.class);
    WtpSettings settings;
    private Switcher ssSwitcher = null;
    private Switcher pcSwitcher = null;
    private LinearLayout switchLayout;
    private View unloginView;
    private RelativeLayout permAlertBar;

    /**
     * Set by ParentalControlSwitchListener when enabling needs permissions first;
     * updatePermissionState clears it and sends one refresh once permissions are ready.
     */
    boolean waitingForPermission = false;

    /**
     * Assigned in onAttach; called by both switch listeners and by updatePermissionState.
     */
    WtpChangeListener statusListener = null;

    /** Set when the IM screen hosts this fragment; that host is a SafeSurfStatusListener. */
    boolean mUsedInIM = false;

    public WtpStatusFragment setUsedInIM(boolean usedInIM) {
        mUsedInIM = usedInIM;
        return this;
    }

    /**
     * Views are looked up in the host activity, not in this fragment's own view, so the host
     * layout must contain these ids; onStart runs this before onResume uses them.
     */
    private void initViews() {
        ssSwitcher = (Switcher)getActivity().findViewById(R.id.ss_switcher);
        pcSwitcher = (Switcher)getActivity().findViewById(R.id.pc_switcher);
        View temp = getActivity().findViewById(R.id.wtp_status_pc_unlogin);
        // Either unlogin view id may be present; if both are, the scroll-view one wins because it
        // is checked last.
        if (temp != null) {
            unloginView = temp;
        }
        View svTemp = getActivity().findViewById(R.id.sv_wtp_status_pc_unlogin);
        if (svTemp != null) {
            unloginView = svTemp;
        }
        switchLayout = (LinearLayout) getActivity().findViewById(R.id.wtp_status_switch);
        permAlertBar = (RelativeLayout) getActivity().findViewById(R.id.perm_alert_bar);

        ssSwitcher.setOnChangeListener(new SafeSurfSwitchListener(this));
        pcSwitcher.setOnChangeListener(new ParentalControlSwitchListener(this));

        updateSafeSurfSwitch();
        updateParentalControlSwitch();
    }

    private void updateSafeSurfSwitch() {
        ssSwitcher.setEnable((Boolean) settings.get(WtpSettings.SAFE_SURFING));
    }

    private void updatePermissionState() {
        // Without permissions both switches show as off, whatever the stored settings, and the
        // alert bar gets a PermissionTutorialClickListener.
        if (PermissionHelper.isWtpReady() == false) {
            WtpMainActivity mainActivity = (WtpMainActivity)getSherlockActivity();
            permAlertBar.setVisibility(View.VISIBLE);
            permAlertBar.setOnClickListener(new PermissionTutorialClickListener(this, mainActivity));
            TextView permAlertMsg = (TextView) permAlertBar.findViewById(R.id.alert_msg);
            permAlertMsg.setText(R.string.wtp_not_work);
            ssSwitcher.setEnable(false);
            pcSwitcher.setEnable(false);
        } else {
            permAlertBar.setVisibility(View.GONE);
            updateSafeSurfSwitch();
            // When the parental control switch sent the user off for permissions and they are now
            // ready, one refresh is sent if parental control is still off in settings.
            if (waitingForPermission && PermissionHelper.isWtpReady()) {
                waitingForPermission = false;
                if (false == (Boolean) settings.get(WtpSettings.PARENTAL_CONTROL)) {
                    statusListener.onRefresh();
                }
            }
            updateParentalControlSwitch();
        }
    }

    public void updateParentalControlSwitch() {
        pcSwitcher.setEnable((Boolean) settings.get(WtpSettings.PARENTAL_CONTROL));
    }

    /**
     * Page 1 shows the switches and page 2 the not-logged-in view; any other value changes
     * nothing.
     */
    public void showPage(int position) {
        switch(position) {
            case 1:
                unloginView.setVisibility(View.GONE);
                switchLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                unloginView.setVisibility(View.VISIBLE);
                switchLayout.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(logTag, "onAttach");
        if (mUsedInIM) {
            // Both notifications reach the IM host as a safe surfing status change.
            final SafeSurfStatusListener mListener = (SafeSurfStatusListener) activity;
            statusListener = new WtpChangeListener() {
                public void onChanged() {
                    mListener.onSafeSurfStatusChanged();
                }

                public void onRefresh() {
                    mListener.onSafeSurfStatusChanged();
                }
            };
            return;
        }
        try {
            // Outside IM use the host activity must implement WtpChangeListener, or attaching
            // fails with a ClassCastException.
            statusListener = (WtpChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStatusChangedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = WtpSettings.getInstance();
        // The instance is retained across configuration changes, so settings and
        // waitingForPermission survive recreation of the activity, while the views are looked up
        // again in onStart.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView");
        return inflater.inflate(R.layout.wtp_status_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUsedInIM) {
            // The IM screen has no parental control page, so the switches always show.
            unloginView.setVisibility(View.GONE);
            switchLayout.setVisibility(View.VISIBLE);
            updateSafeSurfSwitch();
            return;
        }

        // Page 1 without a login shows the not-logged-in view; resuming on page 0 always shows the
        // switches.
        int position = ((WtpMainActivity) getSherlockActivity()).getCurrentPage();
        if (position == 1 && !(NetworkJobManager.getInstance(getActivity()).isLogin())) {
            unloginView.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.GONE);
        } else {
            unloginView.setVisibility(View.GONE);
            switchLayout.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility choice, so the switches reflect both the permission state and
        // the settings on each resume.
        updatePermissionState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because wiring happens in onStart, listeners and switch states are set again each time
        // the fragment starts.
        initViews();
    }

}
