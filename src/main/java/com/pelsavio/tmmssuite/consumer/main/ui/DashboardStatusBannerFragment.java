/*
 * Builds the dashboard's status banner from several checks. These cover the license,
 * accessibility, usage access and permissions, stored threat and privacy risk counts, and
 * real-time scan switches; each pending item becomes a row in a DropDownView. setupViews runs once
 * per onActivityCreated: it finds views in the host activity, builds the animations, rebuilds the
 * rows, updates the status area and starts the shake timer. refresh repeats only the rebuild and
 * status steps. updateStatus reads the drop-down's child count and actionCount, so it must always
 * follow refreshActions. showDropDown and hideDropDown pair the drop-down's slide with a dimming
 * mask, and isShowingActions survives through the saved instance state.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.config.ScanConfig;
import com.pelsavio.tmmssuite.antimalware.mars.MarsDatabase;
import com.pelsavio.tmmssuite.antimalware.scan.ScanResultDb;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.PermissionHelper;

import java.util.Timer;

public class DashboardStatusBannerFragment extends SherlockFragment {
    static final String logTag = LogTag.tagFor(DashboardStatusBannerFragment.class);

    /**
     * Host activity, set in onActivityCreated and cleared in releaseResources; every view lookup
     * goes through it rather than through the fragment's own view.
     */
    TmmsSuiteComMainEntry activity = null;
    /**
     * Application context taken from the host, used for preferences, fonts, databases and license
     * checks; it is cleared together with activity.
     */
    Context context = null;

    /**
     * Assigned in updateStatus; startReminderTimer schedules only when this is non-null and
     * visible, so the timer must start after updateStatus.
     */
    RelativeLayout requiredActionLabel = null;
    private LinearLayout requiredActionAllLabel = null;
    DropDownView dropDownMenu = null;
    View maskView = null;

    /**
     * Daemon timer plus its task; both are created at most once until cancelTimersAndAnimations
     * nulls them.
     */
    private Timer reminderTimer = null;
    private BannerShakeTask reminderTask = null;

    /**
     * Label slide animations over 18 dp: out moves down and stays there, in moves back over 400
     * ms, and reset takes the same path in 0 ms.
     */
    private TranslateAnimation slideOutAnimation = null;
    private TranslateAnimation slideInAnimation = null;
    private TranslateAnimation slideResetAnimation = null;

    /**
     * Mask alpha animations between 0 and 0.5; the fade-in keeps its end state and the reset is an
     * instant fade-out.
     */
    private AlphaAnimation maskFadeInAnimation = null;
    private AlphaAnimation maskFadeOutAnimation = null;
    private AlphaAnimation maskResetAnimation = null;

    /**
     * Badge total: threat and privacy rows add their record counts and every other row adds one.
     */
    private int actionCount = 0;
    private boolean isShowingActions = false;
    /**
     * Set false at the end of setupViews, so the onResume right after onActivityCreated skips the
     * refresh setupViews already did; onResume then sets it true, so every later resume refreshes.
     */
    private boolean isFirstResume = true;

    /**
     * Set true when showDropDown or hideDropDown starts; both refuse to start while it is set.
     */
    boolean isAnimating = false;

    /**
     * Caps a row count at 999: 1200 gives "999+" and 999 gives "999".
     */
    private String formatCount(int count) {
        return (999 < count) ? Integer.toString(999) + "+" : Integer.toString(count);
    }

    /**
     * Inflates one row, fills its text and icon by type, registers it in the drop-down under that
     * type and attaches the click listener. Only CLEAR_THREAT and CLEAR_PRIVACY show the count;
     * the other types hide the count view and ignore actionCount. addActionView must precede
     * setActionClickListener, because the listener is attached to the view found by type and
     * nothing happens if none is registered.
     */
    private void addActionItem(ActionType actionType, int actionCount) {
        View v = activity.getLayoutInflater().inflate(R.layout.action_required_list, null);
        TextView actionDescView = (TextView) v.findViewById(R.id.tv_action_des);
        TextView actionCountView = (TextView) v.findViewById(R.id.tv_action_num);
        ImageView actionIconView = (ImageView) v.findViewById(R.id.iv_action_icon);

        actionDescView.setTypeface(StringUtil.getRobotoLightFont(context));
        actionCountView.setTypeface(StringUtil.getRobotoLightFont(context));

        switch (actionType) {
            case ACCESSIBILITY:
                actionDescView.setText(R.string.main_action_accessibility);
                actionCountView.setVisibility(View.GONE);
                actionIconView.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                        .getDrawable(R.drawable.ico_feature_surf_parental_control_attention));

                dropDownMenu.addActionView(ActionType.ACCESSIBILITY, v);
                dropDownMenu.setActionClickListener(ActionType.ACCESSIBILITY, new EnableAccessibilityClickListener(this));
                break;
            case USAGE_ACCESS:
                actionDescView.setText(R.string.main_action_enable_usage_access);
                actionCountView.setVisibility(View.GONE);
                actionIconView.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                                .getDrawable(R.drawable.icon_usage_access));

                dropDownMenu.addActionView(ActionType.USAGE_ACCESS, v);
                dropDownMenu.setActionClickListener(ActionType.USAGE_ACCESS, new EnableUsageAccessClickListener(this));
                break;
            case PERMISSION:
                actionDescView.setText(R.string.main_action_enable_permissions);
                actionCountView.setVisibility(View.GONE);
                actionIconView.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                        .getDrawable(R.drawable.ico_permissions_attention));

                dropDownMenu.addActionView(ActionType.PERMISSION, v);
                dropDownMenu.setActionClickListener(ActionType.PERMISSION, new EnablePermissionClickListener(this));
                break;
            case EXTEND_PROTECTION:
                // The wording depends on anti-spam status, trial status and near expiry; see
                // getLicenseActionStringId.
                actionDescView.setText(getLicenseActionStringId());
                actionCountView.setVisibility(View.GONE);
                actionIconView.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                        .getDrawable(R.drawable.ico_feature_premium_attention));

                dropDownMenu.addActionView(ActionType.EXTEND_PROTECTION, v);
                dropDownMenu.setActionClickListener(ActionType.EXTEND_PROTECTION, new LicenseExtendClickListener(this));
                break;
            case CLEAR_THREAT:
                actionDescView.setText(R.string.main_action_remove_threat);
                actionCountView.setText(formatCount(actionCount));
                actionIconView.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                        .getDrawable(R.drawable.ico_feature_threat_scanner_attention));

                dropDownMenu.addActionView(ActionType.CLEAR_THREAT, v);
                dropDownMenu.setActionClickListener(ActionType.CLEAR_THREAT, new RemoveThreatClickListener(this));
                break;
            case CLEAR_PRIVACY:
                actionDescView.setText(R.string.main_action_remove_privacy);
                actionCountView.setText(formatCount(actionCount));
                actionIconView.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                        .getDrawable(R.drawable.ico_feature_privacy_scanner_attention));

                dropDownMenu.addActionView(ActionType.CLEAR_PRIVACY, v);
                dropDownMenu.setActionClickListener(ActionType.CLEAR_PRIVACY, new RemovePrivacyClickListener(this));
                break;
            case ENABLE_THREAT_RTSCAN:
                actionDescView.setText(R.string.main_action_enable_threat_rtscan);
                actionCountView.setVisibility(View.GONE);
                actionIconView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ico_feature_threat_scanner_attention));

                dropDownMenu.addActionView(ActionType.ENABLE_THREAT_RTSCAN, v);
                dropDownMenu.setActionClickListener(ActionType.ENABLE_THREAT_RTSCAN, new EnableThreatRtScanClickListener(this));
                break;
            case ENABLE_PRIVACY_RTSCAN:
                actionDescView.setText(R.string.main_action_enable_privacy_rtscan);
                actionCountView.setVisibility(View.GONE);
                actionIconView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ico_feature_privacy_scanner_attention));

                dropDownMenu.addActionView(ActionType.ENABLE_PRIVACY_RTSCAN, v);
                dropDownMenu.setActionClickListener(ActionType.ENABLE_PRIVACY_RTSCAN, new EnablePrivacyRtScanClickListener(this));
                break;
        }
    }

    /**
     * Order matters: updateStatus can call showDropDown, which needs the animations built, and
     * startReminderTimer needs requiredActionLabel, which updateStatus assigns.
     */
    private void setupViews() {

        maskView = activity.findViewById(R.id.view_mask);
        maskView.setOnClickListener(new HideBannerClickListener(this));

        dropDownMenu = (DropDownView) activity.findViewById(R.id.dropdown_menu);

        initAnimations();

        refreshActions();

        updateStatus();

        startReminderTimer();

        isFirstResume = false;
    }

    /**
     * Rebuilds every row from scratch. The order of the checks below sets the display order,
     * because each row is appended. bottomActionType ends as the last row added, which gets the
     * bottom background. Example: license row, 3 threats and 2 privacy risks give actionCount 1 +
     * 3 + 2 = 6.
     */
    private synchronized void refreshActions() {
        dropDownMenu.clearActions();
        actionCount = 0;
        ActionType bottomActionType = null;

        // Add Extend Protection Action
        AppPreferences.init(context);
        // The license row appears when a license check is needed or expiry is near, but never in
        // MUP mode.
        if ((LicenseUtils.needsLicenseCheck(context) || LicenseExpiry.isNearlyExpired(context)) && !MUPPreferenceHelper.getInstance(context).isMupMode()) {
            actionCount++;
            addActionItem(ActionType.EXTEND_PROTECTION, 0);
            bottomActionType = ActionType.EXTEND_PROTECTION;
        }

        // Read manual scan status
        SharedPreferences p = context.getSharedPreferences("SCAN_AU_SHARED", 0);
        String manualScanStatus = p.getString("KEY_MANUAL_SCAN_STATUS", "N/A");

        // Add accessibility enable action
        if (!PermissionHelper.isWtpReady() && !LicenseUtils.needsLicenseCheck(getActivity())) {
            actionCount++;
            addActionItem(ActionType.ACCESSIBILITY, 0);
            bottomActionType = ActionType.ACCESSIBILITY;
        }

        // Add usage access action
        if (!PermissionHelper.hasUsageStatsPermission(getActivity()) && (!(AntiSpamConfig.isStatusActive()
                || AntiSpamConfig.getStatus() == 1) || !LicenseUtils.needsLicenseCheck(getActivity()))) {
            actionCount++;
            addActionItem(ActionType.USAGE_ACCESS, 0);
            bottomActionType = ActionType.USAGE_ACCESS;
        }

        if (!LicenseUtils.needsLicenseCheck(context) && !PermissionHelper.hasAllPermissions(getActivity())) {
            actionCount++;
            addActionItem(ActionType.PERMISSION, 0);
            bottomActionType = ActionType.PERMISSION;
        }

        // Check threat count
        int threatCount = ScanResultDb.getInstance(context).count();
        Log.d(logTag, "threatCount: " + threatCount);
        boolean bThreatRiskDetected = threatCount > 0;
        if (FeatureAccess.isFeatureAllowed(context, FeatureId.THREAT_SCAN) && bThreatRiskDetected
                && !manualScanStatus.equals("Running")) {
            // Adds the whole record count, not one, so the badge reflects individual threats.
            actionCount += threatCount;
            addActionItem(ActionType.CLEAR_THREAT, threatCount);
            bottomActionType = ActionType.CLEAR_THREAT;
        }

        // Check privacy count
        int privacyCount = MarsDatabase.getInstance(context).countRiskRecords();
        Log.d(logTag, "privacyCount: " + privacyCount);
        boolean bPrivacyRiskDetected = privacyCount > 0;
        if (FeatureAccess.isFeatureAllowed(context, FeatureId.PRIVACY_SCAN) && bPrivacyRiskDetected
                && !manualScanStatus.equals("Running")) {
            actionCount += privacyCount;
            addActionItem(ActionType.CLEAR_PRIVACY, privacyCount);
            bottomActionType = ActionType.CLEAR_PRIVACY;
        }

        // Add RTScan action
        boolean isRTScanOn = (Boolean) ScanConfig.getInstance().get(ScanConfig.THREAT_RTSCAN_ENABLED);
        if (FeatureAccess.isFeatureAllowed(context, FeatureId.THREAT_SCAN)
                && !isRTScanOn){
            actionCount++;
            addActionItem(ActionType.ENABLE_THREAT_RTSCAN, 0);
            bottomActionType = ActionType.ENABLE_THREAT_RTSCAN;
        }

        boolean isPrivacyRTScanOn = (Boolean) ScanConfig.getInstance().get(ScanConfig.PRIVACY_RTSCAN_ENABLED);
        if(FeatureAccess.isFeatureAllowed(context, FeatureId.PRIVACY_SCAN)
                && !isPrivacyRTScanOn){
            actionCount++;
            addActionItem(ActionType.ENABLE_PRIVACY_RTSCAN, 0);
            bottomActionType = ActionType.ENABLE_PRIVACY_RTSCAN;
        }

        // Restyles the last row as the list bottom; when no rows were added, nothing is restyled.
        if (bottomActionType != null) {
            View actionView = dropDownMenu.getActionView(bottomActionType);
            View l = actionView.findViewById(R.id.ll_action_item);
            l.setBackgroundResource(R.xml.btn_action_required_list_bottom);
        }
    }

    /**
     * With anti-spam active, always cessp_expired. Otherwise trial plus near expiry gives
     * license_action_trial_not_expired, trial alone gives license_action, full plus near expiry
     * gives license_action_full_not_expired, and full alone gives license_action_full_expired.
     */
    private int getLicenseActionStringId() {
        int resId;
        if (AntiSpamConfig.isStatusActive()) {
            resId = R.string.cessp_expired;
        } else {
            boolean isTrial = NetworkJobManager.getInstance(context).isTrial();
            boolean isExpiringSoon = LicenseExpiry.isNearlyExpired(context);
            resId = isTrial ? (isExpiringSoon ? R.string.license_action_trial_not_expired : R.string.license_action) :
                    (isExpiringSoon ? R.string.license_action_full_not_expired : R.string.license_action_full_expired);
        }
        return resId;
    }

    /**
     * Chooses among three states. With no rows and no first-scan alert, it shows the safe "ready"
     * text. With rows, it shows the attention icon, count badge and toggle. With no rows but a
     * first-scan alert, it shows the safe "ok" text. Both safe states collapse an open drop-down
     * instantly. It always ends by updating the expiry reminder.
     */
    private synchronized void updateStatus() {
        ImageView actionStatusIcon = (ImageView) activity.findViewById(R.id.iv_status_icon);
        TextView actionStatusDes = (TextView) activity.findViewById(R.id.tv_status_desc);
        actionStatusDes.setTypeface(StringUtil.getRobotoRegularFont(context));

        LinearLayout requiredActionsAreaLayout = (LinearLayout) activity.findViewById(R.id.ll_required_action_area);

        requiredActionLabel = (RelativeLayout) activity.findViewById(R.id.rl_required_action_label);
        requiredActionAllLabel = (LinearLayout) activity.findViewById(R.id.ll_required_action_all_label);

        if (dropDownMenu.getChildCount() == 0 && !AppPreferences.isFirstScanAlert()) {
            actionStatusIcon.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                    .getDrawable(R.drawable.icon_status_safe));
            actionStatusDes.setText(activity.getString(R.string.status_action_ready));
            actionStatusDes.setTextColor(getResources().getColor(R.color.dashboard_txt_safe_green));
            requiredActionsAreaLayout.setVisibility(View.GONE);
            if (isShowingActions) {
                hideActionsQuietly();
            }
        } else if (dropDownMenu.getChildCount() > 0) {
            requiredActionsAreaLayout.setVisibility(View.VISIBLE);

            actionStatusIcon.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                    .getDrawable(R.drawable.icon_status_attention));
            actionStatusDes.setText(activity.getString(R.string.status_action_required));
            actionStatusDes.setTextColor(getResources().getColor(R.color.dashboard_txt_ar_orange));

            TextView actionCountOrMoreView = (TextView) requiredActionAllLabel
                    .findViewById(R.id.tv_required_action_num);
            actionCountOrMoreView.setTypeface(StringUtil.getRobotoLightFont(context));

            TextView actionMorePlusView = (TextView) requiredActionAllLabel
                    .findViewById(R.id.tv_required_action_plus);
            actionMorePlusView.setTypeface(StringUtil.getRobotoLightFont(context));
            // The badge caps at 99 and shows a separate plus view: 150 shows "99" with the plus,
            // while 42 shows "42" with the plus hidden.
            if (actionCount > 99) {
                actionMorePlusView.setVisibility(View.VISIBLE);
                actionCountOrMoreView.setText("99");
                // Shrinks the text to 14 on that one model, and only in the capped case.
                if ("HTC One S".equals(Build.MODEL)) {
                    Log.d(logTag, "this device is" + Build.MODEL + "set 99+'s text size to be smaller");
                    actionCountOrMoreView.setTextSize(14);
                }
            } else {
                actionMorePlusView.setVisibility(View.GONE);
                actionCountOrMoreView.setText(Integer.toString(actionCount));
            }

            requiredActionLabel.setOnClickListener(new ToggleBannerClickListener(this));

            // A launch tagged get_source=notification opens the drop-down once; removing the extra
            // keeps later updateStatus calls on the same intent from reopening it.
            Intent intent = activity.getIntent();
            String from = intent.getStringExtra("get_source");
            if (from != null && from.equals("notification")) {
                showDropDown();
                intent.removeExtra("get_source");
            }

            // Reopens a drop-down that was open before, such as after restored state, except on
            // first use; showDropDown ignores the call if the drop-down is already shown or
            // animating.
            if (isShowingActions && !AppPreferences.isFirstUse()) {
                showDropDown();
            }
        } else {
            if (isShowingActions) {
                hideActionsQuietly();
            }
            actionStatusIcon.setImageDrawable(DashboardStatusBannerFragment.this.getResources()
                    .getDrawable(R.drawable.icon_status_safe));
            actionStatusDes.setText(activity.getString(R.string.status_action_ok));
            actionStatusDes.setTextColor(getResources().getColor(R.color.dashboard_txt_safe_green));
            requiredActionsAreaLayout.setVisibility(View.GONE);
        }

        updateExpiredReminder();
    }

    /**
     * The reminder view is optional, hence the null check. It is hidden in MUP mode, when
     * isExpiringSoon is false, or when the remaining days are 0 or fewer. Otherwise 1 day uses the
     * singular string, 5 days the plural, and the result is formatted into expire_date_in.
     */
    private void updateExpiredReminder() {
        TextView expireReminder = (TextView) activity.findViewById(R.id.tv_expired_reminder);
        if (expireReminder != null) {

            expireReminder.setTypeface(StringUtil.getRobotoRegularFont(context));
            if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
                expireReminder.setVisibility(View.GONE);
            } else if (isExpiringSoon()){
                int daysRemaining = LicenseExpiry.getRemainingDays(context);
                if (daysRemaining <= 0) {
                    expireReminder.setVisibility(View.GONE);
                } else {
                    String dayText = String.format(getResources().getString(daysRemaining == 1 ? R.string.day_singular : R.string.day_plural), daysRemaining);
                    String expireReminderText = String.format(getResources().getString(R.string.expire_date_in), dayText);
                    expireReminder.setVisibility(View.VISIBLE);
                    expireReminder.setText(expireReminderText);
                }
            } else {
                expireReminder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With anti-spam active, the result is true only when no license check is pending and
     * auto-renew is off, and then for a full license expiring soon or for any trial whatever its
     * date. Otherwise it defers to LicenseExpiry.isExpiringSoon.
     */
    private boolean isExpiringSoon(){
        boolean expiringSoon = false;
        if (AntiSpamConfig.isStatusActive()) {
            // Check CESSP
            if (!LicenseUtils.needsLicenseCheck(context)) {
                if (!NetworkJobManager.getInstance(context).isAutoRenew()) {
                    if (LicenseUtils.isFullLicense(NetworkJobManager.getInstance(context)) && LicenseExpiry.isExpiringSoon(context)) {
                        // Full, non-auto-renew
                        expiringSoon = true;
                    } else if (NetworkJobManager.getInstance(context).isTrial()) {
                        // Trial, non-auto-renew
                        expiringSoon = true;
                    }
                }
            }
        } else {
            if(LicenseExpiry.isExpiringSoon(context)){
                expiringSoon = true;
            }
        }
        return expiringSoon;
    }

    private void initAnimations() {
        initTranslateAnimations();
        initAlphaAnimations();
    }

    private void initTranslateAnimations() {

        // The 18 dp offset is converted to pixels; fill-after keeps the label shifted down while
        // the drop-down is shown.
        slideOutAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, NotificationHelper.dpToPx(context, 18.0F));
        slideOutAnimation.setDuration(400);
        slideOutAnimation.setFillAfter(true);

        slideInAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                NotificationHelper.dpToPx(context, 18.0F), Animation.ABSOLUTE, 0);
        slideInAnimation.setDuration(400);

        // Same path as slideInAnimation with zero duration, so hideActionsQuietly returns the
        // label without visible motion.
        slideResetAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                NotificationHelper.dpToPx(context, 18.0F), Animation.ABSOLUTE, 0);
        slideResetAnimation.setDuration(0);

    }

    private void initAlphaAnimations() {
        // Holds the mask at half opacity after fading in; each mask animation has its own listener
        // for its end.
        maskFadeInAnimation = new AlphaAnimation(0f, 0.5f);
        maskFadeInAnimation.setDuration(400);
        maskFadeInAnimation.setFillAfter(true);
        maskFadeInAnimation.setAnimationListener(new ShowBannerAnimationListener(this));

        maskFadeOutAnimation = new AlphaAnimation(0.5f, 0f);
        maskFadeOutAnimation.setDuration(400);
        maskFadeOutAnimation.setAnimationListener(new HideBannerAnimationListener(this));

        maskResetAnimation = new AlphaAnimation(0.5f, 0f);
        maskResetAnimation.setDuration(0);
        maskResetAnimation.setAnimationListener(new BannerVisibilityAnimationListener(this));
    }

    /**
     * Runs BannerShakeTask every 3500 ms after a 3500 ms delay. The null checks keep repeat calls
     * from scheduling twice. The daemon timer does not keep the process alive.
     */
    private void startReminderTimer() {
        if (requiredActionLabel != null && requiredActionLabel.getVisibility() == View.VISIBLE) {
            if (reminderTask == null) {
                reminderTask = new BannerShakeTask(this);
            }

            if (reminderTimer == null) {
                reminderTimer = new Timer(true);
                reminderTimer.schedule(reminderTask, 3500, 3500);
            }
        }
    }

    /**
     * Acts only from HIDE and when no show or hide is in progress. isShowingActions is set only
     * when the label exists, while the mask still fades in either way.
     */
    final void showDropDown() {
        if (dropDownMenu != null && dropDownMenu.getCurrentDropDownStatus() == DropDownStatus.HIDE && !isAnimating) {
            isAnimating = true;
            startMaskFadeIn();

            if (requiredActionAllLabel != null) {
                isShowingActions = true;
                requiredActionAllLabel.startAnimation(slideOutAnimation);
                dropDownMenu.show();
            }
        }
    }

    /**
     * Mirror of showDropDown: it acts only from SHOW and when idle, and it clears isShowingActions
     * only when the label exists.
     */
    final void hideDropDown() {
        if (dropDownMenu != null && dropDownMenu.getCurrentDropDownStatus() == DropDownStatus.SHOW && !isAnimating) {
            isAnimating = true;
            startMaskFadeOut();

            if (requiredActionAllLabel != null) {
                requiredActionAllLabel.startAnimation(slideInAnimation);
                dropDownMenu.hide();
                isShowingActions = false;
            }
        }
    }

    /**
     * Collapses without the status or isAnimating checks, using the zero-duration mask and label
     * resets, so updateStatus can close the drop-down immediately.
     */
    private void hideActionsQuietly() {
        if (dropDownMenu != null) {
            startMaskReset();

            if (requiredActionAllLabel != null) {
                requiredActionAllLabel.startAnimation(slideResetAnimation);
                dropDownMenu.hide();
                isShowingActions = false;
            }
        }
    }

    private void startMaskFadeIn() {
        if (maskView != null) {
            maskView.startAnimation(maskFadeInAnimation);
        }
    }

    private void startMaskFadeOut() {
        if (maskView != null) {
            maskView.startAnimation(maskFadeOutAnimation);
        }
    }

    private void startMaskReset() {
        if (maskView != null) {
            maskView.startAnimation(maskResetAnimation);
        }
    }

    /**
     * Timers and animations are cancelled before view references are dropped, and activity and
     * context are cleared last.
     */
    private void releaseResources() {
        cancelTimersAndAnimations();

        clearViewAnimations();

        activity = null;

        context = null;
    }

    /**
     * Expects all four views to have been found by setupViews and updateStatus, since none is
     * null-checked here.
     */
    private void clearViewAnimations() {
        requiredActionLabel.clearAnimation();
        requiredActionLabel = null;

        requiredActionAllLabel.clearAnimation();
        requiredActionAllLabel = null;

        dropDownMenu.clearAnimation();
        dropDownMenu = null;

        maskView.clearAnimation();
        maskView = null;
    }

    /**
     * The task is cancelled before the timer, and both are nulled so startReminderTimer would
     * build fresh ones.
     */
    private void cancelTimersAndAnimations() {
        if (reminderTimer != null) {
            if (reminderTask != null) {
                reminderTask.cancel();
                reminderTask = null;
            }
            reminderTimer.cancel();
            reminderTimer = null;
        }

        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
            slideOutAnimation = null;

        }

        if (slideInAnimation != null) {
            slideInAnimation.cancel();
            slideInAnimation = null;
        }

        if (slideResetAnimation != null) {
            slideResetAnimation.cancel();
            slideResetAnimation = null;
        }

        if (maskFadeInAnimation != null) {
            maskFadeInAnimation.cancel();
            maskFadeInAnimation = null;

        }

        if (maskFadeOutAnimation != null) {
            maskFadeOutAnimation.cancel();
            maskFadeOutAnimation = null;

        }

        if (maskResetAnimation != null) {
            maskResetAnimation.cancel();
            maskResetAnimation = null;

        }
    }
    
    /**
     * Does nothing unless the fragment is attached, because the view and context fields are nulled
     * in onDetach; otherwise it rebuilds rows, then status.
     */
    void refresh() {
        if (isAdded() && !isDetached()) {
            refreshActions();
            updateStatus();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(logTag, "onActivityCreated()");

        // The host must be TmmsSuiteComMainEntry or the cast throws; the stored context is the
        // application context, which outlives the activity.
        activity = (TmmsSuiteComMainEntry) getActivity();
        context = activity.getApplicationContext();

        // Restores the open flag, which updateStatus uses to reopen the drop-down.
        if (savedInstanceState != null) {
            isShowingActions = savedInstanceState.getBoolean("is_show_action");
        }
        
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as isShowingActions and isFirstResume across
        // configuration changes; onActivityCreated still runs again with the new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView()");
        View v = inflater.inflate(R.layout.dashboard_status_banner, container, false);
        return v;
    }

    @Override
    public void onDetach() {
        Log.d(logTag, "onDetach()");

        // Releases timers, animations and references before the base class detaches.
        releaseResources();

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume()");
        
        if (isFirstResume) {
            refresh();
        }        
        isFirstResume = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(logTag, "onSaveInstanceState()");

        // Stored under "is_show_action", the key onActivityCreated reads back.
        outState.putBoolean("is_show_action", isShowingActions);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(logTag, "onViewCreated()");

        // Disables clipping so animated children, such as the label sliding 18 dp, can draw
        // outside the banner's bounds.
        ViewGroup vg = (ViewGroup) view;
        vg.setClipChildren(false);
        vg.setClipToPadding(false);
    }
}
