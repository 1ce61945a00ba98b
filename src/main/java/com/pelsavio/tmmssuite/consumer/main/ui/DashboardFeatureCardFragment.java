/*
 * Builds and maintains the grid of feature cards on the dashboard. onCreate collects scan
 * summaries and builds featureCardInfoList, which holds one card for each enabled feature.
 * onCreateView wraps that list in featureAndDummyCardInfoList, adding header, filler and footer
 * dummy cards, and hands it to a FeatureCardAdapter on a GridView. Every refresh entry point
 * passes a list of fids to refreshFeatureCards. That method rebuilds each card in both lists,
 * re-lays the trailing dummies and redraws the grid. The two lists share the same FeatureCardInfo
 * objects and must be edited together. Every card's text, icon and click target come from its
 * create*CardInfo builder.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.optimizer.batterystatus.bridge.BatteryStatusApi;
import com.pelsavio.socialprivacyscanner.WelcomeActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.backupandrestore.util.StateCheckMbr;
import com.pelsavio.tmmssuite.consumer.scanstats.CallResultStore;
import com.pelsavio.tmmssuite.consumer.scanstats.PrivacyResultStore;
import com.pelsavio.tmmssuite.consumer.scanstats.ScanSummaryStore;
import com.pelsavio.tmmssuite.consumer.scanstats.VirusScanRecords;
import com.pelsavio.tmmssuite.consumer.scanstats.WrsBlockRecords;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.wtp.browseroper.WTPService;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Retained fragment (setRetainInstance in onCreate), so its card lists outlive configuration
 * changes while its view is rebuilt.
 */
public class DashboardFeatureCardFragment extends SherlockFragment {
    private static final String LOG_TAG = LogTag.tagFor(DashboardFeatureCardFragment.class);

    /**
     * True only between a first onAttach (card list not yet built) and the next onResume. It tells
     * onResume to skip a second full refresh.
     */
    private boolean fromOnAttach = false;

    // Main UI Component
    private TmmsSuiteComMainEntry mainEntry = null;
    // Android Context
    private Context appContext = null;

    // UI Configuration and Data
    private GridView featureGrid = null;
    /**
     * Handed to the GridView and notified on every refresh; it always wraps the current
     * featureAndDummyCardInfoList.
     */
    private FeatureCardAdapter featureAdapter = null;
    /**
     * Real feature cards only, in fid order. Its size drives the number of filler cards.
     */
    private List featureCardInfoList = null;
    /**
     * numColumns header dummies (fid -3), then the same real card objects, then optional fillers
     * (-1) and footer dummies (-2). It is null until onCreateView runs.
     */
    private List featureAndDummyCardInfoList = null;

    private NetworkJobManager networkJobManager = null;
    private MUPPreferenceHelper mupPreferenceHelper = null;
    private VirusScanRecords scanResultStore = null;
    private PrivacyResultStore privacyResultStore = null;
    private WrsBlockRecords surfResultStore = null;
    private CallResultStore callResultStore = null;
    /**
     * Stays null unless AntiSpamConfig.isMbrSupported() returned true in onCreate.
     */
    private StateCheckMbr backupManager = null;
    /**
     * Supplies live battery, memory and optimize data each time the system tuner card is built.
     */
    private BatteryStatusApi systemTunerManager = null;

    /**
     * Set by refreshMbrBackupCount and read only by createMbrCardInfo.
     */
    private int backupCount = 0;
    /**
     * Set by refreshMbrCard. createMbrCardInfo shows the not-signed-in text while it is false.
     */
    private boolean isMbrLoggedIn = false;

    /**
     * Package-visible. Holds whatever the most recent createSystemTunerCardInfo run chose.
     */
    int tunerIssueType = 0;
    /**
     * Reset to 0 on each allowed App Manager build. It becomes 1 when more than 10 APKs or over
     * 100 MB of APKs are stored.
     */
    int appManagerState = 0;

