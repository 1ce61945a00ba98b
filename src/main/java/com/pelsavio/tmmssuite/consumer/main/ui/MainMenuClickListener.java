/*
 * One click listener class serves every main menu entry, and the action code fixed at construction
 * selects what a click does. Most codes open a feature activity from the entry activity. Others
 * first check scan state, feature access, network state, login or granted permissions, and then
 * choose the target. The listener reads and updates shared state on the entry, such as its feature
 * sources, backup handler and one-shot license tracking flags.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.appmanager.ui.AppManagerActivity;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.socialprivacyscanner.WelcomeActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.NetworkAlert4Cloud;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAlerts;
import com.pelsavio.tmmssuite.antimalware.update.PatternUpdateManager;
import com.pelsavio.tmmssuite.consumer.antispam.CallTextMainActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.AntiTheftMain;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.scanner.ScanResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.ScanSummaryHistoryActivity;
import com.pelsavio.tmmssuite.consumer.scanner.ScanningActivity;
import com.pelsavio.tmmssuite.consumer.scanner.privacy.PrivacyScannerMainActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.FirstScanAlert;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.consumer.wtp.WtpMainActivity;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class MainMenuClickListener implements View.OnClickListener
{
  final TmmsSuiteComMainEntry entry;
  /**
   * Action code chosen by the caller; codes without a case fall to the default branch and the
   * click does nothing.
   */
  int action = 0;
  
  public MainMenuClickListener(TmmsSuiteComMainEntry entry, int action)
  {
    this.entry = entry;
    this.action = action;
  }
  
  public void onClick(View view)
  {
    Log.d("Performance", "onClick " + this.action);
    Intent intent;
    switch (this.action)
    {
    default: 
      return;
    case 16: 
      intent = new Intent(this.entry, PrivacyScannerMainActivity.class);
      this.entry.startActivity(intent);
      return;
    case 15: 
      intent = new Intent(this.entry, ThreatScannerMain.class);
      this.entry.startActivity(intent);
      return;
    case 17: 
      AppManagerActivity.start(this.entry, this.entry.featureSources.appManagerSource);
      return;
    case 1: 
      intent = new Intent();
      // Checks run in priority order: a running scan always opens the scanning screen; otherwise
      // an unfinished first scan opens its alert; only then does the scanner main screen open.
      if (ScanAgent.isScanRunning()) {
        intent.setClass(this.entry, ScanningActivity.class);
      } else if (!com.pelsavio.tmmssuite.settings2.AppPreferences.isFirstScanDone()) {
        intent.setClass(this.entry, FirstScanAlert.class);
      } else {
        intent.setClass(this.entry, ThreatScannerMain.class);
      }
      this.entry.startActivity(intent);
      return;
    case 12: 
      // Codes 12 and 13 open the same result screen and differ only in the scan type and display
      // type extras, 1 versus 2.
      intent = new Intent(this.entry, ScanResultActivity.class);
      intent.putExtra("SCAN_TYPE_TAG", 1);
      intent.putExtra("display_type", 1);
      this.entry.startActivity(intent);
      return;
    case 13: 
      intent = new Intent(this.entry, ScanResultActivity.class);
      intent.putExtra("SCAN_TYPE_TAG", 2);
      intent.putExtra("display_type", 2);
      this.entry.startActivity(intent);
      return;
    case 2: 
      intent = new Intent(this.entry, PrivacyScannerMainActivity.class);
      this.entry.startActivity(intent);
      return;
    case 3: 
      intent = new Intent(this.entry, WtpMainActivity.class);
      this.entry.startActivity(intent);
      return;
    case 4: 
      intent = new Intent(this.entry, CallTextMainActivity.class);
      this.entry.startActivity(intent);
      return;
    case 5: 
      // Logged-in users go straight to the feature; all others are sent to the login screen first.
      if (this.entry.antiTheftAccount.isLogin())
      {
        intent = new Intent(this.entry, AntiTheftMain.class);
        this.entry.startActivity(intent);
        return;
      }
      intent = new Intent(this.entry, Login4AntiThief.class);
      this.entry.startActivity(intent);
      return;
    case 6: 
      // The entry prepares for backup before the client is built. The client gets the entry's
      // backup handler, and its launch runs on a new thread rather than the UI thread.
      this.entry.prepareBackup();
      com.pelsavio.tmmssuite.consumer.backupandrestore.cloud.MbrCloudStatusClient backupClient = new com.pelsavio.tmmssuite.consumer.backupandrestore.cloud.MbrCloudStatusClient(this.entry.getApplicationContext(), this.entry.backupHandler);
      new Thread(new BackupRunnable(this, backupClient)).start();
      return;
    case 7: 
      intent = new Intent(this.entry, WelcomeActivity.class);
      intent.putExtra("FBScanTriggerFrom", 0);
      this.entry.startActivity(intent);
      return;
    case 8: 
      // Manual scan guard, checked in this order: with neither scan feature allowed, dialog 1008
      // is shown; a running pattern update shows the conflict dialog; no active or connecting
      // network opens the network alert for a result; only when all checks pass does the scan
      // start.
      if ((!FeatureAccess.isFeatureAllowed(this.entry.getApplicationContext(), FeatureId.THREAT_SCAN)) && (!FeatureAccess.isFeatureAllowed(this.entry.getApplicationContext(), FeatureId.PRIVACY_SCAN)))
      {
        this.entry.showDialog(1008);
        return;
      }
      if (PatternUpdateManager.getInstance().isUpdating())
      {
        Log.d(TmmsSuiteComMainEntry.TAG, "Yes,ManualScanConflictWithAU.");
        ScanAlerts.showConflictDialog(this.entry, 2);
        return;
      }
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.entry.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
      // getActiveNetworkInfo returns null when no network is active, so null counts the same as a
      // disconnected network.
      if ((activeNetworkInfo == null) || (!activeNetworkInfo.isConnectedOrConnecting()))
      {
        intent = new Intent(this.entry.getApplicationContext(), NetworkAlert4Cloud.class);
        intent.putExtra("alert_type", 2);
        this.entry.startActivityForResult(intent, 0);
        return;
      }
      // Static state on the scanning activity is set before it starts, so the scanner sees a
      // manual scan with the chosen flags.
      ScanningActivity.manualScan = true;
      // bit 1: threat scan, bit 2: privacy scan
      int i = 0;
      if (FeatureAccess.isFeatureAllowed(this.entry.getApplicationContext(), FeatureId.THREAT_SCAN)) {
        i = 0x0 | 0x1;
      }
      // Worked values: threat only gives 1, privacy only gives 2, both give 3; the guard above has
      // already returned when both checks report neither feature.
      int j = i;
      if (FeatureAccess.isFeatureAllowed(this.entry.getApplicationContext(), FeatureId.PRIVACY_SCAN)) {
        j = i | 0x2 | 0x0;
      }
      ScanningActivity.setScanFlags(j);
      intent = new Intent(this.entry, ScanningActivity.class);
      intent.addFlags(268435456);
      intent.addFlags(536870912);
      this.entry.startActivity(intent);
      return;
    case 9: 
      intent = new Intent(this.entry, ScanSummaryHistoryActivity.class);
      intent.putExtra("scan_summary_risk_type", 1);
      this.entry.startActivity(intent);
      return;
    case 10: 
      intent = new Intent(this.entry, ScanSummaryHistoryActivity.class);
      intent.putExtra("scan_summary_risk_type", 2);
      this.entry.startActivity(intent);
      return;
    case 19: 
      PermissionTutorialActivity.start(this.entry);
      return;
    case 20: 
      boolean hasCallPhone = PermissionHelper.hasPermission(this.entry, "android.permission.CALL_PHONE");
      boolean hasStorage = PermissionHelper.hasPermission(this.entry, "android.permission.WRITE_EXTERNAL_STORAGE");
      boolean hasLocation = PermissionHelper.hasPermission(this.entry, "android.permission.ACCESS_COARSE_LOCATION");
      boolean hasContacts = PermissionHelper.hasPermission(this.entry, "android.permission.READ_CONTACTS");
      boolean canDraw = PermissionHelper.canDrawOverlays(this.entry);
      // With canDraw true, tutorial type 15 opens whatever the other permissions are. With canDraw
      // false and any of the four permissions missing, the accessibility tutorial opens. With
      // canDraw false and all four granted, the overlay tutorial opens.
      if ((!hasStorage) || (!hasCallPhone) || (!hasLocation) || (!hasContacts) || (canDraw))
      {
        if (canDraw) {
          PermissionTutorialActivity.startWithType(this.entry, 15);
        } else {
          PermissionTutorialActivity.startWithAccessibility(this.entry);
        }
      }
      else {
        PermissionTutorialActivity.startWithOverlay(this.entry);
      }
      return;
    case 18: 
      PermissionTutorialActivity.startWithUsageAccess(this.entry);
      return;
    case 14: 
      OptimizerMainEntry.launch(this.entry, this.entry.featureSources.optimizerSource, 0);
      return;
    case 11: 
    {
      // Starts at 1 for clicks on a feature row and drops to 0 when the view has no feature name
      // label, which turns off the fallback J step below.
      int trackAction = 1;
      TextView featureView = (TextView)view.findViewById(R.id.tv_feature_name);
      if (featureView != null)
      {
        String featureName = featureView.getText().toString();
        String source = null;
        // The feature row's label text is matched against localized strings to choose a license
        // tracking source; both call and text labels map to the same source, and an unmatched
        // label sends no event.
        if (featureName.equals(this.entry.getString(R.string.premium_virus_scanner))) {
          source = "fromVirusScanner";
        } else if (featureName.equals(this.entry.getString(R.string.premium_privacy_scanner))) {
          source = "fromDataTheftScanner";
        } else if (featureName.equals(this.entry.getString(R.string.feature_wtp))) {
          source = "fromSafeSurfing";
        } else if (featureName.equals(this.entry.getString(R.string.feature_call_text))) {
          source = "fromCallTextBlock";
        } else if (featureName.equals(this.entry.getString(R.string.feature_call_text_kitkat))) {
          source = "fromCallTextBlock";
        } else if (featureName.equals(this.entry.getString(R.string.antitheft_title))) {
          source = "fromLostDeviceProtection";
        } else if (featureName.equals(this.entry.getString(R.string.feature_backup_restore))) {
          source = "fromMobileBackupAndRestore";
        } else if (featureName.equals(this.entry.getString(R.string.feature_fpsa))) {
          source = "fromFacebookPrivacyScanner";
        } else if (featureName.equals(this.entry.getString(R.string.optimizer_title))) {
          source = "fromSystemTuner";
        } else {
          Log.d(TmmsSuiteComMainEntry.TAG, " nothing");
        }
        if (source != null) {
          com.pelsavio.tmmssuite.tracker.LicenseTracker.triggerEvent(this.entry, source);
        }
      }
      else
      {
        Log.d(TmmsSuiteComMainEntry.TAG, "LICENSE_ACTION triggered by Action required");
        trackAction = 0;
      }
      // The target depends on the anti-spam status check: InputAKActivity when it reports active,
      // otherwise ExtendProtection.
      intent = new Intent(this.entry, com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig.isStatusActive() ? InputAKActivity.class : ExtendProtection.class);
      // Only one step is saved per click, in the order G, H, J. The G and H flags are one-shot and
      // cleared when used. If both are set, G is recorded now and H stays set for a later click.
      if (this.entry.trackLicenseActionG)
      {
        this.entry.trackLicenseActionG = false;
        E2ETracker.saveStep('G');
      }
      else if (this.entry.trackLicenseActionH)
      {
        this.entry.trackLicenseActionH = false;
        E2ETracker.saveStep('H');
      }
      else if (trackAction != 0)
      {
        E2ETracker.saveStep('J');
      }
      this.entry.startActivity(intent);
      return;
    }
    }
  }
}
