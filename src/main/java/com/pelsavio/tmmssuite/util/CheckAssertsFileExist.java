/*
 * Reports whether an APK, opened as a zip archive, holds a given file under its assets folder,
 * scanning entries until one matches. Returns false for a null path or when opening or reading the
 * archive throws.
 */
package com.pelsavio.tmmssuite.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CheckAssertsFileExist {
    
    /**
     * Stripped from entry names, so fileName is given relative to assets: entry
     * "assets/fonts/a.ttf" matches "fonts/a.ttf".
     */
    private final static String APK_FILE_PREFIX = "assets/";
    public boolean checkExist(String apkPath , String fileName) {
        if (apkPath == null) return false;
        boolean isExist = false;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            String filePath;
            Enumeration<? extends ZipEntry> zipEntries = zipfile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                filePath = zipEntry.getName();
                // Entries outside assets are skipped, and the comparison is exact, so a difference
                // in letter case gives no match.
                if (filePath.startsWith(APK_FILE_PREFIX)) {
                    filePath = filePath.substring(APK_FILE_PREFIX.length());
                    if (filePath.equals(fileName)) {
                        isExist = true;
                        break;
                    }
                }
            }
            zipfile.close();
        } catch (Exception e) {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isExist;
    }
}
