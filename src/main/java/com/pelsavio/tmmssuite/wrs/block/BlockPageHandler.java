/*
 * Runs as a task that reacts to a blocked URL: it logs the block, picks the browser to target and
 * opens a block page in it. execute copies the task parameters into shared static flags and the
 * browserPackage field, logs the request through WebTrafficDao, fills the launcher-component cache
 * and then calls showBlockPage. Below Marshmallow, showBlockPage writes a local HTML page through
 * createBlockPageFile, which first restores the copied assets if they are missing. Otherwise it
 * falls back to the online URL from buildBlockPageUrl. Block types 0 and 2 are also counted in
 * WrsBlockRecords.
 */
package com.pelsavio.tmmssuite.wrs.block;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.scanstats.WrsBlockRecords;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.blockpage.BlockPageBuilder;
import com.pelsavio.tmmssuite.blockpage.BlockPageConfig;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.browseroper.WTPService;
import com.pelsavio.tmmssuite.wtp.browseroper.history.BrowserLookup;
import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryChecker;
import com.pelsavio.tmmssuite.wtp.data.WebTrafficDao;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckRequest;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BlockPageHandler extends BaseTask {

    /**
     * Evaluated once at class load and true from API 14 onward; together with the browser flags it
     * switches the intent to the SEARCH action with a query extra.
     */
    private static final boolean isApiAbove13 = android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2;

    /**
     * Explicit target for non-Chrome requests, copied from HistoryChecker.browserComponent on each
     * execute, so it may be null.
     */
    private static ComponentName defaultBrowserComponent = null;
    private static ComponentName chromeComponent = null;
    private static ComponentName chromeBetaComponent = null;

    private String browserPackage = null;
    /**
     * These flags are static, so the values from the latest execute call are seen by every
     * instance and by resolveChromeComponents.
     */
    private static boolean isFromChrome = false;
    private static boolean useChromeBeta = false;
    private static boolean useSamsungBrowser = false;
    /**
     * Caches launcher components by package name; a null component is stored too, so a package
     * without a launcher is not queried again.
     */
    private static Map componentByPackage = new HashMap();



    /**
     * Returns the first activity, or service when the match has no activityInfo, that answers
     * MAIN/LAUNCHER in the package. Returns null when the context or package is missing or empty,
     * or when nothing matches.
     */
    private static ComponentName findLauncherComponent(final Context context, final String packageName) {
        ComponentName result = null;
        if (null != context && null != packageName && 0 != packageName.length()) {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            List resolveInfos = pm.queryIntentActivities(intent, 0);
            if (null == resolveInfos) {
                Logger.error(packageName + " has no launcher");
            } else {
                Logger.debug(packageName + " has launcher: " + resolveInfos.size());
                for (Iterator i = resolveInfos.iterator(); i.hasNext(); ) {
                    ResolveInfo resolveInfo = (ResolveInfo) i.next();
                    ComponentInfo component = (null == resolveInfo.activityInfo) ? resolveInfo.serviceInfo : resolveInfo.activityInfo;
                    Logger.debug(packageName + " has launcher: " + component.name);
                    result = new ComponentName(packageName, component.name);
                    // Only the first match is used; the loop exits right after building it.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Assets copied to storage for the local block page; index 0 is the path createBlockPageFile
     * returns, and the last entry is the marker ensureAssetsCopied checks, so the order matters.
     */
    private static final String[] blockPageFiles = new String[]{
            "redirect.html",
            "block_pc.png",
            "block_wtp.png",
            "bg_w.png",
            "block.css",
            "blank.html",
            "separator.png",
            "line_content.png",
            "redirect.js",
            "banner_logo.png"};

    /**
     * Copies every asset, overwriting earlier copies, to internal storage and, when mounted, to
     * the external block directory.
     */
    public static void copyAssets(Context context) {
        for (int i = 0; i < blockPageFiles.length; i++) {
            String fileName = blockPageFiles[i];
            copyAsset(context, fileName, true);
        }
    }

    @SuppressLint("WorldReadableFiles")
    private static void copyAsset(Context context, String fileName, boolean copyToSdcard) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        OutputStream outSd = null;


        // The external copy is made only when requested and when storage is mounted; otherwise
        // outSd stays null and only internal storage is written.
        boolean needCopyToSdcard = copyToSdcard && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        try {
            in = assetManager.open(fileName);
            out = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);

            if (needCopyToSdcard) {
                outSd = new FileOutputStream(new File(getBlockDirectory() + File.separator + fileName));
            }
            // Copies in 1024-byte chunks to both outputs, and a read of 0 or -1 ends the loop. An
            // IOException mid-copy leaves a partial file and is only printed.
            byte[] buffer = new byte[1024];
            int read = in.read(buffer, 0, 1024);
            while (read > 0) {
                out.write(buffer, 0, read);
                if (outSd != null) {
                    outSd.write(buffer, 0, read);
                }
                read = in.read(buffer, 0, 1024);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outSd != null) {
                try {
                    outSd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Writes one log row with the block type, URL, category and rating (as text) through the
     * Context held by ServiceLocator; url and entry must be non-null.
     */
    private void logBlockedUrl(String url, UrlCheckRequest entry, Context context) {
        Logger.debug("Log insert!");

        WebTrafficDao.insertLog((Context) ServiceLocator.get(AppKeys.CONTEXT_KEY),
                entry.blockType, url.toString(),
                entry.category, String.valueOf(entry.rating));
    }

    /**
     * Does nothing unless URL, entry and context are all non-null. On API 14+ with neither Chrome
     * nor Samsung, it sends SEARCH with a query extra to defaultBrowserComponent. For Chrome, it
     * sends VIEW with the URI as data to the cached component for browserPackage.
     */
    private void showBlockPage(String wtpBlockUrl, UrlCheckRequest entry, Context context, boolean isChrome, boolean isSamsung) {
        if (null != wtpBlockUrl && null != entry && null != context) {
            Logger.debug("in showBlockPage, isFromChrome: " + isChrome + ", wtpEntry: " + entry.toString());

            Intent startWebActivity;
            startWebActivity = new Intent();
            if (isApiAbove13 && !isChrome && !isSamsung) {
                startWebActivity.setAction("android.intent.action.SEARCH");
            } else {
                startWebActivity.setAction("android.intent.action.VIEW");
            }

            // NEW_TASK lets startActivity work from a non-Activity Context; CLEAR_TOP and
            // EXCLUDE_FROM_RECENTS keep the launch out of the recents list and clear activities
            // above it.
            startWebActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startWebActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startWebActivity.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            if (!isChrome) {
                startWebActivity.setComponent(defaultBrowserComponent);
                if(isSamsung){
                    startWebActivity.putExtra("com.android.browser.application_id", "com.sec.android.app.sbrowser");
                }else{
                    startWebActivity.putExtra("create_new_tab", false);
                }
            } else {
                // Uses the component cached by execute; if the package had no launcher this is
                // null and the intent resolves implicitly.
                startWebActivity.setComponent((ComponentName) componentByPackage.get(browserPackage));
                startWebActivity.putExtra("com.android.browser.application_id", browserPackage);
            }
            String blockPageFile = null;
            // On Marshmallow or later no local file is written, so blockPageFile stays null and
            // the online URL below is used.
            if(!WTPService.isMarshmallowOrLater()){
                blockPageFile = createBlockPageFile(wtpBlockUrl, entry, context, isChrome, isSamsung);
                if (null != blockPageFile) {
                    if (isApiAbove13 && !isChrome && !isSamsung) {
                        startWebActivity.putExtra("query", "file://" + blockPageFile);
                    } else {
                        startWebActivity.setDataAndType(Uri.parse("file://" + blockPageFile), "text/html");
                    }
                }
            }

            // Fall back to the online block page when no local page was written
            if (TextUtils.isEmpty(blockPageFile)) {
                final String url = buildBlockPageUrl(wtpBlockUrl, entry, context);
                if (isApiAbove13 && !isChrome && !isSamsung) {
                    startWebActivity.putExtra("query", url);
                } else {
                    startWebActivity.setData(Uri.parse(url));
                }
            }

            // A failed launch, such as no activity matching the intent, is printed and otherwise
            // ignored.
            try {
                context.startActivity(startWebActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the absolute path of .tmms_files at the external storage root, creating the
     * directory when it does not exist.
     */
    private static String getBlockDirectory() {
        File blockDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ".tmms_files");
        if (!blockDirectory.exists()) {
            blockDirectory.mkdirs();
        }
        return blockDirectory.getAbsolutePath();
    }

    private String buildBlockPageUrl(String wtpBlockUrl, UrlCheckRequest entry, Context context) {
        String reqUrl = context.getString(R.string.wrs_block_page) + String.format("LOCALE=%s&Address=%s",
                LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString()),
                Uri.encode(wtpBlockUrl));
        int blockType = entry.blockType;
        switch (blockType) {
            case 2:
                reqUrl += String.format("&Type=%s&BlockedType=WRS",
                        context.getString(R.string.risk_type_on_blocked_list));
                break;
            case 3:
                reqUrl += String.format("&Type=%s&BlockedType=PC",
                        context.getString(R.string.risk_type_on_blocked_list));
                break;
            case 0:
                // category and rating index into the BlockPageConfig name tables, so each must lie
                // within its array or an ArrayIndexOutOfBoundsException is thrown.
                reqUrl += String.format("&Type=%s&Rating=%s&BlockedType=WRS",
                        context.getString(BlockPageConfig.blockTypeNameIds[entry.category]),
                        context.getString(BlockPageConfig.riskTypeNameIds[entry.rating]));
                break;
            case 1:
                reqUrl += String.format("&Type=%s&BlockedType=PC",
                        context.getString(BlockPageConfig.blockTypeNameIds[entry.category]));
                break;
            default:
                break;
        }
        return reqUrl;
    }

    @SuppressLint("WorldReadableFiles")
    private String createBlockPageFile(String wtpBlockUrl, UrlCheckRequest entry, Context context, boolean isChrome, boolean isSamsung) {
        String blockType = null;
        String pageContent = "";
        OutputStream outs = null;
        // Restores the assets when the marker file is missing, so they sit in the same directories
        // as the page written below.
        ensureAssetsCopied(context);
        if(entry.blockType == 0) {
        	pageContent = BlockPageBuilder.buildWrsBlockPage(context,
        			wtpBlockUrl, entry.category,
        			entry.rating,
        			context.getResources().getConfiguration().orientation,
        			context.getPackageCodePath(),
        			true);
        }else if(entry.blockType == 1) {
        	pageContent = BlockPageBuilder.buildPcBlockPage(context,
        			wtpBlockUrl, entry.category,
        			context.getResources().getConfiguration().orientation,
        			context.getPackageCodePath(),
        			true);
        }else if(entry.blockType == 2) {
        	pageContent = BlockPageBuilder.buildWrsBlackBlockPage(context,
        			wtpBlockUrl,
        			context.getPackageCodePath(),
        			true);
        }else if(entry.blockType == 3) {
        	pageContent = BlockPageBuilder.buildPcBlackBlockPage(context,
        			wtpBlockUrl,
        			context.getPackageCodePath(),
        			true);
        }else {
        	Logger.error("Function blockPageCreate, unknown block type : " + entry.blockType);
        }

        boolean useSdcard = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.debug("External storage mounted");
            // External storage is used for Chrome, the Samsung browser and a found default browser on API 14+
            if (isChrome || ( (BrowserLookup.isBrowserInstalled(context) && Build.VERSION.SDK_INT >= 14) || isSamsung)) {
                useSdcard = true;
            }
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        try {
            if (useSdcard) {
                outs = new FileOutputStream(new File(getBlockDirectory() + File.separator + "block.html"));
            } else {
                outs = context.openFileOutput("block.html", Context.MODE_WORLD_READABLE);
            }
            outs.write(pageContent.getBytes());
            // The directory here matches where block.html was written: the external block
            // directory, or the files directory with a trailing slash.
            blockType = useSdcard ? getBlockDirectory() + File.separator + blockPageFiles[0] : getFilesDirWithSlash(context) + blockPageFiles[0];
            return blockType;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != outs) {
                try {
                    outs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns early when the request came from Chrome and a stable component, or a beta component
     * for a beta request, is already known. Otherwise both Chrome packages are queried again and
     * stored, possibly as null.
     */
    private static void resolveChromeComponents(Context context) {
        if (isFromChrome && ((useChromeBeta && null != chromeBetaComponent) || null != chromeComponent)) {
            return;
        }
        chromeComponent = findLauncherComponent(context, "com.android.chrome");
        chromeBetaComponent = findLauncherComponent(context, "com.chrome.beta");
        componentByPackage.put("com.android.chrome", chromeComponent);
        componentByPackage.put("com.chrome.beta", chromeBetaComponent);
    }

    /**
     * Guarantees a trailing slash so a file name can be appended directly; a path ending in files
     * becomes files/.
     */
    private String getFilesDirWithSlash(Context context) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        if (!filesDir.endsWith("/")) {
            filesDir += "/";
        }
        return filesDir;
    }

    /**
     * When storage is mounted, a missing external marker triggers the copy. The internal marker is
     * checked next, and openFileInput throws FileNotFoundException when it is absent. Either case
     * copies all assets again; other I/O errors are only printed.
     */
    private void ensureAssetsCopied(Context context) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Only the last asset is checked to tell whether the assets were copied
                File file = new File(getBlockDirectory() + File.separator + blockPageFiles[blockPageFiles.length - 1]);
                if (!file.exists()) {
                    throw new FileNotFoundException();
                }
            }
            FileInputStream in = context.openFileInput(blockPageFiles[blockPageFiles.length - 1]);
            in.close();
        } catch (FileNotFoundException e) {
            copyAssets(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean execute() {
        Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT_KEY);
        String wtpBlockUrl = (String) getParam(WtpKeys.BLOCK_URL_KEY);
        UrlCheckRequest entry = (UrlCheckRequest) getParam(WtpKeys.URL_ENTRY_KEY);
        // The Boolean casts unbox, so the Chrome, Chrome beta and Samsung parameters must all be
        // set or a NullPointerException is thrown.
        isFromChrome = (Boolean) getParam(WtpKeys.IS_CHROME_KEY);
        useChromeBeta = (Boolean) getParam(WtpKeys.IS_CHROME_BETA_KEY);
        useSamsungBrowser = (Boolean) getParam(WtpKeys.IS_SAMSUNG_S4_KEY);
        browserPackage = (String) getParam(WtpKeys.BROWSER_PKG_NAME_KEY);
        // Without an explicit package, one of the two Chrome packages is chosen from the beta
        // flag; useChromeBeta true gives com.chrome.beta.
        if (TextUtils.isEmpty(browserPackage)) {
            browserPackage = useChromeBeta ? "com.chrome.beta" : "com.android.chrome";
        }

        // Element 3 of the parsed array is the URL that is both logged and shown on the block
        // page.
        String[] parsedUrl = UrlParser.parse(wtpBlockUrl);

        logBlockedUrl(parsedUrl[3], entry, context);

        // The components must be set before showBlockPage builds the intent: the default browser
        // for non-Chrome requests, and the cached entry for browserPackage for Chrome requests.
        defaultBrowserComponent = HistoryChecker.browserComponent;
        resolveChromeComponents(context);
        // Packages other than the two Chrome ones are looked up once and cached, even when no
        // launcher is found.
        if (!TextUtils.isEmpty(browserPackage) && !componentByPackage.containsKey(browserPackage)) {
            ComponentName componentName = findLauncherComponent(context, browserPackage);
            componentByPackage.put(browserPackage, componentName);
        }

        showBlockPage(parsedUrl[3], entry, context, isFromChrome, useSamsungBrowser);

        // Only types 0 and 2 call recordScan, with the current time and counts 1, 1, 0, 0; types 1
        // and 3 are only logged.
        if (entry.blockType == 2 || entry.blockType == 0) {
            Logger.debug("url blocked by WRS: " + entry.blockType);
            WrsBlockRecords blockStats = WrsBlockRecords.getInstance();
            if (null != blockStats) {
                blockStats.recordScan(System.currentTimeMillis(), 1, 1, 0, 0);
            }
        } else {
            Logger.debug("url blocked by PC:" + entry.blockType);
        }

        // Reports success even when the block page could not be shown.
        return true;
    }
}
