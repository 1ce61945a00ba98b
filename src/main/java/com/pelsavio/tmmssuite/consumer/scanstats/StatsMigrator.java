/*
 * Copies statistics from older record sources into the per-day stat tables. migrateStats moves
 * threat scans (type 1) and privacy scans (type 2) from ScanRecordDao, then web traffic records
 * from WebTrafficDao. Each source is written through recordScanInto inside one transaction on the
 * stats database, so a failure partway rolls back that source's rows while the others keep theirs.
 * The first row of each scan cursor is also saved to AppPreferences as the last scan.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.antimalware.db.ScanRecordDao;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.wtp.data.WebTrafficDao;

public class StatsMigrator {

    public static void migrateStats(Context ctx) {
        // scan type 1: threat scans, 2: privacy scans
        migrateScans(ctx, 1);
        migrateScans(ctx, 2);

        migrateWtpData(ctx);
    }

    private static void migrateScans(Context ctx, int scanType) {
        ScanRecordDao scanRecordDao = ScanRecordDao.getInstance(ctx);
        if (null == scanRecordDao) {
            return;
        }

        Cursor db = scanRecordDao.queryScans(scanType);
        if ((null == db) || (db.getCount() <= 0)) {
            if (null != db) {
                db.close();
            }

            return;
        }

        boolean isLatest = true;

        ScanStatsStore counter = null;
        // Any other scan type has no store, so its migration ends after the cursor is closed.
        if (scanType == 1) {
            counter = VirusScanRecords.getInstance();
        } else if (scanType == 2) {
            counter = PrivacyResultStore.getInstance();
        }

        if (null == counter) {
            db.close();
            return;
        }

        SQLiteDatabase cntDB = counter.getWritableDb();
        if (null == cntDB) {
            db.close();
            return;
        }

        cntDB.beginTransaction();
        try {
            db.moveToFirst();
            while (!db.isAfterLast()) {
                int index = db.getColumnIndex("ScannedFileNum");
                // ScannedFileNum becomes the scan count and RiskFileNum the concern count;
                // high-risk and fixed are written as 0, and ScanTime is treated as milliseconds.
                int scanInt = db.getInt(index);
                index = db.getColumnIndex("RiskFileNum");
                int ignoredInt = db.getInt(index);
                index = db.getColumnIndex("ScanTime");
                long scanTime = db.getLong(index);

                counter.recordScanInto(cntDB, scanTime, scanInt, ignoredInt, 0, 0);

                // Only the first row the cursor returns is saved as the latest scan, so this
                // relies on the row order from queryScans.
                if (isLatest) {
                    saveLatestScan(ctx, scanType, scanInt, ignoredInt, scanTime);
                    isLatest = false;
                }

                db.moveToNext();
            }

            cntDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cntDB.endTransaction();

            db.close();
        }

    }

    private static void saveLatestScan(Context ctx, int scanType, int codBag, int newThreats, long timeAt) {
        AppPreferences.init(ctx);

        if (scanType == 1) {
            AppPreferences.setMalwareCnt(String.valueOf(newThreats));
            AppPreferences.setLastThreatScanNum(codBag);
            AppPreferences.setLastThreatScanTime(timeAt);
        }
        else if (scanType == 2) {
            AppPreferences.setPrivacyCnt(String.valueOf(newThreats));
            AppPreferences.setLastPrivacyScanNum(codBag);
            AppPreferences.setLastPrivacyScanTime(timeAt);
        }
    }

    /**
     * Returns true when the first dot-separated part is 5 or less: "5.2.1" gives true and "6.0"
     * false, while null or an empty first part gives false. A non-numeric first part makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static boolean isLegacyVersion(String strVersion) {
        boolean ret = false;

        if (null == strVersion) {
            return ret;
        }

        String[] parts = strVersion.split("\\.");
        if (null == parts) {
            return ret;
        }

        if (TextUtils.isEmpty(parts[0])) {
            return ret;
        }

        int mainVersion = Integer.parseInt(parts[0]);
        if (mainVersion <= 5)
            ret = true;
        return ret;
    }

    private static void migrateWtpData(Context ctx) {
        // query wtp records
        Cursor db = WebTrafficDao.queryRecords(ctx, 0);
        if ((null == db) || (db.getCount() <= 0)) {
            if (null != db) {
                db.close();
            }

            return;
        }

        // Each web traffic record counts as one concern with a scan count of 0, and DateCreated is
        // treated as milliseconds.
        int blockedCount = 1;
        WrsBlockRecords counter = WrsBlockRecords.getInstance();
        if (null == counter) {
            db.close();
            return;
        }

        SQLiteDatabase cntDB = counter.getWritableDb();
        if (null == cntDB) {
            db.close();
            return;
        }

        cntDB.beginTransaction();
        try {
            db.moveToFirst();
            while (!db.isAfterLast()) {
                int index = db.getColumnIndex("DateCreated");
                long scanTime = db.getLong(index);

                counter.recordScanInto(cntDB, scanTime, 0, blockedCount, 0, 0);

                db.moveToNext();
            }

            cntDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cntDB.endTransaction();

            db.close();
        }

    }

}
