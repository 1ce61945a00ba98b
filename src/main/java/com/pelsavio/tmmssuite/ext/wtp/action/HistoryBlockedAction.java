/*
 * Handles a blocked URL by logging it, building an HTML block page that matches the entry's block
 * type, and opening that page in a browser activity chosen from the request flags. perform reads
 * the URL, the entry and three browser flags from the action's own values, splits the URL, records
 * the log row, resolves the stock-browser and Chrome components into static fields, and then calls
 * showBlockPage. The static asset files listed in BLOCK_PAGES are copied from assets into
 * app-private storage, and also into a hidden external folder in some browser cases, because the
 * page is written next to them and loaded through a file URI. The static ComponentName fields are
 * shared by all instances and reassigned by several methods, so the order of calls inside perform
 * matters.
 */
package com.pelsavio.tmmssuite.ext.wtp.action;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.ext.wtp.resource.BlockMsgComposer;
import com.pelsavio.tmmssuite.ext.wtp.resource.WtpBlockResource;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.browseroper.history.KindleBrowserCheck;
import com.pelsavio.tmmssuite.wtp.browseroper.history.SamsungGalaxyS4BrowserCheck;
import com.pelsavio.tmmssuite.wtp.client.WtpDbHelper;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlSplitter;
import com.pelsavio.tmmssuite.wtp.urlcheck.WtpUrlEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HistoryBlockedAction extends Action {
    /**
     * These package names are matched case-insensitively against launcher activities in
     * createComponentNameForChrome. They are also sent as the application id extra when the page
     * goes to one of these browsers.
     */
    private static final String CHROME_BETA_BROWSER_PACAGE = "com.chrome.beta";
    private static final String CHROME_BROWSER_PACAGE = "com.android.chrome";

    /**
     * The generated page is written under this name, either in the external folder or in
     * app-private files, but the URI handed to the browser names BLOCK_PAGES[0] in that same
     * folder.
     */
    private static final String BLOCK_PAGE_FILENAME = "block.html";

    /**
     * This is set once, in the static block, for SDK_INT above 13. When it is true and neither the
     * Chrome flag nor the isFromSamsungGalaxyS4 flag is set, the page is sent with ACTION_SEARCH
     * and a query extra instead of ACTION_VIEW with data.
     */
    private static boolean sdkAbove3 = false;
    
    private static String DEFAULT_BROWSER_PACKAGE = "com.android.browser";
    /**
     * This is compared with ApplicationInfo.className to find which installed package hosts the
     * stock browser. The activity always comes from DEFAULT_BROWSER_ACTIVITY, so only the package
     * part of the component changes.
     */
    private static String DEFAULT_BROWSER_CLASS = "com.android.browser.Browser";
    private static String DEFAULT_BROWSER_ACTIVITY = "com.android.browser.BrowserActivity";
    private static String SAMSUNG_GALAXY_S4_BROWSER_PACKAGE = "com.sec.android.app.sbrowser";
    private static String SAMSUNG_GALAXY_S4_BROWSER_ACTIVITY = "com.sec.android.app.sbrowser.SBrowserMainActivity";
    
    /**
     * This is the target for requests without the Chrome flag. It is static and reassigned by
     * checkPackage, by showBlockPage in the isFromSamsungGalaxyS4 case and by the
     * ActivityNotFoundException retry, so a value set for one request carries over to later ones.
     */
    private static ComponentName defaultBrowser = new ComponentName(DEFAULT_BROWSER_PACKAGE, DEFAULT_BROWSER_ACTIVITY);

    /**
     * This per-instance flag limits the package scan in checkPackage to the first perform call on
     * this object.
     */
    private boolean isChecked = false;

    /**
     * createComponentNameForChrome assigns these fields but never clears them. They stay null
     * until a launcher activity from the matching package is found, and a match found earlier is
     * kept even if later scans find nothing.
     */
    private static ComponentName chromeBeta = null;
    private static ComponentName chrome = null;

    static {
        // With a threshold of 13, API 14 and later count as true.
        if (Build.VERSION.SDK_INT > 13) {
            HistoryBlockedAction.sdkAbove3 = true;
        }
    }

    /**
     * copyFiles copies these asset files. Index 0 is the page whose file URI goes to the browser,
     * and checkBlockImages probes only the last entry to decide whether a copy is needed.
     */
    private static final String[] BLOCK_PAGES = { "redirect.html",
            "block_pc.png", "block_wtp.png",
            "bg_w.png", "block.css", "blank.html",
            "separator.png", "line_content.png", "redirect.js",
            "banner_logo.png" };
    
    // create log for wtp block 
    private void blockLogRecord(String url, WtpUrlEntry wtpUrlEntry, Context context) {
        // The log row holds the block type, the URL, the category type and the risk as a string,
        // and is written through the global application context.
        Log.d("Log insert!");
        
        Context appCxt = (Context) Global.get(AppKeys.KeyAppContext);
        WtpDbHelper.insertLog(appCxt, wtpUrlEntry.blockType, url.toString(), wtpUrlEntry.type, String.valueOf(wtpUrlEntry.risk));
    }

    // check the block web page
    private void checkBlockImages(Context context) {
        try {
            // When external storage is mounted, a missing marker in the external folder forces a
            // copy. Otherwise, opening the private copy by name throws FileNotFoundException if it
            // is absent. Only the marker is checked, so other missing assets are not detected
            // here.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !(new File(HistoryBlockedAction.getPathOnSDCard() + File.separator + HistoryBlockedAction.BLOCK_PAGES[HistoryBlockedAction.BLOCK_PAGES.length - 1])).exists()) {
                throw new FileNotFoundException();
            } else {
                FileInputStream fis = context.openFileInput(HistoryBlockedAction.BLOCK_PAGES[HistoryBlockedAction.BLOCK_PAGES.length - 1]);
                fis.close();
            }
        } catch (FileNotFoundException e) {
            // copyFiles rewrites every entry in BLOCK_PAGES, not only the missing one.
            HistoryBlockedAction.copyFiles(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // internal browser check
    private void checkPackage(Context context) {
        // The lock is on the class because defaultBrowser is static and shared by all instances.
        synchronized (HistoryBlockedAction.class) {
            if (!this.isChecked) {
                this.isChecked = true;
                
                // The search starts from whatever KindleBrowserCheck returns. If that is null and
                // neither scan matches, the null check below restores the stock component.
                defaultBrowser = KindleBrowserCheck.getKindleBrowserComponent(context);
                
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // Both scans walk the same list. The first picks the package whose application
                    // class equals DEFAULT_BROWSER_CLASS. The second overrides that choice with a
                    // fixed package name. Each pairs the package it finds with
                    // DEFAULT_BROWSER_ACTIVITY.
                    List<String> packageList = PackageUtil.getPackageList(context, true);
                    for (int i=0; packageList != null && i<packageList.size(); i++) {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(packageList.get(i), 0);
                        if (appInfo != null && appInfo.className != null) {
                            if (appInfo.className.compareToIgnoreCase(DEFAULT_BROWSER_CLASS) == 0) {
                                defaultBrowser = new ComponentName(appInfo.packageName, DEFAULT_BROWSER_ACTIVITY);
                                break;
                            }
                        }
                    }
                    
                    for (int i=0; packageList != null && i<packageList.size(); i++) {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(packageList.get(i), 0);
                        if (appInfo != null && appInfo.packageName != null) {
                            if (appInfo.packageName.compareToIgnoreCase("com.sony.nfx.app.browser") == 0) {
                                defaultBrowser = new ComponentName(appInfo.packageName, DEFAULT_BROWSER_ACTIVITY);
                                break;
                            }
                        }
                    }
                    
                } catch(Exception ex) {
                    // Any lookup failure, such as NameNotFoundException for one package, ends both
                    // scans at that point, and whatever defaultBrowser held then is kept.
                    Log.e("catch an excption : " + ex.getMessage());
                }

                if (defaultBrowser == null) {
                    defaultBrowser = new ComponentName(DEFAULT_BROWSER_PACKAGE, DEFAULT_BROWSER_ACTIVITY);
                }

                Log.d("The checked package name is " + defaultBrowser.getPackageName());
            }
        }
    }

    // copy the resource to the file
    private static void copyFile(Context context, String filename, boolean isMount) {
        // Streams one asset, in 1024-byte chunks, into a world-readable private file of the same
        // name. When external storage is mounted and isMount is true, it also writes the same
        // bytes to the external folder.
        InputStream fis = null;
        FileOutputStream fos = null;
        FileOutputStream sd = null;
        String status = Environment.getExternalStorageState();
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(status) && isMount;

        try {
            fis = context.getAssets().open(filename);
            fos = context.openFileOutput(filename, Context.MODE_WORLD_READABLE);
            if(externalStorageAvailable) {
                sd = new FileOutputStream(new File(HistoryBlockedAction.getPathOnSDCard() + File.separator + filename));
            }

            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, and the loop also stops on a 0-byte read.
            int count = fis.read(buffer, 0, buffer.length);
            while (count > 0) {
                fos.write(buffer, 0, count);
                if (sd != null) {
                    sd.write(buffer, 0, count);
                }
                count = fis.read(buffer, 0, buffer.length);
            }
        } catch (IOException e) {
            // An IOException partway through leaves the copies incomplete, but the finally block
            // still closes each stream that was opened.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(sd != null) {
                try {
                    sd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // copy all the resource to the file
    public static void copyFiles(Context context) {
        // External copies are made only if the Chrome package is installed, KindleBrowserCheck
        // matches on API 14 or later, or SamsungGalaxyS4BrowserCheck matches. createBlockPage uses
        // nearly the same test, but takes the Chrome case from the request flag instead of from
        // installation.
        boolean blockpage_mount = false;
        boolean hasChrome = HistoryBlockedAction.isAppInstalled(context, CHROME_BROWSER_PACAGE);
        boolean isKindleBrowser = KindleBrowserCheck.isKindleBrowser(context) && Build.VERSION.SDK_INT >= 14;
        boolean samsungGalaxyS4 = SamsungGalaxyS4BrowserCheck.isSamsungGalaxyS4(context);
        
        blockpage_mount = hasChrome    || 
                          isKindleBrowser || 
                          samsungGalaxyS4;
        for (String name : HistoryBlockedAction.BLOCK_PAGES) {
            copyFile(context, name, blockpage_mount);
        }
    }

    // create block web page
    @SuppressLint("WorldReadableFiles")
    private String createBlockPage(String url, WtpUrlEntry wtpUrlEntry, Context context, boolean isFromChrome, boolean isFromSamsungGalaxyS4) {

        // This makes sure the asset files exist before the page that refers to them is written.
        checkBlockImages(context);
        String result = "";
        FileOutputStream fos = null;
        // block types: 0 WRS, 1 parental control, 2 WRS black list, 3 parental control black list
        if (wtpUrlEntry.blockType == 0) {
            // Only types 0 and 1 pass the category type and the screen orientation. For an unknown
            // type, result stays empty and an empty page is still written.
            result = BlockMsgComposer.getWRSBlockedMsg(context, url, wtpUrlEntry.type, wtpUrlEntry.risk, context.getResources().getConfiguration().orientation, context.getPackageCodePath(), true);
        } else if (wtpUrlEntry.blockType == 1) {
            result = BlockMsgComposer.getPCBlockedMsg(context, url, wtpUrlEntry.type, context.getResources().getConfiguration().orientation, context.getPackageCodePath(), true);
        } else if (wtpUrlEntry.blockType == 2) {
            result = BlockMsgComposer.getWRSBlackBlockedMsg(context, url, context.getPackageCodePath(), true);
        } else if (wtpUrlEntry.blockType == 3) {
            result = BlockMsgComposer.getPCBlackBlockedMsg(context, url, context.getPackageCodePath(), true);
        } else {
            Log.e("Function blockPageCreate, unkown block type : " + wtpUrlEntry.blockType);
        }

        String state = Environment.getExternalStorageState();
        boolean storeOnSDCard = false;
        if ( Environment.MEDIA_MOUNTED.equals(state)) {
            Log.d("External storage mounted");
            // For example, mounted storage with isFromChrome true gives storeOnSDCard true, so
            // block.html goes to the external folder. With unmounted storage, the page always
            // stays in private files, whatever the flags are.
            storeOnSDCard = isFromChrome    || 
                            (KindleBrowserCheck.isKindleBrowser(context) && Build.VERSION.SDK_INT >= 14) ||
                            (isFromSamsungGalaxyS4); 
        }
        try {
            if(storeOnSDCard) {
                fos = new FileOutputStream(new File(HistoryBlockedAction.getPathOnSDCard() + File.separator + HistoryBlockedAction.BLOCK_PAGE_FILENAME));
            } else {
                fos = context.openFileOutput(HistoryBlockedAction.BLOCK_PAGE_FILENAME, Context.MODE_WORLD_READABLE);
            }
            // getBytes uses the platform default charset.
            fos.write(result.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null return makes showBlockPage fall back to the fixed URL constant.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both results name BLOCK_PAGES[0] in the folder where block.html was written. getFileDir
        // already ends with a slash, while the external path gets File.separator here.
        return storeOnSDCard ? (HistoryBlockedAction.getPathOnSDCard() + File.separator + HistoryBlockedAction.BLOCK_PAGES[0]) : (getFileDir(context) + HistoryBlockedAction.BLOCK_PAGES[0]);
    }

    /**
     * Scans launcher activities for the two Chrome package names and stores the activity name of
     * each match, using serviceInfo when activityInfo is null. The loop stops early once both
     * packages are found; otherwise a later match for the same package replaces an earlier one.
     */
    private static void createComponentNameForChrome(Context appContext) {
        final PackageManager pm = appContext.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        boolean chromeFlag = false;
        boolean chromeBetaFlag = false;
        List<ResolveInfo> ril = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo ri : ril) {
            if (chromeFlag && chromeBetaFlag) {
                break;
            }
            ComponentInfo ci = ri.activityInfo;
            if (ci == null) {
                ci = ri.serviceInfo;
            }
            if (ci.applicationInfo.packageName.equalsIgnoreCase(CHROME_BROWSER_PACAGE)) {
                HistoryBlockedAction.chrome = new ComponentName(CHROME_BROWSER_PACAGE, ci.name);
                chromeFlag = true;
            } else if (ci.applicationInfo.packageName.equalsIgnoreCase(CHROME_BETA_BROWSER_PACAGE)) {
                HistoryBlockedAction.chromeBeta = new ComponentName(CHROME_BETA_BROWSER_PACAGE, ci.name);
                chromeBetaFlag = true;
            }
        }
    }

    private String getFileDir(Context context) {
        // The trailing slash lets callers append a file name directly.
        String fileDir = context.getFilesDir().getAbsolutePath();
        if (!fileDir.endsWith("/")) {
            fileDir += "/";
        }
        return fileDir;
    }

    private static String getPathOnSDCard() {
        // Creates the hidden .tmms_files folder on first use and returns its absolute path. Every
        // external read and write in this class goes through this method.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + ".tmms_files");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        // The package manager comes from the global application context, not the passed one.
        // NameNotFoundException is the only case that counts as not installed.
        PackageManager pm = ((Context) Global.get(AppKeys.KeyAppContext)).getPackageManager();
        boolean installed = false;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            if (pi != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            try {
                Log.e("do not find the package : " + packageName);
                return false;
            } catch (Exception e2) {
                return false;
            }
        }
        return installed;
    }

    private void showBlockPage(String url, String browserPackageName, WtpUrlEntry wtpUrlEntry, Context context, boolean isFromChrome, boolean isFromChromeBeta, boolean isFromSamsungGalaxyS4) {
        // Nothing is shown when the URL, entry or context is null.
        if ((url == null) || (wtpUrlEntry == null) || (context == null)) {
            return;
        }

        Log.d("in showBlockPage, isFromChrome: " + isFromChrome + ", wtpEntry: " + wtpUrlEntry.toString());
        if(isFromSamsungGalaxyS4) {
            // This overwrites the shared static field, so the value stays for later requests until
            // another assignment replaces it.
            defaultBrowser = new ComponentName(SAMSUNG_GALAXY_S4_BROWSER_PACKAGE, SAMSUNG_GALAXY_S4_BROWSER_ACTIVITY);
        }
        
        Intent intent = new Intent();
        // For example, on API 14 or later with neither flag set, the intent uses ACTION_SEARCH and
        // carries the file URI as SearchManager.QUERY. Every other combination uses ACTION_VIEW
        // with a text/html data URI.
        if (HistoryBlockedAction.sdkAbove3 && !isFromChrome && !isFromSamsungGalaxyS4) {
            intent.setAction(Intent.ACTION_SEARCH);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
        }
        // NEW_TASK is needed because perform passes the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // isFromChromeBeta is only consulted when isFromChrome is true.
        if (!isFromChrome) {
            intent.setComponent(HistoryBlockedAction.defaultBrowser);
            if (isFromSamsungGalaxyS4) {
                // The application id extra tells the browser which app sent the intent, so
                // repeated block pages can reuse the same window.
                intent.putExtra("com.android.browser.application_id", SAMSUNG_GALAXY_S4_BROWSER_PACKAGE);
            } else {
                intent.putExtra("create_new_tab", false);
            }
        } else if (isFromChromeBeta) {
            intent.setComponent(HistoryBlockedAction.chromeBeta);
            
            intent.putExtra("com.android.browser.application_id", CHROME_BETA_BROWSER_PACAGE);
        } else {
            intent.setComponent(HistoryBlockedAction.chrome);
            
            intent.putExtra("com.android.browser.application_id", CHROME_BROWSER_PACAGE);
        }

        // The page is written after the component is chosen and before the intent data is set,
        // because both its folder and the way it is attached depend on the same flags.
        String blockFile = createBlockPage(url, wtpUrlEntry, context, isFromChrome, isFromSamsungGalaxyS4);

        if (blockFile != null) {
            if (HistoryBlockedAction.sdkAbove3 && !isFromChrome && !isFromSamsungGalaxyS4) {
                intent.putExtra(SearchManager.QUERY, "file://" + blockFile);
            } else {
                intent.setDataAndType(Uri.parse("file://" + blockFile), "text/html");
            }
        } else {
            if (HistoryBlockedAction.sdkAbove3 && !isFromChrome && !isFromSamsungGalaxyS4) {
                // If the page could not be written, the fixed URL constant is sent in place of the
                // file URI, using the same action-dependent form.
                intent.putExtra(SearchManager.QUERY, WtpBlockResource.TREND_MICRO_URL);
            } else {
                intent.setData(Uri.parse(WtpBlockResource.TREND_MICRO_URL));
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only the path without the Chrome flag retries. It rescans for the package whose
            // application class is DEFAULT_BROWSER_CLASS, updates the shared defaultBrowser, and
            // retries once. If no package matches, nothing is shown.
            if (!isFromChrome) {
                PackageManager packageManager = context.getPackageManager();
                List<String> packageList = PackageUtil.getPackageList(context, true);
                for (int i = 0; packageList != null && i < packageList.size(); i++) {
                    try {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(packageList.get(i), 0);
                        if (appInfo != null && appInfo.className != null) {
                            if (appInfo.className.compareToIgnoreCase(DEFAULT_BROWSER_CLASS) == 0) {
                                defaultBrowser = new ComponentName(appInfo.packageName, DEFAULT_BROWSER_ACTIVITY);
                                intent.setComponent(defaultBrowser);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e2) {
                                    Log.e("browser activity not found : " + e2.getMessage());
                                }
                                // The method returns after the first matching package, whether or
                                // not the retry succeeds.
                                return;
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public boolean perform() {
        // All five values must be put on this action before perform runs. Unboxing a missing
        // Boolean flag throws NullPointerException.
        Context appContext = (Context) Global.get(AppKeys.KeyAppContext);
        
        String wtpUrl = (String)this.get(WtpKeys.KeyWtpBlockUrl);
        WtpUrlEntry wtpEntry = (WtpUrlEntry)this.get(WtpKeys.KeyWtpUrlEntry);
        boolean isFromChrome = (Boolean)this.get(WtpKeys.KeyWtpIsChrome);
        boolean isFromChromeBeta = (Boolean)this.get(WtpKeys.KeyWtpIsChromeBeta);
        boolean isFromSamsungGalaxyS4 = (Boolean)this.get(WtpKeys.KeyWtpIsSamsungS4);
        
        // urls[3] is logged and shown as the URL, and urls[2] is passed as the browser package, so
        // UrlSplitter must return at least four elements.
        String[] urls = UrlSplitter.split(wtpUrl);
        
        // insert wtp log 
        blockLogRecord(urls[3], wtpEntry, appContext);

        // check the package name
        checkPackage(appContext);
        // This runs after checkPackage, and both run before showBlockPage, which reads the
        // components they set.
        createComponentNameForChrome(appContext);
        
        // show the block page to screen
        showBlockPage(urls[3], urls[2], wtpEntry, appContext, isFromChrome, isFromChromeBeta, isFromSamsungGalaxyS4);
        // perform returns true on every path that finishes without an exception.
        return true;        
    }

}
