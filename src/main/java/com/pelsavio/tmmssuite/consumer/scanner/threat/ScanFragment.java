/*
 * Drives the threat-scan settings screen. It has a real-time scan switch with its found-malware
 * count, an SD card scan switch with a scope option, and a row that leads to a VPN-based blocker.
 * Switch states come from ScanSettings, and switch changes go to listener objects built with this
 * fragment. The host must implement Refreshable, which onAttach checks. Views are bound in
 * onActivityCreated, and onResume refreshes the count and the blocker row. The static pending
 * flags are shared by all instances and are cleared in onCreate.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.settings.ScanSettings;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.scanner.gpblocker.StartVpnActivity;
import com.pelsavio.tmmssuite.consumer.scanner.gpblocker.VpnErrorActivity;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.CheckBoxRow;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.vpn.error.PackageChecker;
import com.pelsavio.vpn.global.YamatoVPN;
import com.pelsavio.vpn.service.TmVpnCommService;

public class ScanFragment extends SherlockFragment implements View.OnClickListener {
    private static final String TAG = LogTag.tagFor(ScanFragment.class);
    private CheckBox realtimeScanSwitch = null;
    private RelativeLayout realtimeScanLayout = null;
    private CheckBox sdcardSwitch = null;
    private RelativeLayout sdcardSwitchLayout = null;
    TextView realtimeScanDesc = null;
    LinearLayout sdcardOptionLayout = null;
    TextView sdcardSwitchDesc = null;
    View warningImage;
    private TextView sdcardOptionDesc = null;

    Context appContext = null;

    /**
     * Set when resetSdcardSwitch must uncheck the SD card switch but cannot find it. onResume
     * finishes that uncheck later.
     */
    static boolean sdcardSwitchPending = false;
    static boolean permissionPending = false;

    Refreshable statusListener = null;
    /**
     * Copied from AppPreferences on each onResume. It decides the blocker row's branch, its
     * disabled text and where a click leads.
     */
    boolean vpnIncompatible = false;
    boolean vpnStartPending = false;

    private void initViews() {
        realtimeScanSwitch = (CheckBox) getActivity().findViewById(R.id.cb_realtimescan);
        realtimeScanLayout = (RelativeLayout) getActivity().findViewById(R.id.ly_realtimescan);
        realtimeScanDesc = (TextView) getActivity().findViewById(R.id.tv_relatimescan_desc);
        sdcardSwitch = (CheckBox) getActivity().findViewById(R.id.cb_sdcard_switch);
        sdcardSwitchLayout = (RelativeLayout) getActivity().findViewById(R.id.ly_sdcard_switch);
        sdcardOptionLayout = (LinearLayout) getActivity().findViewById(R.id.ll_sdcard_option);
        sdcardOptionDesc = (TextView) getActivity().findViewById(R.id.sdcard_option_des);
        sdcardSwitchDesc = (TextView) getActivity().findViewById(R.id.tv_sdcard_switch_desc);
        warningImage = (View) getActivity().findViewById(R.id.img_warning);

        // Each switch gets its stored state before its change listener is attached, so this first
        // setChecked does not fire the listener.
        realtimeScanSwitch
                .setChecked(((Boolean) ScanSettings.getInstance().get(ScanSettings.KEY_RT_SCAN)));
        Log.d("PLUG_TMMS_ScanFragment", "ScanFragment onCreateView, ScanSettings.KeyRtScan "
                + ScanSettings.getInstance().get(ScanSettings.KEY_RT_SCAN));
        CheckBoxRow rtScanRow = new CheckBoxRow(realtimeScanLayout, realtimeScanSwitch);
        rtScanRow.attachToggle();
        realtimeScanSwitch.setOnCheckedChangeListener(new RtScanCheckListener(this));

        // With real-time scan on, the description fills the realtime_scan_result format with the
        // stored malware count. Otherwise it reads as disabled.
        if ((Boolean) ScanSettings.getInstance()
                .get(ScanSettings.KEY_RT_SCAN)) {
            AppPreferences.init(appContext);
            String result = String.format(
                    getString(R.string.realtime_scan_result),
                    AppPreferences.getMalwareCnt());
            realtimeScanDesc.setText(result);
        } else {
            realtimeScanDesc.setText(R.string.disabled);
        }

        boolean ret = true;
        // Without storage write permission, the SD card setting is forced off before the switch
        // reads it and the warning icon is shown. ret also becomes false, which later swaps the
        // off description for the permission tip.
        if (PermissionHelper
                .hasPermission(getActivity(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == false) {
            ScanSettings.getInstance().
                    set(ScanSettings.KEY_SDCARD_SCAN,
                            false);
            warningImage.setVisibility(View.VISIBLE);
            ret = false;
        }

        sdcardSwitch.setChecked((Boolean) ScanSettings.getInstance().
                get(ScanSettings.KEY_SDCARD_SCAN));
        CheckBoxRow sdcardSwitchRow = new CheckBoxRow(sdcardSwitchLayout, sdcardSwitch);
        sdcardSwitchRow.attachToggle();
        // The scope option row is visible only while SD card scanning is on.
        sdcardOptionLayout.setVisibility(((Boolean) ScanSettings.getInstance()
                .get(ScanSettings.KEY_SDCARD_SCAN)) ? View.VISIBLE
                : View.GONE);
        sdcardSwitch.setOnCheckedChangeListener(new SdCardCheckListener(this));

        if ((Boolean) ScanSettings.getInstance()
                .get(ScanSettings.KEY_SDCARD_SCAN)) {
            sdcardSwitchDesc.setText(getString(R.string.sdcard_switch_on_desc_text));
        } else {
            sdcardSwitchDesc
                    .setText(ret ? R.string.sdcard_switch_off_desc_text
                            : R.string.allow_storage_permission_tip);
        }

        sdcardOptionLayout.setOnClickListener(new SdcardOptionClickListener(this));

        // An option value of 1 shows the sdcard_all_scan text; any other value shows the
        // sdcard_apk_scan text.
        if (1 == ((Integer) ScanSettings.getInstance()
                .get(ScanSettings.KEY_SDCARD_OPTION))
                .intValue()) {
            sdcardOptionDesc.setText(getString(R.string.sdcard_all_scan));
        } else {
            sdcardOptionDesc.setText(getString(R.string.sdcard_apk_scan));
        }
    }

    private void startVpnService() {
        // The status query gets a VpnStateListener built with this fragment. The start command
        // below is sent only if vpnStartPending is true once getStatus returns.
        YamatoVPN.getStatus(getActivity(), new VpnStateListener(this));

        if (vpnStartPending) {
            Intent i = new Intent(this.getActivity().getApplicationContext(),
                                  TmVpnCommService.class);
            Bundle bundle = new Bundle();
            bundle.putInt("VPN_COMMAND", 3);
            bundle.putInt("KEY_DYYAMATO_START_VPN_MODE", 1);
             i.putExtras(bundle);
             this.getActivity().getApplicationContext().startService(i);
        }
    }

    /**
     * Styles the blocker row for three cases. Below API level 14, the row, its premium icon and
     * its divider are hidden. When the VPN components are absent and the VPN is not marked
     * incompatible, they are hidden as well and startVpnService is tried. Otherwise the row is
     * styled as enabled or disabled. It calls getView(), so it must run after onCreateView.
     */
    final void updateGpBlockerState() {
        View gpBlockerLayout = getView().findViewById(R.id.ly_gpblocker);
        TextView primaryTextView = (TextView) getView().findViewById(R.id.tv_gpblcoker_primary);
        TextView secondaryTextView = (TextView) getView().findViewById(R.id.tv_gpblocker_secondary);
        View premiumImageView = getView().findViewById(R.id.img_gp_premium);

        if (Build.VERSION.SDK_INT < 14) {
            premiumImageView.setVisibility(View.GONE);
            getView().findViewById(R.id.gp_divider).setVisibility(View.GONE);
            gpBlockerLayout.setVisibility(View.GONE);
        } else if (!PackageChecker.isVPNComponentsExist(getActivity())
                && !vpnIncompatible) {
            premiumImageView.setVisibility(View.GONE);
            getView().findViewById(R.id.gp_divider).setVisibility(View.GONE);
            gpBlockerLayout.setVisibility(View.GONE);
            startVpnService();
        } else {
            // The premium icon is hidden when AntiSpamConfig reports status 1 or an active status.
            if (((AntiSpamConfig.getStatus() == 1))
                    || AntiSpamConfig.isStatusActive()) {
                premiumImageView.setVisibility(View.GONE);
            } else {
                premiumImageView.setVisibility(View.VISIBLE);
            }

            // The row is enabled only when no license check is needed and real-time scan is on.
            // Its VPN status is then queried with a GpBlockerVpnListener.
            if (LicenseUtils.needsLicenseCheck(getActivity()) == false
                    && ((Boolean) ScanSettings.getInstance().get(ScanSettings.KEY_RT_SCAN))
                    && Build.VERSION.SDK_INT >= 14) {
                // premium user with RT scan on can enable click
                gpBlockerLayout.setEnabled(true);
                primaryTextView.setTextColor(getResources().getColor(R.color.text_major));
                secondaryTextView.setTextColor(getResources().getColor(R.color.text_major));

                YamatoVPN.getStatus(getActivity(), new GpBlockerVpnListener(this));
            } else {
                // disable click
                gpBlockerLayout.setEnabled(false);
                primaryTextView.setTextColor(getResources().getColor(R.color.text_minor));

                // A row that needs a license check shows expired text in orange, worded by
                // AntiSpamConfig's active status. Otherwise it says the VPN is incompatible, or
                // just disabled.
                if (LicenseUtils.needsLicenseCheck(getActivity())) {
                    secondaryTextView
                            .setText(AntiSpamConfig.isStatusActive() ? R.string.premium_expired4cessp
                                    : R.string.premium_expired);
                    secondaryTextView.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    secondaryTextView
                            .setText(vpnIncompatible ? R.string.gp_blocker_vpn_incompatible_des
                                    : R.string.disabled);
                    secondaryTextView.setTextColor(getResources().getColor(R.color.text_minor));
                }
            }
        }
    }

    public void refreshSdcardOption() {
		// Returns early without a host, because getString needs an attached fragment.
		if (!isAdded() || isDetached())
			return;
		
        if (1 == ((Integer) ScanSettings.getInstance()
                .get(ScanSettings.KEY_SDCARD_OPTION))
                .intValue()) {
            sdcardOptionDesc.setText(getString(R.string.sdcard_all_scan));
        } else {
            sdcardOptionDesc.setText(getString(R.string.sdcard_apk_scan));
        }
    }

    /**
     * Unless detached, clears permissionPending, and a true flag does nothing more. A false flag
     * unchecks the SD card switch, looking it up in the given activity if initViews has not bound
     * it yet. If it still cannot be found, it sets sdcardSwitchPending for onResume.
     */
    public void resetSdcardSwitch(Activity activity, boolean flag) {
		if (isDetached())
			return;
		
        permissionPending = false;
        if (!flag) {
            // Uncheck the SD card switch, or defer it until the view exists
            if (sdcardSwitch == null) {
				sdcardSwitch =
                        (CheckBox) activity.findViewById(R.id.cb_sdcard_switch);
            }
            if (sdcardSwitch != null) {
                sdcardSwitch.setChecked(false);
            } else {
                sdcardSwitchPending = true;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        appContext = getActivity().getApplicationContext();
        AppPreferences.init(appContext);
        initViews();
        getView().findViewById(R.id.ly_gpblocker).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "call onAttach");
        super.onAttach(activity);
        try {
            // A host that does not implement Refreshable fails at attach time with a
            // ClassCastException naming the activity.
            statusListener = (Refreshable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStatusChangedListener");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ly_gpblocker) {
            // A compatible VPN opens StartVpnActivity. Otherwise VpnErrorActivity starts in a new
            // task with the incompatible action.
            if (!vpnIncompatible) {
                getActivity().startActivity(new Intent(getActivity(), StartVpnActivity.class));
            } else {
                Intent i = new Intent(getActivity(), VpnErrorActivity.class);
                i.setAction("action.VPN_ERROR.incompatible");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(i);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate called");
        // The static flags outlive any one instance, so each new fragment starts with both
        // cleared.
        permissionPending = false;
        sdcardSwitchPending = false;
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.threat_scan, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "call onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "call onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume, malware number: " + AppPreferences.getMalwareCnt());
        // Recomputed on each resume, because the stored malware count may have changed while the
        // screen was away.
        if ((Boolean) ScanSettings.getInstance()
                .get(ScanSettings.KEY_RT_SCAN)) {
            String result = String.format(
                    getString(R.string.realtime_scan_result),
                    AppPreferences.getMalwareCnt());
            realtimeScanDesc.setText(result);
        } else {
            realtimeScanDesc.setText(R.string.disabled);
        }

        AppPreferences.init(getActivity());
        // Read before updateGpBlockerState, which branches on it.
        vpnIncompatible = AppPreferences.isYamatoIncompatible();
        updateGpBlockerState();

        // If an uncheck is pending and the switch is checked, the flag is consumed, and the switch
        // is unchecked only if storage permission is still missing. While the switch is unchecked,
        // the flag stays set.
        if (sdcardSwitch.isChecked() && sdcardSwitchPending) {
            sdcardSwitchPending = false;
            if (PermissionHelper
                    .hasPermission(getActivity(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == false) {
                permissionPending = false;
                sdcardSwitch.setChecked(false);
            }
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
