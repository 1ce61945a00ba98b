/*
 * Finds APK files on storage volumes and builds an ApkInfo for each from package metadata, icon,
 * label, file size, modification time and install state against what is installed. startSearch
 * starts an ApkScanTask thread that calls scanFile on each volume root. scanFile recurses, counts
 * APKs against a memory-based limit and hands each one to getApkInfo, which reads the archive with
 * loadApkInfo and then adds install state and a description. loadApkInfo prefers a
 * reflection-based parse, set up once per process by initReflection, and falls back to
 * PackageManager archive parsing. A static icon counter, shared by all instances, caps how many
 * icons are decoded.
 */
package com.pelsavio.appmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.appmanager.model.InstallState;
import com.pelsavio.appmanager.util.SdcardUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.util.LogTag;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class ApkScanner {

    static final String logTag = LogTag.tagFor(ApkScanner.class);
    /**
     * Cleared when initReflection fails; from then on every loadApkInfo call skips the reflection
     * parse.
     */
    private static boolean parserAvailable = true;
    /**
     * Static and set after the first attempt, even a failed one, so the reflection lookup runs at
     * most once per process.
     */
    private static boolean reflectionReady = false;
    private static Constructor parserConstructor = null;
    private static Method parsePackageMethod = null;
    private static Class assetManagerClass = null;
    private static Method addAssetPathMethod = null;
    /**
     * Icons decoded so far, shared by all instances; once it reaches maxIcons, results get
     * setDefaultIcon(true) instead of a drawable. The constructor and startSearch reset it.
     */
    private static int iconCount = 0;
    private static int maxIcons = 100;
    /**
     * The package-private fields context, listener, maxApkFiles and scannedCount are read by
     * ApkScanTask on the scan thread.
     */
    Context context;
    ScanListener listener = null;
    private PackageManager packageManager;
    private boolean running = false;
    /**
     * Volatile so that a stop() from another thread is seen by the scan thread; scanFile also sets
     * it when the limit is exceeded.
     */
    private volatile boolean stopped = false;
    int maxApkFiles = 0;
    /**
     * Counts every .apk seen so far, including the one that exceeded maxApkFiles.
     */
    int scannedCount = 0;

    public ApkScanner(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        iconCount = 0;
        maxApkFiles = computeMaxApkFiles();
    }

    /**
     * Returns null when the path does not exist, lacks a case-insensitive .apk suffix, or no
     * parser can read it. Install state, size, time and path are not filled here; getApkInfo adds
     * them.
     */
    public static ApkInfo loadApkInfo(Context context, final String apkPath) {
        ApkInfo info = null;

        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return null;
        }

        if (!apkPath.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
            return null;
        }

        if (!reflectionReady) {
            initReflection(context);
            reflectionReady = true;
        }

        if (parserAvailable) {
            info = parseApkWithReflection(context, apkPath);
        }

        // Fallback used when reflection is unavailable or returned null: first PackageManager's
        // archive parser, then PackageUtil's zip-based reader.
        if (info == null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pkg = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (pkg == null) {
                    pkg = PackageUtil.getPackageInfoByZip(apkFile.getAbsolutePath());
                }

                if (pkg != null) {
                    info = new ApkInfo();
                    String appName = null;
                    ApplicationInfo appInfo = pkg.applicationInfo;
                    if (appInfo != null) {
                        // Pointing both source dirs at the archive lets loadIcon and loadLabel
                        // resolve resources from the uninstalled APK.
                        appInfo.sourceDir = apkPath;
                        appInfo.publicSourceDir = apkPath;
                        if (iconCount < maxIcons) {
                            info.setIcon(appInfo.loadIcon(pm));
                            iconCount++;
                        } else {
                            info.setDefaultIcon(true);
                        }

                        appName = appInfo.loadLabel(pm).toString();
                        if (appName == null) {
                            appName = appInfo.name;
                        }
                    }

                    // When there is no application info, the package name is used as the app name.
                    if (appName == null) {
                        appName = pkg.packageName;
                    }
                    info.setAppName(appName);
                    info.setPkgName(pkg.packageName);
                    info.setVersionCode(pkg.versionCode);
                    info.setVersionName(pkg.versionName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
        }
        System.gc();
        return info;
    }

    /**
     * Compares the APK's versionCode with the installed package of the same name. For example, an
     * APK at 12 against an installed 10 gives INSTALLED_UPDATE, and an APK at 8 gives
     * INSTALLED_OLDER. Any exception from the lookup, including a package that is not installed,
     * maps to UNINSTALLED.
     */
    private InstallState getInstallType(PackageManager pm, String pkgName, int versionCode) {
        InstallState type;
        try {
            PackageInfo pkg = pm.getPackageInfo(pkgName, 0);
            if (versionCode == pkg.versionCode) {
                type = InstallState.INSTALLED;
            } else if (versionCode > pkg.versionCode) {
                type = InstallState.INSTALLED_UPDATE;
            } else {
                type = InstallState.INSTALLED_OLDER;
            }
        } catch (Exception e) {
            Log.d(logTag, "Failed to get install type, " + e.getMessage());
            type = InstallState.UNINSTALLED;
        }
        return type;
    }

    /**
     * Picks the formatted string resource for the description line; INSTALLED and UNINSTALLED both
     * use apk_desc.
     */
    private String getDescription(InstallState type, String versionName) {
        String desc;
        if (type == InstallState.INSTALLED_UPDATE) {
            desc = context.getString(R.string.apk_desc_new, versionName);
        } else if (type == InstallState.INSTALLED_OLDER) {
            desc = context.getString(R.string.apk_desc_old, versionName);
        } else {
            desc = context.getString(R.string.apk_desc, versionName);
        }
        return desc;
    }

    /**
     * Resolves PackageParser(String), parsePackage(File, String, DisplayMetrics, int),
     * AssetManager and addAssetPath(String) by reflection; any failed lookup clears
     * parserAvailable.
     */
    private static void initReflection(Context context) {
        try {
            Class packageParserClass = Class.forName("android.content.pm.PackageParser");
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            parserConstructor = packageParserClass.getConstructor(paramTypes);
            parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", new Class[]{
                    File.class, String.class, DisplayMetrics.class, Integer.TYPE
            });

            assetManagerClass = Class.forName("android.content.res.AssetManager");
            addAssetPathMethod = assetManagerClass.getDeclaredMethod("addAssetPath", new Class[]{
                    String.class
            });
            if (parserConstructor == null ||
                    parsePackageMethod == null ||
                    assetManagerClass == null ||
                    addAssetPathMethod == null) {
                parserAvailable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            parserAvailable = false;
        }
    }

    /**
     * Depth-first walk: directories are listed and each child is scanned, and a file counts only
     * if its name ends in .apk in any case. Checking stopped on entry lets stop() or the limit end
     * the whole recursion. With maxApkFiles at 2500, the 2501st APK sets stopped, fires
     * onLimitReached and is not reported.
     */
    void scanFile(File file) {
        if (stopped) {
            return;
        }
        if (file.isFile()) {
            String fileName = file.getName();
            if (fileName.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                scannedCount++;
                if (scannedCount > maxApkFiles) {
                    stopped = true;
                    if (listener != null) {
                        listener.onLimitReached();
                    }
                    return;
                }

                String filePath = file.getAbsolutePath();
                ApkInfo apkInfo = getApkInfo(filePath);
                // Unreadable APKs are still reported, marked broken and uninstalled and named from
                // the file name without its extension, e.g. game.apk gives game.
                if (apkInfo == null) {
                    apkInfo = new ApkInfo();
                    apkInfo.setAppName(fileName.substring(0, fileName.lastIndexOf(".")));
                    apkInfo.setVersionName("");
                    apkInfo.setInstallState(InstallState.UNINSTALLED);
                    apkInfo.setApkTime(file.lastModified());
                    apkInfo.setApkSize(SizeFormatter.format(file));
                    apkInfo.setFilePath(filePath);
                    apkInfo.setChecked(true);
                    apkInfo.setApkDir(context.getString(R.string.apk_broken));
                    apkInfo.setBroken(true);
                }

                Log.i(logTag, apkInfo.toString());
                if (listener != null) {
                    listener.onAppFound(apkInfo);
                }
            }
        } else {
            // listFiles can return null for an unreadable directory; such directories are skipped.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    scanFile(child);
                }
            }
        }
    }

    // Parses the APK through the hidden PackageParser and loads its resources to read icon and label.
    private static ApkInfo parseApkWithReflection(Context context, String apkPath) {
        ApkInfo apkInfo = null;
        Object assetMag = null;
        try {
            Object pkgParser = parserConstructor.newInstance(new Object[]{
                    apkPath
            });
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Object pkgParserPkg = parsePackageMethod.invoke(pkgParser, new Object[]{
                    new File(apkPath), apkPath, metrics, 0
            });
            if (pkgParserPkg == null) {
                Log.w(logTag, "pkgParserPkg is null for " + apkPath);
                return null;
            }

            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            if (appInfoFld.get(pkgParserPkg) == null) {
                Log.w(logTag, "appInfoFld is null for " + apkPath);
                return null;
            }

            ApplicationInfo apkFileInfoData = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
            Object[] mAssets = new Object[1];
            mAssets[0] = apkPath;
            // A fresh AssetManager holding only this APK backs a Resources object, so the
            // manifest's icon and label ids resolve against the APK's own resources with the
            // device's display metrics and configuration.
            assetMag = assetManagerClass.newInstance();
            addAssetPathMethod.invoke(assetMag, mAssets);
            Class mResourcesClass = Resources.class;
            Resources resources = context.getResources();
            Constructor mConstruct = mResourcesClass.getConstructor(new Class[]{
                    assetMag.getClass(), resources.getDisplayMetrics().getClass(), resources.getConfiguration().getClass()
            });
            Resources apkResources = (Resources) mConstruct.newInstance(new Object[]{
                    assetMag, resources.getDisplayMetrics(), resources.getConfiguration()
            });
            apkInfo = new ApkInfo();

            if (apkFileInfoData != null) {
                // An icon id of 0 means no icon resource; the default icon is also used once the
                // shared icon cap is reached.
                if ((apkFileInfoData.icon != 0) && iconCount < maxIcons) {
                    try {
                        Drawable d = apkResources.getDrawable(apkFileInfoData.icon);
                        apkInfo.setIcon(d);
                        iconCount++;
                    } catch (Exception e) {
                        Log.w(logTag, "Failed to get apk icon for " + apkPath + ", " + e.getMessage());
                        apkInfo.setDefaultIcon(true);
                    }
                } else {
                    apkInfo.setDefaultIcon(true);
                }

                // A blank label falls back to the package name, and a missing label resource falls
                // back to the file name without its extension.
                if (apkFileInfoData.labelRes != 0) {
                    CharSequence tempSeq = apkResources.getText(apkFileInfoData.labelRes);
                    String appName = tempSeq.toString();
                    if (appName.trim().length() == 0) {
                        appName = apkFileInfoData.packageName;
                    }
                    apkInfo.setAppName(appName);
                } else {
                    String fileName = new File(apkPath).getName();
                    apkInfo.setAppName(fileName.substring(0, fileName.lastIndexOf(".")));
                }

                apkInfo.setPkgName(apkFileInfoData.packageName);
                // The version comes from a second archive parse; if that returns null, version
                // name and code stay unset.
                PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (pkg != null) {
                    apkInfo.setVersionName(pkg.versionName);
                    apkInfo.setVersionCode(pkg.versionCode);
                }
            } else {
                Log.w(logTag, "apkFileInfoData is null for " + apkPath);
                return null;
            }
        } catch (Exception e) {
            Log.w(logTag, "Failed to get apk info for " + apkPath + ", " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early returns, so the temporary AssetManager is
            // always closed.
            if (assetMag instanceof AssetManager) {
                ((AssetManager) assetMag).close();
            }
        }
        return apkInfo;
    }

    /**
     * Maps the memory class in MB to an APK limit using the first threshold it meets: 128 gives
     * 2500, 100 gives 1500, and anything below 24 gives 300.
     */
    private int computeMaxApkFiles() {
        int maxFiles;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memSize = am.getMemoryClass();
        if (memSize >= 256) {
            maxFiles = 5000;
        } else if (memSize >= 192) {
            maxFiles = 3000;
        } else if (memSize >= 128) {
            maxFiles = 2500;
        } else if (memSize >= 96) {
            maxFiles = 1500;
        } else if (memSize >= 64) {
            maxFiles = 1200;
        } else if (memSize >= 48) {
            maxFiles = 1000;
        } else if (memSize >= 24) {
            maxFiles = 500;
        } else {
            maxFiles = 300;
        }
        Log.i(logTag, "Max Memory size: " + memSize + ", supported max apk files: " + maxFiles);
        return maxFiles;
    }

    /**
     * Returns null for a null context or path, or when loadApkInfo fails. Otherwise it completes
     * the ApkInfo with install state, modification time, formatted size, path, checked set to
     * true, and a version description stored through setApkDir.
     */
    public ApkInfo getApkInfo(String filePath) {
        if (context == null || filePath == null) {
            return null;
        }

        ApkInfo apkInfo = null;
        File f = new File(filePath);
        apkInfo = loadApkInfo(context, filePath);
        if (apkInfo != null) {
            InstallState type = getInstallType(packageManager, apkInfo.getPkgName(),
                    apkInfo.getVersionCode());
            apkInfo.setInstallState(type);
            apkInfo.setApkTime(f.lastModified());
            apkInfo.setApkSize(SizeFormatter.format(f));
            apkInfo.setFilePath(filePath);
            apkInfo.setChecked(true);
            apkInfo.setApkDir(getDescription(type, apkInfo.getVersionName()));
        }
        return apkInfo;
    }

    /**
     * Only sets the flag; the scan thread finishes its current file and unwinds at the next
     * scanFile entry.
     */
    public void stop() {
        stopped = true;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the icon counter, then either reports completion on the calling thread when external
     * storage is not mounted, or starts the scan on a new thread whose listener callbacks arrive
     * on that thread. The listener is called here without a null check, so setListener is expected
     * first.
     */
    public void startSearch() {
        iconCount = 0;
        if (!SdcardUtil.isExternalStorageMounted()) {
            listener.onSearchFinished();
            return;
        }

        new Thread(new ApkScanTask(this)).start();
    }
}