    /**
     * Linear search by item id that returns the first match or -1. Dummy fids repeat, so for -1 or
     * -2 it finds the first filler or footer card.
     */
    private int findCardIndex(List card, int fid) {
        for (int i = 0; i < card.size(); i++) {
            if (((FeatureCardInfo) card.get(i)).getItemId() == fid) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Picks the zero, singular or plural format by num: 0 uses strIdN, 1 uses strId1, anything
     * else (negatives included) uses strIdX. The locale-formatted count is always argument one and
     * any args follow. For example, num=3 with args ("7 days") formats strIdX with ["3", "7
     * days"].
     */
    private String formatCountString(int strIdN, int strId1, int strIdX, int num,
            Object... args) {
        Object[] params;
        // A call with no extra arguments gives an empty array, not null. So this branch also runs
        // for createMbrCardInfo, and params then holds just the count.
        if (null != args) {
            params = new Object[args.length + 1];
            params[0] = NumberFormat.getNumberInstance().format(num);
            System.arraycopy(args, 0, params, 1, args.length);
        } else {
            params = new Object[] {
                    NumberFormat.getNumberInstance().format(num)
            };
        }

        String result = null;
        switch (num) {
            case 0:
                result = String.format(getResources().getString(strIdN), params);
                break;
            case 1:
                result = String.format(getResources().getString(strId1), params);
                break;
            default:
                result = String.format(getResources().getString(strIdX), params);
                break;
        }

        return result;
    }

    /**
     * Splits seconds into whole days, hours and minutes and drops leftover seconds. Each part that
     * is not zero is formatted by its resource and the parts are joined with single spaces. For
     * example, 90061 s gives 1 day (86400), 1 hour (3661/3600) and 1 minute (61/60), so all three
     * parts appear.
     */
    private String formatDuration(long seconds) {
        int days = (int) (seconds / (24 * 3600));
        int hours = (int) (((seconds % (24 * 3600)) / 3600));
        int minutes = (int) (((seconds % 3600) / 60));
        String ddays = (0 == days) ? "" : String.format(getResources()
                .getString(R.string.day_simple), days);
        String dhours = (0 == hours) ? "" : String.format(getResources().getString(
                R.string.hour_simple), hours);
        String dminues = (0 == minutes) ? "" : String.format(getResources().getString(
                R.string.minute_simple), minutes);

        String ret = "";
        // The space after days is added only when hours follow. When hours are absent, the check
        // before the minutes supplies the separator.
        if (ddays.length() > 0 && dhours.length() > 0) {
            ret = ddays + " ";
        } else {
            ret = ddays;
        }
        ret += dhours;
        if (ret.length() > 0 && dminues.length() > 0) {
            ret += " ";
        }
        ret += dminues;

        // A duration under 60 seconds leaves every part empty. It is shown as one minute instead
        // of a blank string.
        if (ret.length() == 0) {
            ret = String.format(getResources().getString(R.string.minute_simple), 1);
        }

        return ret;
    }

    /**
     * Lays out the dummy list from the real cards: a header row of numColumns -3 cards, then the
     * cards themselves. Unless MUP mode or the anti-spam/auto-renew condition holds, it adds
     * fillers that complete the last row and a footer row. For example, 7 cards in 3 columns give
     * 3 + 7 + 2 fillers + 3 footer = 15 items, which is 5 full rows. A null list gives null.
     */
    private List appendDummyCards(List card) {
        Log.d(LOG_TAG, "appendDummyCards()");
        if (null == card) {
            return null;
        }

        int numCards = card.size();
        int numColumns = getResources().getInteger(R.integer.dashboard_fc_column_num);
        int numDummyCardsInFooter = numColumns;
        Log.d(LOG_TAG, "appendDummyCards() : numCards=" + numCards + ", numColumns=" + numColumns);

        List result = new ArrayList();

        // Add dummy cards (fid -3) to fill blank at header
        for (int i = 0; i < numColumns; ++i) {
            result.add(createFeatureCardInfo(-3));
        }

        result.addAll(card);

        // Add dummy cards to fill blank at footer
        boolean showForADS = AntiSpamConfig.isStatusActive()
                && NetworkJobManager.getInstance(appContext).isAutoRenew();
        // This condition must match the one in adjustDummyCards, or a refresh would add or strip
        // dummies that the initial layout did not have.
        if (!mupPreferenceHelper.isMupMode() && !showForADS) {
            int reminder = numCards % numColumns;
            // The outer modulo stops a complete last row from getting a whole extra row of
            // fillers. With 6 cards in 3 columns, (3 - 0) % 3 = 0.
            int numDummyCardsInBody = (numColumns - reminder) % numColumns;
            // fid -1: dummy card filling the last body row
            for (int i = 0; i < numDummyCardsInBody; ++i) {
                result.add(createFeatureCardInfo(-1));
            }
            // fid -2: dummy footer card
            for (int i = 0; i < numDummyCardsInFooter; ++i) {
                result.add(createFeatureCardInfo(-2));
            }
        }

        return result;
    }

    /**
     * Returns the first index whose fid is greater than the new one, or the first filler or footer
     * dummy, or else the end of the list. Header dummies (-3) are never greater than a feature
     * fid, so new cards land after the header. Real cards always stay ahead of the trailing
     * dummies, which adjustDummyCards relies on. For example, in [-3,-3,-3,0,2,5,-1,-2,-2,-2], fid
     * 3 goes to index 5, before card 5.
     */
    private int findInsertIndex(List card, int fid) {
        int insertIdx = card.size();

        for (int i = 0; i < card.size(); ++i) {
            int cardFid = ((FeatureCardInfo) card.get(i)).getItemId();
            if (fid < cardFid || cardFid == -1
                    || cardFid == -2) {
                insertIdx = i;
                break;
            }
        }

        return insertIdx;
    }

    private String formatSize(long size) {
        long GB = 1024 * 1024 * 1024;
        long MB = 1024 * 1024;
        long KB = 1024;
        if ((size / GB) > 0)
            return String.format("%.2fGB", ((double) (size) / (double) (GB)));
        else if ((size / MB) > 0)
            return (size / MB) + "MB";
        else if ((size / KB) > 0)
            return (size / KB) + "KB";
        else
            return "1KB";
    }

    /**
     * Syncs one fid across both lists. The card is replaced if present, inserted if it became
     * visible, or removed if it is now hidden. Presence is decided from
     * featureAndDummyCardInfoList alone. Synchronized so two refreshes don't interleave edits of
     * the two lists. Dummy fillers are not fixed here; callers run adjustDummyCards afterwards.
     */
    private synchronized void updateFeatureCardInfo(int fid) {
        Log.d(LOG_TAG, "updateFeatureCardInfoList() : fid=" + fid);
        if (null == featureCardInfoList || null == featureAndDummyCardInfoList) {
            Log.d(LOG_TAG,
                    "updateFeatureCardInfoList() : mFeatureCardInfoList or mFeatureAndDummyCardInfoList is null.");
            return;
        }

        // The two indexes are looked up separately because the header dummies shift every real
        // card's position in the second list.
        int oriIdx = findCardIndex(featureCardInfoList, fid);
        int dummyIdx = findCardIndex(featureAndDummyCardInfoList, fid);
        // A shown card is always rebuilt from scratch, so its text reflects the state at this
        // moment rather than patching the old object.
        if (isFeatureCardShown(fid)) {
            FeatureCardInfo newCard = createFeatureCardInfo(fid);
            // createFeatureCardInfo returns null for any fid outside -3..8. Such an fid is logged
            // and neither list changes.
            if (null == newCard) {
                Log.d(LOG_TAG, "updateFeatureCardInfoList() : invalid fid(" + fid + ")");
            } else {
                if (-1 != dummyIdx) {
                    // Update card if fid exist
                    featureCardInfoList.set(oriIdx, newCard);
                    // The same new object goes into both lists, so the adapter and the real-card
                    // list keep sharing instances.
                    featureAndDummyCardInfoList.set(dummyIdx, newCard);
                } else {
                    // Insert card if fid is not exist
                    featureCardInfoList.add(findInsertIndex(featureCardInfoList, fid), newCard);
                    // The insert index is computed per list. Each list is already ordered, so the
                    // new card keeps ascending fid order in both.
                    featureAndDummyCardInfoList.add(
                            findInsertIndex(featureAndDummyCardInfoList, fid),
                            newCard);
                }
            }
        } else if (-1 != dummyIdx) {
            // Only a card that is present gets removed. A hidden fid that was never listed leaves
            // both lists untouched.
            featureCardInfoList.remove(oriIdx);
            featureAndDummyCardInfoList.remove(dummyIdx);
        }
    }

    /**
     * Does nothing but log when the fragment is not added. This matters because every builder
     * calls getResources() and needs mainEntry. Cards are updated first so adjustDummyCards counts
     * the final number of real cards. The adapter is then notified and the visible cells redrawn.
     * An empty fid list still re-lays the dummies and redraws.
     */
    private void refreshFeatureCards(List cardIdList) {
        Log.d(LOG_TAG, "refreshFeatureCards()");
        if (!isAdded()) {
            Log.d(LOG_TAG, "refreshFeatureCards() : Fragment is not attached to Activity...");
        } else {
            Iterator i = cardIdList.iterator();
            while (i.hasNext()) {
                // Each element must be an Integer fid. The list is raw, so any other type fails
                // the cast at this point.
                updateFeatureCardInfo(((Integer) i.next()).intValue());
            }

            // Adjust dummy card in body and footer
            adjustDummyCards();

            // Refresh view
            featureAdapter.notifyDataSetChanged();
            // Makes the grid rebind its visible cells, not only react to the data change notice.
            featureGrid.invalidateViews();
        }
    }

    /**
     * Cards follow the order of FeatureCardInfo.ITEMS and include only features for which
     * isFeatureCardShown holds. No dummies are added here.
     */
    private List loadFeatureCardInfoList() {
        Log.d(LOG_TAG, "setFeatureCardInfoList()");

        List featureCardList = new ArrayList();
        Iterator i = FeatureCardInfo.ITEMS.iterator();
        while (i.hasNext()) {
            int fid = ((Integer) i.next()).intValue();
            if (isFeatureCardShown(fid)) {
                // The shown check uses isFeatureEnabled, while the builders separately use
                // isFeatureAllowed. A listed card can therefore still display the expired text.
                featureCardList.add(createFeatureCardInfo(fid));
            }
        }

        return featureCardList;
    }

    /**
     * Maps fids 0 to 8 onto FeatureId values for visibility. Any other fid is logged and treated
     * as hidden, so it never gets a card.
     */
    private boolean isFeatureCardShown(int fid) {
        boolean ret = false;
        switch (fid) {
            case 0:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.THREAT_SCAN);
                break;

            case 1:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.PRIVACY_SCAN);
                break;

            case 2:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.SURF_SECURITY);
                break;

            case 3:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.CALL_TEXT_SECURITY);
                break;
            case 4:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.LOST_DEVICE_PROTECTION);
                break;
            case 5:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.BACKUP_RESTORE);
                break;
            case 6:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.FPSA);
                break;
            case 7:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.OPTIMIZER);
                break;
            case 8:
                ret = FeatureAccess.isFeatureEnabled(appContext, FeatureId.APP_MANAGER);
                break;
            default:
                Log.d(LOG_TAG, "isShowFeatureCard() : invalid fid(" + fid + ")");
                break;
        }

        return ret;
    }

    /**
     * The fid-to-builder mapping must stay aligned with isFeatureCardShown and with the index
     * order of isFeatureDisabled. Fids outside -3..8 return null.
     */
    private FeatureCardInfo createFeatureCardInfo(int fid) {
        FeatureCardInfo fc = null;
        switch (fid) {
            // Dummy cards: header, footer and body filler
            case -3:
            case -2:
            case -1:
                fc = createDummyCardInfo(fid);
                break;

            case 0:
                fc = createThreatScannerCardInfo();
                break;

            case 1:
                fc = createPrivacyScannerCardInfo();
                break;

            case 2:
                fc = createSafeSurfingCardInfo();
                break;

            case 3:
                fc = createCallTextBlockCardInfo();
                break;

            case 4:
                fc = createLdpCardInfo();
                break;

            case 5:
                fc = createMbrCardInfo();
                break;

            case 6:
                fc = createFpsaCardInfo();
                break;

            case 7:
                fc = createSystemTunerCardInfo();
                break;

            case 8:
                fc = createAppManagerCardInfo();
                break;

            default:
                Log.d(LOG_TAG, "createFeatureCardInfo() : invalid fid(" + fid + ")");
                break;
        }
        return fc;
    }

    /**
     * If a footer exists, strips every trailing dummy from the first filler onward, or from the
     * first footer when there is no filler. It then re-adds fillers and a footer sized from the
     * current real-card count, as appendDummyCards does. With no footer present (layout built in
     * MUP or anti-spam mode), nothing is stripped and the list simply gains dummies when the mode
     * has ended.
     */
    private void adjustDummyCards() {
        Log.d(LOG_TAG, "adjustDummyCards()");

        // Check if footer dummy card is available
        int footerIdx = findCardIndex(featureAndDummyCardInfoList, -2);
        boolean isFootWithDummyCard = footerIdx != -1;

        // check if it's mup mode
        boolean isMupMode = mupPreferenceHelper.isMupMode();
        // Evaluated fresh on every refresh, so a mode change between refreshes adds or drops the
        // footer area.
        boolean showForADS = AntiSpamConfig.isStatusActive()
                && NetworkJobManager.getInstance(appContext).isAutoRenew();
        Log.d(LOG_TAG, "adjustDummyCards() : hasDummyFooterCard=" + isFootWithDummyCard
                + ", isMupMode=" + isMupMode);

        // Remove dummy cards
        if (isFootWithDummyCard) {
            int dmifIdx = findCardIndex(featureAndDummyCardInfoList, -1);
            int insertPoint = footerIdx;
            if (dmifIdx != -1) {
                insertPoint = dmifIdx;
            }
            // Remove dummy cards
            while (featureAndDummyCardInfoList.size() - 1 >= insertPoint) {
                featureAndDummyCardInfoList.remove(featureAndDummyCardInfoList.size() - 1);
            }
        }

        // Add dummy cards to card if it's not mup mode
        if (!isMupMode && !showForADS) {
            // Counts real cards only; the header dummies would distort the remainder. For example,
            // 8 cards in 3 columns give 1 filler and 3 footer cards.
            int numCards = featureCardInfoList.size();
            int numColumns = getResources().getInteger(R.integer.dashboard_fc_column_num);
            int numDummyCardsInFooter = numColumns;

            int reminder = numCards % numColumns;
            int numDummyCardsInBody = (numColumns - reminder) % numColumns;
            for (int i = 0; i < numDummyCardsInBody; ++i) {
                featureAndDummyCardInfoList
                        .add(createFeatureCardInfo(-1));
            }
            for (int i = 0; i < numDummyCardsInFooter; ++i) {
                featureAndDummyCardInfoList
                        .add(createFeatureCardInfo(-2));
            }
        }
    }

    /* Create Card */

    private FeatureCardInfo createDummyCardInfo(int fid) {
        Log.d(LOG_TAG, "createDummyCardInfo() : fid=" + fid);
        // Dummy cards carry no text or listener, icon 0, and are never disabled or lit.
        return new FeatureCardInfo(fid, null, 0,
                false, false, null);
    }

    /**
     * Checked in onCreateView to set the grid's over-scroll mode on those releases.
     */
    private boolean isLegacySdk() {
        return Build.VERSION.SDK_INT == 9 || Build.VERSION.SDK_INT == 10; // Android 2.3.x
    }

    /**
     * Status checks in priority order: feature not allowed gives the expired text and returns
     * early; a scan in progress gives icon -2; items found by the last scan set the icon to the
     * found count; real-time scan off gives icon -1; then the fixed count, the scanned count, or a
     * zero count with a one-month period. Every branch after the expired one ends with the same
     * card shape and listener argument 1.
     */
    private FeatureCardInfo createThreatScannerCardInfo() {
        Log.d(LOG_TAG, "createThreatScannerCardInfo()");

        DurationInfo lastScanSummary = ScanSummaryStore
                .getSummary("threat_last_scan_summary");
        DurationInfo fixSummary = ScanSummaryStore
                .getSummary("threat_fix_summary");
        DurationInfo countSummary = ScanSummaryStore
                .getSummary("threat_count_summary");

        int iconNumber = 0;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;
        // check if feature and access is allowed
        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.THREAT_SCAN)) {
            iconNumber = -1;
            // Every builder's expired branch uses this same choice between two texts, keyed on
            // AntiSpamConfig.isStatusActive().
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);

            // The expired card returns early with listener argument 11 in place of the feature's
            // own value. It still reports isFeatureDisabled for this fid.
            return new FeatureCardInfo(0, content, iconNumber,
                    isFeatureDisabled(0), isLight,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));

        } else if (ScanAgent.isThreatScanning()) {
            iconNumber = -2;
            content = getResources().getString(R.string.main_threat_scanning);
        } else if (lastScanSummary != null && lastScanSummary.getIndex() > 0) {
            // The icon number doubles as the found count. For example, 3 items found gives icon 3,
            // while the branches below leave it at 0 or set -1.
            iconNumber = lastScanSummary.getIndex();
            content = formatCountString(R.string.main_threat_found_zero,
                    R.string.main_threat_found_singular, R.string.main_threat_found_plural,
                    lastScanSummary.getIndex(), lastScanSummary.getDisplayText(appContext));
        } else if (!(Boolean) com.pelsavio.tmmssuite.antimalware.settings.SettingsStore.getInstance()
                .get(com.pelsavio.tmmssuite.antimalware.settings.SettingsStore.THREAT_RTS_ENABLED)) {
            // Real-time scan being off outranks fixed and scanned history, but not a pending scan
            // or found items.
            iconNumber = -1;
            content = getResources().getString(R.string.main_threat_rts_disabled);
        } else if (fixSummary != null && fixSummary.getIndex() > 0) {
            content = formatCountString(R.string.main_threat_fixed_zero,
                    R.string.main_threat_fixed_singular, R.string.main_threat_fixed_plural,
                    fixSummary.getIndex(), fixSummary.getDisplayText(appContext));
        } else {
            if (countSummary != null && countSummary.getIndex() > 0) {
                content = formatCountString(R.string.main_threat_scanned_zero,
                        R.string.main_threat_scanned_singular, R.string.main_threat_scanned_plural,
                        countSummary.getIndex(), countSummary.getDisplayText(appContext));
            } else {
                // With no scan history, num 0 selects the zero-form string. A one-month period
                // string is passed as its second argument.
                content = formatCountString(R.string.main_threat_scanned_zero,
                        R.string.main_threat_scanned_singular, R.string.main_threat_scanned_plural,
                        0, String.format(getResources().getString(R.string.month_singular), 1));
            }
        }

        disabled = isFeatureDisabled(0);
        isLight = false;

        return new FeatureCardInfo(0, content, iconNumber,
                disabled, isLight,
                new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        1));
    }

    /**
     * Builds a flag for each fid 0 to 8, each true when the basic-license resource string equals
     * "disable" (case-insensitive). A flagged feature is reported disabled only when spam mode is
     * off, the anti-spam status is inactive and MUP mode is off. The array is indexed by fid, so
     * any fid outside 0..8 throws ArrayIndexOutOfBoundsException. All nine strings are re-read on
     * every call.
     */
    private boolean isFeatureDisabled(int fid) {
        Resources res = getResources();
        boolean[] disabledOptions = new boolean[] {
                res.getString(R.string.license_basic_feature_status_threat_scan)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_privacy_scan)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_surf_security)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_call_text_security)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_lost_device_protection)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_backup_restore)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_fpsa)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_optimizer)
                        .equalsIgnoreCase("disable"),
                res.getString(R.string.license_basic_feature_status_app_manager)
                        .equalsIgnoreCase("disable")
        };

        return disabledOptions[fid] && !isSpamModeOn()
                && !AntiSpamConfig.isStatusActive()
                && !mupPreferenceHelper.isMupMode();
    }

    /**
     * Same ladder as the threat card, using the privacy summary keys and PRIVACY_RTS_ENABLED.
     * Listener argument is 2.
     */
    private FeatureCardInfo createPrivacyScannerCardInfo() {
        Log.d(LOG_TAG, "createPrivacyScannerCardInfo()");

        DurationInfo lastScanSummary = ScanSummaryStore
                .getSummary("privacy_last_scan_summary");
        DurationInfo fixSummary = ScanSummaryStore
                .getSummary("privacy_fix_summary");
        DurationInfo countSummary = ScanSummaryStore
                .getSummary("privacy_count_summary");

        int iconNumber = 0;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;

        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.PRIVACY_SCAN)) {
            iconNumber = -1;
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(1,
                    content, iconNumber,
                    isFeatureDisabled(1), isLight,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        } else if (ScanAgent.isPrivacyScanning()) {
            iconNumber = -2;
            content = getResources().getString(R.string.main_privacy_scanning);
        } else if (lastScanSummary != null && lastScanSummary.getIndex() > 0) {
            iconNumber = lastScanSummary.getIndex();
            content = formatCountString(R.string.main_privacy_found_zero,
                    R.string.main_privacy_found_singular, R.string.main_privacy_found_plural,
                    lastScanSummary.getIndex(), lastScanSummary.getDisplayText(appContext));
        } else if (!(Boolean) com.pelsavio.tmmssuite.antimalware.settings.SettingsStore.getInstance()
                .get(com.pelsavio.tmmssuite.antimalware.settings.SettingsStore.PRIVACY_RTS_ENABLED)) {
            iconNumber = -1;
            content = getResources().getString(R.string.main_privacy_rts_disabled);
        } else if (fixSummary != null && fixSummary.getIndex() > 0) {
            content = formatCountString(R.string.main_privacy_fixed_zero,
                    R.string.main_privacy_fixed_singular, R.string.main_privacy_fixed_plural,
                    fixSummary.getIndex(), fixSummary.getDisplayText(appContext));
        } else {
            if (countSummary != null && countSummary.getIndex() > 0) {
                content = formatCountString(R.string.main_privacy_scanned_zero,
                        R.string.main_privacy_scanned_singular,
                        R.string.main_privacy_scanned_plural, countSummary.getIndex(),
                        countSummary.getDisplayText(appContext));
            } else {
                content = formatCountString(R.string.main_privacy_scanned_zero,
                        R.string.main_privacy_scanned_singular,
                        R.string.main_privacy_scanned_plural, 0, String.format(getResources()
                                .getString(R.string.month_singular), 1));
            }
        }

        disabled = isFeatureDisabled(1);
        isLight = false;

        return new FeatureCardInfo(1, content, iconNumber,
                disabled, isLight,
                new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        2));
    }

    /**
     * Priority order: not allowed gives the expired text; web protection off gives icon -1; on
     * Marshmallow or later, a stopped WTPService gives the accessibility prompt; then the blocked
     * count, the filtered count, or a zero filtered count for one month. Icon stays 0 in the count
     * branches, and the listener argument is 2 higher than... rather, it is 3.
     */
    private FeatureCardInfo createSafeSurfingCardInfo() {
        Log.d(LOG_TAG, "createSafeSurfingCardInfo()");

        DurationInfo blockedSummary = ScanSummaryStore
                .getSummary("safe_surf_concern_summary");
        DurationInfo checkedSummary = ScanSummaryStore
                .getSummary("safe_surf_count_summary");

        int iconNumber = 0;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;

        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.SURF_SECURITY)) {
            iconNumber = -1;
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(2, content,
                    iconNumber, isFeatureDisabled(2),
                    isLight, new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        }

        else if (!(Boolean) WtpSettings.getInstance()
                .get(WtpSettings.WTP_ENABLED)) {
            // The setting is unboxed from the WtpSettings store as a Boolean.
            iconNumber = -1;
            content = getResources().getString(R.string.main_safesurfing_disabled);
        } else if (WTPService.isMarshmallowOrLater() && !WTPService.isServiceRunning()) {
            // This check comes before any counts, so a stopped service hides the statistics even
            // when blocks were recorded.
            iconNumber = -1;
            content = getResources().getString(R.string.main_action_accessibility);
        } else if (blockedSummary != null && blockedSummary.getIndex() > 0) {
            iconNumber = 0;
            content = formatCountString(R.string.main_safesurfing_blocked_zero,
                    R.string.main_safesurfing_blocked_singular,
                    R.string.main_safesurfing_blocked_plural, blockedSummary.getIndex(),
                    blockedSummary.getDisplayText(appContext));
        } else if (checkedSummary != null && checkedSummary.getIndex() > 0) {
            iconNumber = 0;
            content = formatCountString(R.string.main_safesurfing_filtered_zero,
                    R.string.main_safesurfing_filtered_singular,
                    R.string.main_safesurfing_filtered_plural, checkedSummary.getIndex(),
                    checkedSummary.getDisplayText(appContext));
        } else {
            iconNumber = 0;
            content = formatCountString(R.string.main_safesurfing_filtered_zero,
                    R.string.main_safesurfing_filtered_singular,
                    R.string.main_safesurfing_filtered_plural, 0,
                    String.format(getResources().getString(R.string.month_singular), 1));
        }

        disabled = isFeatureDisabled(2);
        isLight = false;

        return new FeatureCardInfo(2, content, iconNumber,
                disabled, isLight,
                new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        3));
    }

    /**
     * Priority order: not allowed gives the expired text; a missing CALL_PHONE permission gives
     * the permission prompt; a block type of 0 gives the disabled text; then the blocked count,
     * the checked count, or a zero checked count for one month. Listener argument is 4.
     */
    private FeatureCardInfo createCallTextBlockCardInfo() {
        Log.d(LOG_TAG, "createCallTextBlockCardInfo()");

        DurationInfo blockedSummary = ScanSummaryStore
                .getSummary("anti_spam_blocked_summary");
        DurationInfo checkedSummary = ScanSummaryStore
                .getSummary("anti_spam_checked_summary");

        int iconNumber = 0;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;
        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.CALL_TEXT_SECURITY)) {
            iconNumber = -1;
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(3,
                    content, iconNumber,
                    isFeatureDisabled(3), isLight,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        }

        else if (!PermissionHelper.hasPermission(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            iconNumber = -1;
            content = getResources().getString(R.string.callblock_marker_phone_permission_des);
        } else if (((Integer) BlockSettings.getInstance().get(
                BlockSettings.blockPhoneTypeKey)).intValue() == 0) {
            iconNumber = -1;
            content = getResources().getString(R.string.main_calltext_disabled);
        } else if (blockedSummary != null && blockedSummary.getIndex() > 0) {
            iconNumber = 0;
            // When FeatureAccess.isLegacyAndroid() is true, the general strings are used;
            // otherwise the callonly variants are used. The same split repeats in every count
            // branch.
            if (FeatureAccess.isLegacyAndroid()) {
                content = formatCountString(R.string.main_calltext_blocked_zero,
                        R.string.main_calltext_blocked_singular,
                        R.string.main_calltext_blocked_plural, blockedSummary.getIndex(),
                        blockedSummary.getDisplayText(appContext));
            } else {
                content = formatCountString(R.string.main_calltext_blocked_callonly_zero,
                        R.string.main_calltext_blocked_callonly_singular,
                        R.string.main_calltext_blocked_callonly_plural,
                        blockedSummary.getIndex(), blockedSummary.getDisplayText(appContext));
            }
        } else if (checkedSummary != null && checkedSummary.getIndex() > 0) {
            iconNumber = 0;
            if (FeatureAccess.isLegacyAndroid()) {
                content = formatCountString(R.string.main_calltext_checked_zero,
                        R.string.main_calltext_checked_singular,
                        R.string.main_calltext_checked_plural, checkedSummary.getIndex(),
                        checkedSummary.getDisplayText(appContext));
            } else {
                content = formatCountString(R.string.main_calltext_checked_callonly_zero,
                        R.string.main_calltext_checked_callonly_singular,
                        R.string.main_calltext_checked_callonly_plural, checkedSummary.getIndex(),
                        checkedSummary.getDisplayText(appContext));
            }
        } else {
            iconNumber = 0;
            if (FeatureAccess.isLegacyAndroid()) {
                content = formatCountString(R.string.main_calltext_checked_zero,
                        R.string.main_calltext_checked_singular,
                        R.string.main_calltext_checked_plural, 0,
                        String.format(getResources().getString(R.string.month_singular), 1));
            } else {
                content = formatCountString(R.string.main_calltext_checked_callonly_zero,
                        R.string.main_calltext_checked_callonly_singular,
                        R.string.main_calltext_checked_callonly_plural, 0,
                        String.format(getResources().getString(R.string.month_singular), 1));
            }
        }

        disabled = isFeatureDisabled(3);
        isLight = false;

        return new FeatureCardInfo(3, content, iconNumber,
                disabled, isLight,
                new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        4));
    }

    /**
     * Icon starts at -1 and becomes 0 only in the located or not-yet-located branches. Before
     * those it checks, in order: expired, not logged in, missing location or phone-state
     * permission, LDP or locate off, and missing push registration. Listener argument is 5.
     */
    private FeatureCardInfo createLdpCardInfo() {
        Log.d(LOG_TAG, "createLdpCardInfo()");

        long lastRemoteLocationTime = networkJobManager.getLastRemoteLocateTime();

        int iconNumber = -1;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;
        // The expired text needs both conditions. While isLdpAvailable holds, the card stays
        // usable even when the feature is not allowed.
        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.LOST_DEVICE_PROTECTION) && !isLdpAvailable()) {
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(4, content,
                    iconNumber, isFeatureDisabled(4), isLight,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        } else if (!networkJobManager.isLogin()) {
            content = getResources().getString(R.string.main_ldp_notsignin);
        } else {
            if (PermissionHelper.hasLocationPermission(getActivity())
                    && PermissionHelper.hasPhoneStatePermission(getActivity())) {
                if (AppPreferences.isLdpEnabled()
                        && AppPreferences.isLdpLocateEnabled()) {
                    // The no-push text appears only when both registrations are still needed.
                    // Needing just one of them still reaches the location text.
                    if (networkJobManager.isNeedToRegisterGCM()
                            && networkJobManager.isNeedToRegisterC2DM()) {
                        content = getResources().getString(R.string.main_ldp_nogcm);
                    } else {
                        if (lastRemoteLocationTime > 0) {
                            iconNumber = 0;
                            // The stored time is a long passed to the device's date format, so
                            // only the date, not the time of day, is shown.
                            content = String.format(getResources().getString(R.string.main_ldp_located),
                                    DateFormat.getDateFormat(appContext).format(lastRemoteLocationTime));
                        } else {
                            iconNumber = 0;
                            content = getResources().getString(R.string.main_ldp_notlocated);
                        }
                    }
                } else {
                    content = getResources().getString(R.string.main_ldp_disabled);
                }
            } else {
                content = getResources().getString(R.string.ldp_need_more_permissions);
            }
        }

        disabled = isFeatureDisabled(4);
        isLight = false;

        return new FeatureCardInfo(4, content, iconNumber, disabled,
                isLight, new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        5));
    }

    /**
     * isMbrLoggedIn and backupCount come from refreshMbrCard and refreshMbrBackupCount, not from
     * BackupManager. A positive count shows a numbered message with icon 0.
     */
    private FeatureCardInfo createMbrCardInfo() {
        Log.d(LOG_TAG, "createMbrCardInfo()");

        int iconNumber = -1;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;
        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.BACKUP_RESTORE)) {
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(5, content,
                    iconNumber, isFeatureDisabled(5), isLight,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        } else if (!backupManager.isMbrInstalled()
                || !backupManager.isMbrRequestedVersion()) {
            content = getResources().getString(R.string.main_mbr_notinstalled);
        } else if (!isMbrLoggedIn) {
            content = getResources().getString(R.string.main_mbr_notsignin);
        } else {
            if (backupCount > 0) {
                iconNumber = 0;
                // No extra arguments, so the format string receives only the locale-formatted
                // backup count.
                content = formatCountString(R.string.main_mbr_backedup_zero,
                        R.string.main_mbr_backedup_singular,
                        R.string.main_mbr_backedup_plural,
                        backupCount);
            } else {
                iconNumber = -1;
                content = getResources().getString(R.string.main_mbr_nobackup);
            }
        }

        disabled = isFeatureDisabled(5);
        isLight = false;

        return new FeatureCardInfo(5, content, iconNumber, disabled, isLight,
                new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        6));
    }

    /**
     * When allowed, it shows APK usage if more than 10 APKs or over 100 MB (104,857,600 bytes) of
     * APKs are stored, keeping icon -1 and setting appManagerState to 1. Otherwise it shows the
     * downloaded-app count and size with icon 0. When both counts are negative, only the
     * description is shown. Listener argument is 17 and the card is never lit.
     */
    private FeatureCardInfo createAppManagerCardInfo() {
        Log.d(LOG_TAG, "createAppManagerCardInfo()");

        int icon = -1;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;
        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.APP_MANAGER)) {
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(8, content,
                    icon, isFeatureDisabled(8), isLight,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        } else {
            appManagerState = 0;
            int downAppNum = AppPreferences.getAppManDownAppNum();
            int apkNum = AppPreferences.getAppManApkNum();
            // Either count being 0 or more enters this branch. For example, apkNum 3 with 150 MB
            // of APKs still takes the APK text because of the size rule.
            if (downAppNum >= 0 || apkNum >= 0) {
                long apkSize = AppPreferences.getAppManApkSize();
                if (apkNum > 10 || apkSize > 100 * 1024 * 1024) {
                    appManagerState = 1;
                    content = getResources().getString(R.string.apks_occupied_desc,
                            SizeFormatter.format(apkSize));
                } else {
                    long downAppSize = AppPreferences.getAppManDownAppSize();
                    icon = 0;
                    content = getResources().getString(R.string.apps_occupied_desc, downAppNum,
                            SizeFormatter.format(downAppSize));
                }
            } else {
                icon = 0;
                content = getResources().getString(R.string.app_manager_description);
            }
            return new FeatureCardInfo(8, content, icon,
                    isFeatureDisabled(8), false,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            17));
        }
    }

    /**
     * Priority order: not allowed gives the expired text; WelcomeActivity.isFbUserLoginIn() false
     * gives the sign-in text; then found items (icon equals the count), fixed items (icon 0), or
     * the no-concern text. Listener argument is 7.
     */
    private FeatureCardInfo createFpsaCardInfo() {
        Log.d(LOG_TAG, "createFpsaCardInfo()");

        DurationInfo lastScanSummary = ScanSummaryStore
                .getSummary("fpsa_last_scan_summary");
        DurationInfo fixSummary = ScanSummaryStore
                .getSummary("fpsa_fix_summary");

        int iconNumber = 0;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;
        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.FPSA)) {
            iconNumber = -1;
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(6, content, iconNumber,
                    isFeatureDisabled(6), isLight,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        } else if (!WelcomeActivity.isFbUserLoginIn()) {
            iconNumber = -1;
            content = getResources().getString(R.string.main_fpsa_notsignin);
        } else if (lastScanSummary != null && lastScanSummary.getIndex() > 0) {
            iconNumber = lastScanSummary.getIndex();
            content = formatCountString(R.string.main_fpsa_found_zero,
                    R.string.main_fpsa_found_singular, R.string.main_fpsa_found_plural,
                    lastScanSummary.getIndex(), lastScanSummary.getDisplayText(appContext));
        } else if (fixSummary != null && fixSummary.getIndex() > 0) {
            iconNumber = 0;
            content = formatCountString(R.string.main_fpsa_fixed_zero,
                    R.string.main_fpsa_fixed_singular, R.string.main_fpsa_fixed_plural,
                    fixSummary.getIndex(), fixSummary.getDisplayText(appContext));
        } else {
            iconNumber = 0;
            content = getResources().getString(R.string.main_fpsa_noconcern);
        }

        disabled = isFeatureDisabled(6);
        isLight = false;

        return new FeatureCardInfo(6, content, iconNumber, disabled, isLight,
                new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        7));
    }

    /**
     * All readings are taken once up front. Battery and memory checks are interleaved by severity:
     * battery at most 10%, memory at least 90%, battery at most 15%, memory at least 75%, battery
     * at most 30%, then memory at least 60%, each giving icon -1. For example, battery 20% with
     * memory 80% shows memory, because the 75% check comes before the 30% battery check. The lit
     * flag follows notificationFlag even on the expired path. Listener argument is 14.
     */
    private FeatureCardInfo createSystemTunerCardInfo() {
        Log.d(LOG_TAG, "createSystemTunerCardInfo()");

        int batteryRemndingPercent = systemTunerManager.getBatteryPercent();
        boolean isBatteryCharging = systemTunerManager.isCharging();
        int runningMemoryPercent = systemTunerManager.getMemoryUsagePercent();
        long tunerHistoryTime = systemTunerManager.getLastOptimizeTime();
        boolean notificationFlag = systemTunerManager.getNotificationFlag();

        int iconNumber = 0;
        String content = "";
        boolean disabled = false;
        boolean isLight = false;
        // tunerIssueType: 0 = battery, 1 = memory
        if (!FeatureAccess.isFeatureAllowed(appContext, FeatureId.OPTIMIZER)) {
            iconNumber = -1;
            content = AntiSpamConfig.isStatusActive() ? getResources().getString(
                    R.string.premium_expired4cessp)
                    : getResources().getString(R.string.premium_expired);
            return new FeatureCardInfo(7, content,
                    iconNumber, isFeatureDisabled(7), notificationFlag,
                    new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                            11));
        } else if (batteryRemndingPercent <= 10 && !isBatteryCharging) {
            // The low-battery checks require not charging. A phone charging at 5% falls through to
            // the memory checks and then to the time-left text.
            iconNumber = -1;
            content = String.format(getResources().getString(R.string.main_systemtuner_lowbattery),
                    batteryRemndingPercent);
            tunerIssueType = 0;
        } else if (runningMemoryPercent >= 90) {
            iconNumber = -1;
            content = String.format(
                    getResources().getString(R.string.main_systemtuner_littlememory),
                    runningMemoryPercent);
            tunerIssueType = 1;
        } else if (batteryRemndingPercent <= 15 && !isBatteryCharging) {
            iconNumber = -1;
            content = String.format(getResources().getString(R.string.main_systemtuner_lowbattery),
                    batteryRemndingPercent);
            tunerIssueType = 0;
        } else if (runningMemoryPercent >= 75) {
            iconNumber = -1;
            content = String.format(
                    getResources().getString(R.string.main_systemtuner_littlememory),
                    runningMemoryPercent);
            tunerIssueType = 1;
        } else if (batteryRemndingPercent <= 30 && !isBatteryCharging) {
            iconNumber = -1;
            content = String.format(getResources().getString(R.string.main_systemtuner_lowbattery),
                    batteryRemndingPercent);
            tunerIssueType = 0;
        } else if (runningMemoryPercent >= 60) {
            iconNumber = -1;
            content = String.format(
                    getResources().getString(R.string.main_systemtuner_littlememory),
                    runningMemoryPercent);
            tunerIssueType = 1;
        } else if (batteryRemndingPercent <= 80) {
            // Reached with battery at most 80%, charging or not. Charging shows time to full;
            // otherwise it shows remaining battery time, both through formatDuration.
            iconNumber = 0;
            tunerIssueType = 0;
            content = isBatteryCharging ? String.format(
                    getResources().getString(R.string.main_systemtuner_chargingbattery),
                    formatDuration(systemTunerManager.getChargingTimeLeft())) : String.format(
                    getResources().getString(R.string.main_systemtuner_battery),
                    formatDuration(systemTunerManager.getBatteryTimeLeft()));
        } else if (runningMemoryPercent >= 40) {
            iconNumber = 0;
            tunerIssueType = 0;
            // Used memory is total minus free. Both values go through formatSize, so for example 3
            // GB total shows as "3.00GB".
            long memoryUsed = systemTunerManager.getTotalMemory() - systemTunerManager.getFreeMemory();
            long memoryTotal = systemTunerManager.getTotalMemory();
            content = String.format(getResources().getString(R.string.main_systemtuner_memory),
                    formatSize(memoryUsed),
                    formatSize(memoryTotal));
        } else if (tunerHistoryTime > 0) {
            iconNumber = 0;
            tunerIssueType = 0;
            // Wraps the last optimize time and result as a single string entry and passes it to
            // DurationInfo.fromMap. The result's getIndex() picks the zero, singular or plural
            // history string.
            Map tunerHistorySummary = new HashMap();
            tunerHistorySummary.put(Long.toString(systemTunerManager.getLastOptimizeTime()),
                    Long.toString(systemTunerManager.getLastOptimizeResult()));
            DurationInfo tunerHistorySummaryObj = DurationInfo.fromMap(tunerHistorySummary, false);
            content = formatCountString(R.string.main_systemtuner_history_zero,
                    R.string.main_systemtuner_history_singular,
                    R.string.main_systemtuner_history_plural,
                    tunerHistorySummaryObj.getIndex(), tunerHistorySummaryObj.getDisplayText(appContext));
        } else {
            iconNumber = 0;
            tunerIssueType = 0;
            // The final fallback prefers the fully charged text, then the charging text, then the
            // plain battery text.
            content = systemTunerManager.isFullyCharged() ? String.format(
                    getResources().getString(R.string.main_systemtuner_chargedbattery),
                    formatDuration(systemTunerManager.getBatteryTimeLeft())) : (isBatteryCharging ? String.format(
                    getResources().getString(R.string.main_systemtuner_chargingbattery),
                    formatDuration(systemTunerManager.getChargingTimeLeft())) : String.format(
                    getResources().getString(R.string.main_systemtuner_battery),
                    formatDuration(systemTunerManager.getBatteryTimeLeft())));
        }

        disabled = isFeatureDisabled(7);
        // Only this card ever sets the lit flag, and it takes it straight from the tuner's
        // notification flag.
        isLight = notificationFlag;

        return new FeatureCardInfo(7, content, iconNumber,
                disabled,
                isLight, new MainMenuClickListener(Objects.requireNonNull(mainEntry),
                        14));
    }

    private boolean isSpamModeOn() {
        // Feeds isFeatureDisabled, where spam mode lifts the basic-license disabling.
        return AntiSpamConfig.getStatus() == 1;
    }

    private boolean isLdpAvailable() {
        // All three conditions must hold. When they do, createLdpCardInfo does not fall back to
        // the expired text.
        return networkJobManager.getLicenseStatus().bizType.equals("") && NotificationHelper.isFreeLdpAllowed(appContext)
                && !mupPreferenceHelper.isMupMode();
    }

    void refreshViews() {
        Log.d(LOG_TAG, "refreshViews()");

        // Must run before the cards are rebuilt, because the builders read their counts from
        // ScanSummaryStore.getSummary.
        ScanSummaryStore.collectSummaries(appContext);
        // Re-evaluates every feature in FeatureCardInfo.ITEMS, so cards can appear or disappear as
        // features change.
        refreshFeatureCards(FeatureCardInfo.ITEMS);
    }

    /**
     * Stores the count and then refreshes the MBR card as logged in, since it passes true as the
     * login flag.
     */
    void refreshMbrBackupCount(int numBackup) {
        Log.d(LOG_TAG, "refreshMbrCard() : numBackup=" + numBackup);
        backupCount = numBackup;
        refreshMbrCard(true);
    }

    /**
     * Rebuilds only fid 5. If that feature is hidden, the card is removed or stays absent.
     */
    void refreshMbrCard(boolean isLoginMbr) {
        Log.d(LOG_TAG, "refreshMbrCard() : isLoginMbr=" + isLoginMbr);
        isMbrLoggedIn = isLoginMbr;
        List cardIdList = new ArrayList();
        cardIdList.add(Integer.valueOf(5));
        refreshFeatureCards(cardIdList);
    }

    /**
     * Rebuilds fid 0, fid 1, or both. It does not collect summaries first, so the cards read
     * whatever ScanSummaryStore already holds. With both flags false, no card is rebuilt, but
     * dummies are still re-laid and the grid redrawn.
     */
    void refreshScannerCards(boolean updateThreatScannerFC, boolean updatePrivacyScannerFC) {
        Log.d(LOG_TAG, "refreshScannerCards() : isThreat=" + updateThreatScannerFC
                + ", isPrivacy" + updatePrivacyScannerFC);
        List cardIdList = new ArrayList();
        if (updateThreatScannerFC) {
            cardIdList.add(Integer.valueOf(0));
        }

        if (updatePrivacyScannerFC) {
            cardIdList.add(Integer.valueOf(1));
        }
        refreshFeatureCards(cardIdList);
    }

    /**
     * Rebuilds only fid 7, whose builder reads battery and memory live from systemTunerManager.
     */
    void refreshSystemTunerCard() {
        Log.d(LOG_TAG, "refreshSystemTunerCard()");
        List cardIdList = new ArrayList();
        cardIdList.add(Integer.valueOf(7));
        refreshFeatureCards(cardIdList);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(LOG_TAG, "onAttach()");
        super.onAttach(activity);

        // The host activity must be a TmmsSuiteComMainEntry, or this cast throws
        // ClassCastException. Every builder hands this reference to its click listener.
        mainEntry = (TmmsSuiteComMainEntry) activity;
        // The application context outlives the activity, so storing it is unaffected by a retained
        // instance moving to a new activity.
        appContext = mainEntry.getApplicationContext();

        // On the first attach the cards are built in onCreate, so the next onResume skips a second
        // full refresh. A re-attach of the retained instance refreshes them in onResume.
        fromOnAttach = (null == featureCardInfoList);
    }

    /**
     * Runs once per retained instance, after onAttach has set appContext. Summaries are collected
     * before the card list is built so the first cards show current counts. The dummy list is left
     * to onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate()");

        super.onCreate(savedInstanceState);
        // Keeps this instance and both lists across configuration changes, so later views reuse
        // featureCardInfoList rather than calling onCreate again.
        setRetainInstance(true);

        networkJobManager = NetworkJobManager.getInstance(appContext);
        mupPreferenceHelper = MUPPreferenceHelper.getInstance(appContext);

        scanResultStore = VirusScanRecords.getInstance();
        privacyResultStore = PrivacyResultStore.getInstance();
        surfResultStore = WrsBlockRecords.getInstance();
        callResultStore = CallResultStore.getInstance();
        if (AntiSpamConfig.isMbrSupported()) {
            backupManager = new StateCheckMbr(appContext);
        }
        systemTunerManager = BatteryStatusApi.getInstance(appContext);
        ScanSummaryStore.collectSummaries(appContext);
        featureCardInfoList = loadFeatureCardInfoList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateVIew()");

        // Rebuilt on every view creation, so the dummies use the column count current at that
        // moment. A new adapter then wraps the new list.
        featureAndDummyCardInfoList = appendDummyCards(featureCardInfoList);
        featureAdapter = new FeatureCardAdapter(appContext, featureAndDummyCardInfoList);

        View v = inflater.inflate(R.layout.dashboard_feature_card, container, false);

        featureGrid = (GridView) v.findViewById(R.id.feature_card_grid);
        featureGrid.setVerticalScrollBarEnabled(false);
        // A transparent selector hides the grid's press and selection highlight.
        featureGrid.setSelector(android.R.color.transparent);
        featureGrid.setAdapter(featureAdapter);

        if (isLegacySdk()) {
            featureGrid.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        }

        return v;
    }

    @Override
    public void onDetach() {
        // Builders call Objects.requireNonNull(mainEntry), so building a feature card after detach
        // would throw. refreshFeatureCards avoids this through its isAdded check.
        mainEntry = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume() : mFromOnAttach=" + fromOnAttach);
        super.onResume();

        // Skipped only right after the first attach, because onCreate has just built fresh cards.
        if (!fromOnAttach) {
            refreshViews();
        }

        // Reset so every later resume does a full refresh.
        fromOnAttach = false;
    }
}
