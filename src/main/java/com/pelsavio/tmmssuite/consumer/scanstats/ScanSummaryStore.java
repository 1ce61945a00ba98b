/*
 * Builds and caches display summaries for each protection feature. For each feature,
 * collectSummaries checks that it is both enabled and allowed, then reads last-scan and monthly
 * totals from the matching stores. It wraps each map or pair as a DurationInfo and puts it under a
 * fixed string key, which getSummary then reads. The cache is a static map shared by every caller,
 * so collectSummaries must run before getSummary returns anything.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.Context;

import com.pelsavio.tmmssuite.antimalware.settings.SettingsStore;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.main.ui.DurationInfo;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;

import java.util.HashMap;
import java.util.Map;

public class ScanSummaryStore {
    /**
     * Entries are only added or overwritten, never removed, so a summary from an earlier call
     * stays after its feature is turned off or a later read yields null.
     */
    private static Map summaries = new HashMap();

    public static DurationInfo getSummary(String sumKey) {
        if (null != summaries) {
            if (summaries.containsKey(sumKey)) {
                return (DurationInfo) summaries.get(sumKey);
            }
        }

        return null;
    }

    public static void collectSummaries(Context context) {
        // threat summary
        if (FeatureAccess.isFeatureEnabled(context, FeatureId.THREAT_SCAN) &&
                FeatureAccess.isFeatureAllowed(context, FeatureId.THREAT_SCAN)) {
            VirusScanRecords threatStore = VirusScanRecords.getInstance();
            // Last-scan maps are converted with false and monthly totals with true; each monthly
            // map holds a single entry of months spanned to total.
            DurationInfo threatLast = DurationInfo.fromMap(threatStore.buildDeviceMap(context), false);
            if (null != threatLast) {
                summaries.put("threat_last_scan_summary", threatLast);
            }

            // threat, statistics sum
            DurationInfo threatFix = DurationInfo.fromMap(threatStore.monthlyFixedCounts(), true);
            if (null != threatFix) {
                summaries.put("threat_fix_summary", threatFix);
            }

            // threat, statistics count
            DurationInfo threatCount = DurationInfo.fromMap(threatStore.monthlyScanCounts(), true);
            if (null != threatCount) {
                summaries.put("threat_count_summary", threatCount);
            }

            // The threat-scan flag follows the stored setting only when the feature is available;
            // otherwise it is forced off.
            MainService.setThreatScanEnabled(context,
                    (Boolean) SettingsStore.getInstance().getValue(
                            SettingsStore.KEY_THREAT_SCAN_ENABLED)
            );
        } else {
            MainService.setThreatScanEnabled(context, false);
        }


        // privacy summary
        if (FeatureAccess.isFeatureEnabled(context, FeatureId.PRIVACY_SCAN) &&
                FeatureAccess.isFeatureAllowed(context, FeatureId.PRIVACY_SCAN)) {
            PrivacyResultStore privacyStore = PrivacyResultStore.getInstance();
            // getScanSummary gives one entry keyed by the stored concern count, with the last scan
            // time as its value.
            DurationInfo privacyLast = DurationInfo.fromMap(privacyStore.getScanSummary(context), false);
            if (null != privacyLast) {
                summaries.put("privacy_last_scan_summary", privacyLast);
            }

            // privacy, statistics sum
            DurationInfo privacyFix = DurationInfo.fromMap(privacyStore.monthlyFixedCounts(), true);
            if (null != privacyFix) {
                summaries.put("privacy_fix_summary", privacyFix);
            }

            // privacy, statistics count
            DurationInfo privacyCount = DurationInfo.fromMap(privacyStore.monthlyScanCounts(), true);
            if (null != privacyCount) {
                summaries.put("privacy_count_summary", privacyCount);
            }
        }

        // safe surf, wtp summary
        if (FeatureAccess.isFeatureEnabled(context, FeatureId.SURF_SECURITY) &&
                FeatureAccess.isFeatureAllowed(context, FeatureId.SURF_SECURITY)) {
            WrsBlockRecords surfStore = WrsBlockRecords.getInstance();
            // safe surf, concern sum
            DurationInfo concernSum = DurationInfo.fromMap(surfStore.monthlyConcernCounts(), true);
            if (null != concernSum) {
                summaries.put("safe_surf_concern_summary", concernSum);
            }

            // safe surf, statistics count
            DurationInfo surfCount = DurationInfo.fromMap(surfStore.monthlyScanCounts(), true);
            if (null != surfCount) {
                summaries.put("safe_surf_count_summary", surfCount);
            }
        }

        // anti-spam(cts) summary
        if (FeatureAccess.isFeatureEnabled(context, FeatureId.CALL_TEXT_SECURITY) &&
                FeatureAccess.isFeatureAllowed(context, FeatureId.CALL_TEXT_SECURITY)) {

            // anti-spam blocked summary
            DurationInfo spamBlock = DurationInfo.fromPair(AntiSpamUsageStats.getBlockUsage());
            if (null != spamBlock) {
                summaries.put("anti_spam_blocked_summary", spamBlock);
            }

            // anti-spam checked summary
            DurationInfo spamChecked = DurationInfo.fromPair(AntiSpamUsageStats.getCheckedUsage());
            if (null != spamChecked) {
                summaries.put("anti_spam_checked_summary", spamChecked);
            }
        }

        // fpsa(facebook) summary
        if (FeatureAccess.isFeatureEnabled(context, FeatureId.FPSA) &&
                FeatureAccess.isFeatureAllowed(context, FeatureId.FPSA)) {
            // The FPSA entries use CallResultStore, which reads its last scan data from
            // preferences and its monthly fix total from the facebook_scan table; no scan count
            // summary is stored for this feature.
            CallResultStore fbStore = CallResultStore.getInstance();
            // fbsa, last scan summary
            DurationInfo fbLast = DurationInfo.fromMap(fbStore.getScanSummary(context), false);
            if (null != fbLast) {
                summaries.put("fpsa_last_scan_summary", fbLast);
            }

            // fbsa, statistics sum
            DurationInfo fbFix = DurationInfo.fromMap(fbStore.monthlyFixedCounts(), true);
            if (null != fbFix) {
                summaries.put("fpsa_fix_summary", fbFix);
            }
        }
    }

}
