/*
 * Runs the parental-controls website filter screen. It shows the SafeSurfSettings enabled flag and
 * protection level through a switcher, three level icons and a description, and masks the content
 * while the feature is off, the user is not logged in or usage access is missing. Listener objects
 * built with this fragment call back into its package-private methods, such as showWtpList,
 * onPcStatusChanged and updateLevel. Uninstall protection is a flow held in
 * UninstallProtectionState status codes: missing permissions set 2 and open a permission screen,
 * full permissions set 3 and request device admin, a newly active admin sets 4 and deactivation
 * sets 5. onResume re-evaluates that flow, and layout listeners measure the hint hole before the
 * hint activity is launched.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.deviceadmin.AdminManager;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.consumer.wtp.WtpBWListActivity;
import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.uninstallprotection.UninstallProtectionState;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.PermissionUtil;
import com.pelsavio.tmmssuite.wtp.settings.SafeSurfSettings;
import com.pelsavio.tmmssuite.wtp.list.ApprovedListStore;
import com.pelsavio.tmmssuite.wtp.list.BlockedListStore;
import com.pelsavio.tmmssuite.wtp.storage.WtpHistoryStore;

public class WebsiteFilterPageFragment extends SherlockFragment {

    /**
     * Receives the disable-mask foreground and is disabled whenever the feature is greyed out.
     */
    private FrameLayout contentLayout = null;
    RelativeLayout switcherLayout = null;
    private RelativeLayout blackListLayout = null;
    private RelativeLayout whiteListLayout = null;
    private RelativeLayout historyLayout = null;
    private RelativeLayout uninstallProtectionLayout = null;
    private TextView historyDesc = null;
    private ScrollView scrollContent = null;
    private TextView description = null;
    Switcher enableSwitcher = null;
    /**
     * Cached device-admin state, compared against AdminManager.isAdminActive in
     * updateAfterAdminChanged to detect activation and removal.
     */
    private boolean deviceAdminActivated = false;
    RelativeLayout bodyLayout = null;
    RelativeLayout permAlertBar = null;
    LinearLayout noImInstalledLayout = null;
    private TextView alertMsg = null;
    ImageView dropdownIcon = null;
    private Switcher uninstallSwitcher = null;
    /**
     * Filled in by layout listeners and passed serialized to the hint activity; a holeType of 0
     * means it has not been measured yet.
     */
    HintHoleRect holeRect = null;
    int pixelPadding = 0;
    /**
     * Created at construction, so it posts to the looper of the thread that built the fragment;
     * used for the delayed admin check.
     */
    private Handler handler = new Handler();
    /**
     * Consumed when status 4 is seen or the admin becomes active: it then sets the
     * uninstall-pending setting and clears itself, so it acts only once.
     */
    boolean pendingUninstallEnable = false;
    /**
     * Always three entries, indexed by 2 minus the protection level, as set up in onCreateView.
     */
    ImageView[] levelIcons;
    private TextView[] levelLabels;

    private TextView blackListDesc;
    private TextView whiteListDesc;

    private boolean restoreOnDestroy = false;
    /**
     * Assigned in onActivityCreated; onResume and the level methods read it without a null check,
     * so they rely on that having run first.
     */
    SafeSurfSettings pcSettings;

    static final String TAG = LogTag.tagFor(WebsiteFilterPageFragment.class);

    /**
     * Opens the block or approved list screen; the caller chooses the list through list_type,
     * while the function type extra is always 2.
     */
    void showWtpList(int list_type) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        intent.setClass(getActivity(), WtpBWListActivity.class);
        bundle.putInt("wtp_list_type", list_type);
        bundle.putInt("wtp_func_type", 2);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * The guard covers calls that arrive before onActivityCreated has assigned the settings.
     */
    void onPcStatusChanged(Boolean enabled) {
        if (pcSettings == null) {
            Log.e(TAG, "onPcStatusChanged, mPcSettings is null");
            return;
        }

        String action;
        if (enabled) {
            // Without usage access the content stays masked even when the switch turns on, yet the
            // enabled flag is still stored below.
            if (PermissionUtil.hasUsageAccess()) {
                enableFeature();
            } else {
                disableFeature();
            }
            action = "FeatureEnabled";
        } else {
            disableFeature();
            action = "FeatureDisabled";
        }
        // The stored flag is written before updateLevel runs, so the level icons and text use the
        // new state; updateLevel reads the flag back from settings rather than using the argument.
        pcSettings.set(SafeSurfSettings.PC_ENABLED, enabled);
        updateLevel(((Boolean) pcSettings.get(SafeSurfSettings.PC_ENABLED)).booleanValue(), ((Integer)pcSettings.get(SafeSurfSettings.PC_LEVEL)).intValue());
        AnalyticsTracker.track(getActivity()
                .getApplicationContext(), AnalyticsTracker.CATEGORY_PC,
                "WebsiteFilterPageFragment",
                action, 1);
    }

    /**
     * Maps a level to an icon index and highlights it; for example pcLevel 0 gives index 2, whose
     * label holds pc_level_0, and pcLevel 2 gives index 0.
     */
    void updateLevel(boolean pcEnabled, int pcLevel) {
        // level icons are laid out from high (index 0) to low (index 2)
        int selectedLevel = 2 - pcLevel;
        for (int i = 0; i < 3; i++) {
            if (selectedLevel == i && pcEnabled) {
                // Only a real change is saved and tracked, so redrawing with the stored level
                // records no analytics event.
                if (((Integer) pcSettings.get(SafeSurfSettings.PC_LEVEL)).intValue() != pcLevel) {
                    // The level must be stored before trackProtectionLevel, which reads it back
                    // from settings to choose the event name.
                    pcSettings.set(SafeSurfSettings.PC_LEVEL, pcLevel);
                    trackProtectionLevel();
                }
                levelIcons[i].setBackgroundResource(R.drawable.btn_level_control_drag);
                levelLabels[i].setTypeface(null, Typeface.BOLD);

                updateLevelText(pcLevel);
            } else {
                levelIcons[i].setBackgroundResource(R.drawable.btn_level_control_unselected);
                levelLabels[i].setTypeface(null, Typeface.NORMAL);
            }
        }

        // When disabled, no icon matches, so the loop never sets the text; -1 makes
        // updateLevelText show the off string.
        if (!pcEnabled) {
            updateLevelText(-1);
        }
    }

    private void handleUninstallPermissions(boolean isAlertEnabled, boolean isUsageEnabled) {
        // Status 2 marks that the uninstall-protection flow is waiting on permissions;
        // checkUninstallProtectionStatus resumes admin activation from it on return.
        UninstallProtectionState.setStatus(2);
        openPermissionScreen(isAlertEnabled, isUsageEnabled);
    }

    private void updateLevelText(int pcLevel) {
        // Any value outside 0 to 2, such as the -1 passed when the feature is off, keeps the off
        // string.
        int stringResId = R.string.off;
        switch (pcLevel) {
        case 0:
            stringResId = R.string.pc_info_low;
            break;
        case 1:
            stringResId = R.string.pc_info_middle;
            break;
        case 2:
            stringResId = R.string.pc_info_high;
            break;
        default:
            break;
        }
        description.setText(stringResId);
    }

    /**
     * Only overlay missing opens the overlay tutorial, and only usage access missing opens the
     * usage-access tutorial. Every other combination falls through to the permission dialog;
     * callers reach this only when at least one permission is missing.
     */
    private void openPermissionScreen(boolean isAlertEnabled, boolean isUsageEnabled) {
        if (isAlertEnabled == false && isUsageEnabled == true) {
            PermissionTutorialActivity.startWithOverlay(getActivity());
        } else if (isUsageEnabled == false && isAlertEnabled == true) {
            PermissionTutorialActivity.startWithUsageAccess(getActivity());
        } else {
            startActivity(new Intent(getActivity(), PermissionAlertDialog.class));
        }
    }

    private void trackProtectionLevel() {
        // Nothing is tracked while the feature is off; a stored level outside 0 to 2 leaves the
        // event name null.
        if ((Boolean) pcSettings.get(SafeSurfSettings.PC_ENABLED)) {
            String ga = null;
            switch ((Integer) pcSettings.get(SafeSurfSettings.PC_LEVEL)) {
            case 0:
                ga = "ProtectionLevel_ChangedTo_Teen";
                break;
            case 1:
                ga = "ProtectionLevel_ChangedTo_Pre-teen";
                break;
            case 2:
                ga = "ProtectionLevel_ChangedTo_Child";
                break;
            default:
                break;
            }
            AnalyticsTracker.track(getActivity(), AnalyticsTracker.CATEGORY_PC,
                    "WebsiteFilterPageFragment", ga, 1);
        }
    }

    /**
     * Greys out the page and blocks every entry point: lists, history, uninstall protection and
     * level icons. The icons are also reset to the unselected look.
     */
    private void disableFeature() {
        contentLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
        contentLayout.setEnabled(false);
        blackListLayout.setClickable(false);
        whiteListLayout.setClickable(false);
        historyLayout.setClickable(false);
        uninstallProtectionLayout.setClickable(false);
        uninstallSwitcher.setCanChange(false);
        for (int i = 0; i < 3; i++) {
            levelIcons[i].setClickable(false);
            levelIcons[i].setBackgroundResource(R.drawable.btn_level_control_unselected);
        }
    }

    private void enableFeature() {
        // This re-checks usage access itself, so a caller without the permission leaves the masked
        // state unchanged.
        if (PermissionUtil.hasUsageAccess()) {
            contentLayout.setForeground(null);
            contentLayout.setEnabled(true);
            blackListLayout.setClickable(true);
            whiteListLayout.setClickable(true);
            historyLayout.setClickable(true);
            uninstallProtectionLayout.setClickable(true);
            uninstallSwitcher.setCanChange(true);
            for (int i = 0; i < 3; i++) {
                levelIcons[i].setClickable(true);
            }
            // Redraws the level selection, because disableFeature reset every icon to unselected.
            updateLevel(((Boolean) pcSettings.get(SafeSurfSettings.PC_ENABLED)).booleanValue(), ((Integer)pcSettings.get(SafeSurfSettings.PC_LEVEL)).intValue());
        }
    }

    /**
     * Registered from onAttach so the hole rectangle can be measured once layout completes;
     * skipped entirely after the hint is dismissed.
     */
    private void addLayoutHintListener() {
        if (!AppSettings.isHintDismissed()) {
            try {
                ViewTreeObserver observer = getActivity().getWindow().getDecorView()
                        .getViewTreeObserver();
                if (observer != null && observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new LayoutAttachListener(this, observer));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final void showHintIfNeeded() {
        // A non-zero holeType shows the hole was measured. CLEAR_TOP stops a second hint activity
        // from stacking on the first when this runs from both onResume and setUserVisibleHint.
        if (holeRect.holeType != 0) {
            Bundle args = new Bundle();
            args.putSerializable("hint_extra_hole_rect", holeRect);
            Intent intent = new Intent(getActivity(), HintLockSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("hint_extra_type", 3);
            intent.putExtras(args);
            getActivity().startActivity(intent);
        } else {
            // hole position not measured yet; retry after the next layout pass
            try {
                ViewTreeObserver observer = getActivity().getWindow().getDecorView()
                        .getViewTreeObserver();
                if (observer != null && observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new HintRetryLayoutListener(this, observer));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes device admin and records status 5, which the next checkUninstallProtectionStatus
     * uses to clear the uninstall-pending setting. The cached flag is reset so
     * updateAfterAdminChanged sees no stale activation.
     */
    final void deactivateUninstallProtection() {
        Log.d(TAG, "deactiveUninstallProtetcion");
        AnalyticsTracker
                .track(getActivity(), AnalyticsTracker.CATEGORY_PC, getClass().getSimpleName(),
                        "DisableUP", "fromPC", 1);
        AdminManager.removeAdmin(getActivity());
        UninstallProtectionState.setStatus(5);
        AppSettings.markUninstallProtectionDisabled(true);
        AppSettings.markUninstallProtectionChanged(true);
        deviceAdminActivated = false;
    }

    /**
     * The OK listener gets this fragment so it can call back into it; the dialog is shown after a
     * new admin activation while an enable was pending.
     */
    private void showRemoteWipeDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.remote_wipe_popup_title)
        .setMessage(R.string.remote_wipe_popup_desc)
        .setPositiveButton(R.string.ok, new RemoteWipeClickListener(this))
        .create();
        alertDialog.show();
    }

    /**
     * Called again from onActivityResult after request 2 succeeds, so permissions are re-checked
     * each time.
     */
    void requestUninstallProtection() {
        boolean isAlertEnabled = PermissionUtil.isAlertWindowGranted(getActivity());
        boolean isUsageEnabled = PermissionUtil.isUsageAccessGranted(getActivity());
        if (isAlertEnabled && isUsageEnabled) {
            startAdminActivation();
        } else {
            handleUninstallPermissions(isAlertEnabled, isUsageEnabled);
        }
    }

    private void startAdminActivation() {
        Log.d(TAG, "startAdminActiveProcess");
        // Status 3 marks that the admin request is in progress; refreshUninstallUi shows the
        // switch off while in this state.
        UninstallProtectionState.setStatus(3);
        AdminManager.requestAdmin(getActivity());
    }

    private void checkUninstallProtectionStatus() {
        boolean isAlertEnabled = PermissionUtil.isAlertWindowGranted(getActivity());
        boolean isUsageEnabled = PermissionUtil.isUsageAccessGranted(getActivity());
        Log.d(TAG, "checkUninstallProtectionProcess isAlertWindow=" + isAlertEnabled
                + ", isUsageAccess=" + isUsageEnabled);

        // status 1: returning from the login screen
        if (1 == UninstallProtectionState.getStatus()) {
            Log.d(TAG, "back from login");
            // Reset to 0 first so that a later resume does not run the return-from-login path
            // again.
            UninstallProtectionState.setStatus(0);
            Log.d(TAG, "back from login then check permission");
            if (isAlertEnabled && isUsageEnabled) {
                // With both permissions present, activation starts only if no admin is active yet.
                if (AdminManager.isAdminActive(getActivity()) == false) {
                    startAdminActivation();
                }
            } else {
                handleUninstallPermissions(isAlertEnabled, isUsageEnabled);
            }
        } else {
            int status = UninstallProtectionState.getStatus();
            Log.d(TAG, "status:" + status + "isAlertWindow:" + isAlertEnabled + "isUsageAccess"
                    + isUsageEnabled);
            if (status == 2) {
                // Status 2 means the user was sent to grant permissions; once both are granted
                // this goes straight to admin activation. The early return skips the delayed admin
                // check and the UI refresh.
                if (isAlertEnabled && isUsageEnabled
                        && AdminManager.isAdminActive(getActivity()) == false) {
                    startAdminActivation();
                    return;
                }
            } else if (status == 4) {
                // Status 4 follows a new admin activation; a pending enable request is turned into
                // the stored pending setting once, here or in updateAfterAdminChanged.
                if (pendingUninstallEnable && !AppSettings.isUninstallPending()) {
                    AppSettings.setUninstallPending(true);
                    pendingUninstallEnable = false;
                }
            } else if (status == 5) {
                if (AppSettings.isUninstallPending()) {
                    AppSettings.setUninstallPending(false);
                }
            }
            Log.d(TAG, "post delay to check admin");
            // The 500 ms delay gives the admin state time to settle after returning from the
            // system screen before updateAfterAdminChanged compares it.
            handler.postDelayed(new AdminCheckRunnable(this), 500L);
            refreshUninstallUi();
        }
    }

    final void refreshUninstallUi() {
        if (getActivity() != null) {
            // Uses a different getStatus overload from the rest of the flow. Statuses 0, 1 and 3
            // show the switch off, 2 shows it on, and any other status leaves it as it is.
            int status = UninstallProtectionState.getStatus(getActivity(), false);
            Log.d(TAG, "refreshUI status:" + status);
            switch (status) {
            case 0:
            case 3:
                uninstallSwitcher.setEnable(false);
                break;
            case 1:
                uninstallSwitcher.setEnable(false);
                break;
            case 2:
                uninstallSwitcher.setEnable(true);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Compares the cached flag with the real admin state. Off to on records activation (status 4),
     * updates settings, may show the remote wipe dialog and tracks EnableUP. On to off only clears
     * the cache. On to on refreshes settings and consumes a pending enable without the dialog. Off
     * to off does nothing.
     */
    final void updateAfterAdminChanged() {
        Log.d(TAG, "updateAfterAdminChanged,mDeviceAdminActivated:" + deviceAdminActivated);
        if (deviceAdminActivated == false
                && AdminManager.isAdminActive(getActivity()) == true) {
            deviceAdminActivated = true;
            UninstallProtectionState.setStatus(4);
            AppSettings.updateUninstallProtection(getActivity().getApplicationContext());
            if (pendingUninstallEnable
                    && AppSettings.isUninstallPending() == false) {
                AppSettings.setUninstallPending(true);
                showRemoteWipeDialog();
                pendingUninstallEnable = false;
            }
            AnalyticsTracker
                    .track(getActivity(),
                            AnalyticsTracker.CATEGORY_PC,
                            getClass().getSimpleName(), "EnableUP", "fromPC",
                            1);
        } else if (deviceAdminActivated == true
                && AdminManager.isAdminActive(getActivity()) == false) {
            deviceAdminActivated = false;
        } else if (deviceAdminActivated == true
                && AdminManager.isAdminActive(getActivity()) == true) {
            AppSettings.updateUninstallProtection(getActivity().getApplicationContext());
            if (pendingUninstallEnable
                    && AppSettings.isUninstallPending() == false) {
                AppSettings.setUninstallPending(true);
                pendingUninstallEnable = false;
            }
        }
    }
    
    public void bindClickListeners() {
        for (int i = 0; i < 3; i++) {
            // One listener per icon; each gets this fragment so it can reach the settings and call
            // updateLevel.
            levelIcons[i].setOnClickListener(new LevelClickListener(this));
        }

        blackListLayout.setOnClickListener(new BlackListClickListener(this));

        whiteListLayout.setOnClickListener(new WhiteListClickListener(this));

        historyLayout.setOnClickListener(new HistoryClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pcSettings = SafeSurfSettings.getInstance();
        // Seeds the cached admin flag so that only changes after this point count as activations
        // in updateAfterAdminChanged.
        deviceAdminActivated = AdminManager
                .isAdminActive(getActivity().getApplicationContext());

        bindClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 100 turns uninstall protection off; request 2 with RESULT_OK
        // restarts the permission and admin check.
        if (100 == resultCode && requestCode == 1) {
            deactivateUninstallProtection();
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                requestUninstallProtection();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Created only once. Because the instance is retained, a measured rectangle survives
        // reattachment to a recreated activity.
        if (holeRect == null)
            holeRect = new HintHoleRect();
        addLayoutHintListener();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and with it pendingUninstallEnable, holeRect and
        // deviceAdminActivated, across activity recreation.
        setRetainInstance(true);

        // Converts 16 dp to pixels for the current screen density.
        pixelPadding = DisplayUtil.dpToPx(getActivity(), 16.0F);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.parental_controls_website_fragment, container, false);

        bodyLayout = (RelativeLayout) v.findViewById(R.id.layout_body);
        contentLayout = (FrameLayout) v.findViewById(R.id.layout_content);
        switcherLayout = (RelativeLayout) v.findViewById(R.id.layout_switcher);
        dropdownIcon = (ImageView) v.findViewById(R.id.icon_dropdown);

        permAlertBar = (RelativeLayout) v.findViewById(R.id.perm_alert_bar);
        noImInstalledLayout = (LinearLayout) v.findViewById(R.id.ll_no_im_installed);

        alertMsg = (TextView) v.findViewById(R.id.alert_msg);
        alertMsg.setText(R.string.main_action_accessibility);
        permAlertBar.setBackgroundColor(getResources().getColor(R.color.yellow2));
        // The permission bar and the no-install panel start hidden; onResume shows them only when
        // the user is logged in and usage access is missing.
        permAlertBar.setVisibility(View.GONE);
        noImInstalledLayout.setVisibility(View.GONE);
        permAlertBar.setOnClickListener(new PermAlertClickListener(this));
        ((ImageView) v.findViewById(R.id.alert_tip)).setImageResource(R.drawable.icon_status_attention_medium);
        v.findViewById(R.id.alert_arrow).setVisibility(View.GONE);

        // Labels are assigned in reverse, so index i shows the label for level 2 minus i. This
        // matches the index updateLevel computes.
        levelIcons = new ImageView[3];
        levelIcons[0] = (ImageView) v.findViewById(R.id.pc_image_low);
        levelIcons[1] = (ImageView) v.findViewById(R.id.pc_image_middle);
        levelIcons[2] = (ImageView) v.findViewById(R.id.pc_image_high);

        levelLabels = new TextView[3];
        levelLabels[0] = (TextView) v.findViewById(R.id.pc_level_0);
        levelLabels[0].setText(R.string.pc_level_2);
        levelLabels[1] = (TextView) v.findViewById(R.id.pc_level_1);
        levelLabels[1].setText(R.string.pc_level_1);
        levelLabels[2] = (TextView) v.findViewById(R.id.pc_level_2);
        levelLabels[2].setText(R.string.pc_level_0);

        blackListLayout = (RelativeLayout) v.findViewById(R.id.rl_pc_black_list);

        whiteListLayout = (RelativeLayout) v.findViewById(R.id.rl_pc_white_list);

        historyLayout = (RelativeLayout) v.findViewById(R.id.rl_pc_history);

        uninstallProtectionLayout = (RelativeLayout) v.findViewById(R.id.rl_uninstall_protection);

        historyDesc = (TextView) v.findViewById(R.id.pc_history_desc);

        description = (TextView) v.findViewById(R.id.pc_description);

        description.setOnClickListener(new DescriptionClickListener(this));
        bodyLayout.setVisibility(View.VISIBLE);
        blackListDesc = (TextView) v.findViewById(R.id.pc_black_list_desc);
        whiteListDesc = (TextView) v.findViewById(R.id.pc_white_list_desc);

        enableSwitcher = (Switcher) v.findViewById(R.id.switcher_enable);
        enableSwitcher
                .setOnChangeListener(new EnableSwitcherListener(this));

        scrollContent = (ScrollView) v.findViewById(R.id.scroll_content);
        scrollContent.setOnTouchListener(new ScrollTouchListener(this));

        uninstallSwitcher = (Switcher) v.findViewById(R.id.up_switcher);
        uninstallSwitcher
                .setOnChangeListener(new UninstallSwitcherListener(this));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the saved-state and lock settings only when restoreOnDestroy was set and a saved
        // state exists.
        if (restoreOnDestroy && AppSettings.isPcStateSaved()) {
            AppSettings.setPcStateSaved(false);
            if (AppSettings.isWtpLocked())
                AppSettings.setWtpLocked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the stored flag first; the next check may then force the switch off.
        enableSwitcher.setEnable((Boolean) pcSettings.get(SafeSurfSettings.PC_ENABLED));

        // The content is enabled only when all three hold: logged in, feature flag on and usage
        // access granted. Otherwise it is masked and the switch shown off, without changing the
        // stored flag.
        if (NetworkJobManager.getInstance(getActivity()).isLogin()
                && ((Boolean) pcSettings.get(SafeSurfSettings.PC_ENABLED)).booleanValue() && PermissionUtil.hasUsageAccess()) {
            enableFeature();
        } else {
            disableFeature();
            enableSwitcher.setEnable(false);
        }

        // List counts are re-read on each resume, so edits made on the list screens show up on
        // return.
        int black_count = (new BlockedListStore(getActivity())).getCount();
        int white_count = (new ApprovedListStore(getActivity())).getCount();
        blackListDesc.setText(String.format(getString(R.string.wtp_block_list_count), black_count));
        whiteListDesc.setText(String.format(getString(R.string.wtp_approved_list_count), white_count));

        // When logged out, the alert bar keeps whatever visibility it last had.
        if (NetworkJobManager.getInstance(getActivity()).isLogin()) {
            if (!PermissionUtil.hasUsageAccess()) {
                permAlertBar.setVisibility(View.VISIBLE);
                noImInstalledLayout.setVisibility(View.VISIBLE);
                try {
                    ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
                    if (observer != null && observer.isAlive()) {
                        // Registered on the decor view so the listener runs after the alert bar
                        // has been laid out.
                        observer.addOnGlobalLayoutListener(new PermLayoutListener(this, observer));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                permAlertBar.setVisibility(View.GONE);
                noImInstalledLayout.setVisibility(View.GONE);
            }
        }

        int historyCount = WtpHistoryStore.countHistory(getActivity(), 1);
        historyDesc.setText(String.format(getString(R.string.wtp_block_count), String.valueOf(historyCount)));

        // The hint shows only for the visible page with the switch on and the hint not dismissed;
        // showHintIfNeeded retries after layout if the hole is not measured yet.
        if (getUserVisibleHint() && enableSwitcher.isChecked() && !AppSettings.isHintDismissed()) {
            showHintIfNeeded();
            AppSettings.setHintShown(true);
        }

        // Runs last because it may start another activity or return early; the list counts and
        // hint handling above must already be done.
        checkUninstallProtectionStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, so the null check on enableSwitcher prevents a
        // crash. Unlike onResume, this path also requires usage access.
        if (isVisibleToUser && enableSwitcher != null && enableSwitcher.isChecked() && PermissionUtil.hasUsageAccess() && !AppSettings.isHintDismissed()) {
            showHintIfNeeded();
            AppSettings.setHintShown(true);
        }
        Log.i(TAG,
                "WebsiteFilterPageFragment setUserVisibleHint isVisibleToUser="
                        + isVisibleToUser);
    }
}
