package com.pelsavio.tmmssuite.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared helpers: notification styling, activity set-up, receivers, sizes and dates, processes
 * and a few device and licence checks.
 */
public class NotificationHelper {
    private static final String TAG = LogTag.tagFor(NotificationHelper.class);

    /** Receivers named by registerLocalReceiver go to the in-process LocalBroadcastManager. */
    private static final boolean LOCAL_BROADCAST_ENABLED = true;

    // ---- notifications ----

    public static Notification.Builder applyStyle(NotificationStyle style, Notification.Builder builder,
            Context context) {
        builder.setSmallIcon(R.drawable.notificaiton_icon);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(style.priority);
        return builder;
    }

    public static Notification.Builder setContent(Notification.Builder builder, CharSequence title,
            CharSequence text, PendingIntent intent) {
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(intent);
        return builder;
    }

    public static Notification.Builder buildNotification(Notification.Builder builder, CharSequence title,
            CharSequence text, PendingIntent intent) {
        return setContent(builder, title, text, intent);
    }

    // ---- activities and windows ----

    /** Phones are held in portrait; tablets (xlarge screens) turn freely. */
    public static void setupActivity(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void init(Activity activity) {
        setupActivity(activity);
    }

    public static void register(Activity activity) {
        setupActivity(activity);
    }

    public static void applyTheme(Activity activity) {
        setupActivity(activity);
    }

    public static void attach(Activity activity) {
        setupActivity(activity);
    }

    public static void prepareActivity(Activity activity) {
        setupActivity(activity);
    }

    public static void setupForActivity(Activity activity) {
        setupActivity(activity);
    }

    public static void initActivity(Activity activity) {
        setupActivity(activity);
    }

    /** A dialog-styled window takes 90% of the screen width and wraps its height. */
    public static void setupActivityWindow(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels) * 9 / 10;
        activity.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void setViewVisible(Activity activity, int id, boolean visible) {
        if (activity == null) {
            return;
        }
        View v = activity.findViewById(id);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Drops the script bridges that old WebViews expose to every page. */
    public static void configureWebView(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    public static void prepareWebView(WebView webView) {
        configureWebView(webView);
    }

    /**
     * Size in pixels of the image as drawn inside the view: first is the height, second the
     * width. Without a drawable, the view's own size.
     */
    public static Pair<Integer, Integer> getImageDisplaySize(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return new Pair<Integer, Integer>(imageView.getHeight(), imageView.getWidth());
        }
        float[] values = new float[9];
        Matrix m = imageView.getImageMatrix();
        m.getValues(values);
        int w = Math.round(d.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        int h = Math.round(d.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);
        return new Pair<Integer, Integer>(h, w);
    }

    public static Pair<Integer, Integer> getDisplayedImageSize(ImageView imageView) {
        return getImageDisplaySize(imageView);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dipToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // ---- receivers ----

    public static boolean isLocalBroadcastEnabled() {
        return LOCAL_BROADCAST_ENABLED;
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        registerLocalReceiver(context, receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        unregisterLocalReceiver(context, receiver);
    }

    // ---- formatting ----

    public static int compare(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String formatDate(long time) {
        return DateFormat.getDateInstance().format(new Date(time));
    }

    public static String formatTime(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }

    /**
     * The app lists' date column: AppInfo keeps the install time where getCacheSize reads it.
     */
    public static String format(long time) {
        return formatDate(time);
    }

    public static String formatSize(long time) {
        return format(time);
    }

    /** "abcd@x.com" becomes "ab***@x.com"; shorter names keep less. */
    public static String maskAccount(String account) {
        int at = account.indexOf('@');
        if (at < 0) {
            return account;
        }
        String name = account.substring(0, at);
        String domain = account.substring(at);
        if (name.length() <= 1) {
            return "*" + domain;
        } else if (name.length() == 2) {
            return name.substring(0, 1) + "*" + domain;
        }
        return name.substring(0, 2) + "***" + domain;
    }

    // ---- processes and storage ----

    /**
     * True when getRunningAppProcesses still lists other apps' processes (before Android 5.1 it
     * does; later it returns only this app's own).
     */
    public static boolean supportsRunningProcessList(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return false;
        }
        int myUid = android.os.Process.myUid();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.uid != myUid) {
                return true;
            }
        }
        return false;
    }

    public static boolean canReadRunningProcesses(Context context) {
        return supportsRunningProcessList(context);
    }

    public static boolean isEnabled(Context context) {
        return supportsRunningProcessList(context);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Puts the package names of installed user apps into userPackages and of system apps into
     * systemPackages; either list may be null.
     */
    public static void collectPackages(Context context, List userPackages, List systemPackages) {
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        if (apps == null) {
            return;
        }
        for (ApplicationInfo app : apps) {
            boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            List target = system ? systemPackages : userPackages;
            if (target != null) {
                target.add(app.packageName);
            }
        }
    }

    /**
     * Runs "ps" and parses its output with parseProcesses. The reader is closed and the process
     * destroyed afterwards, also when reading fails.
     */
    public static List<DataHolder> readProcesses(List packages) throws IOException {
        Process process = Runtime.getRuntime().exec("ps");
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            return parseProcesses(packages, reader);
        } finally {
            reader.close();
            process.destroy();
        }
    }

    /**
     * Reads "ps" output (USER PID PPID ... NAME) and returns one holder per name found in
     * packages: label is the name, ids its pids.
     */
    public static List<DataHolder> parseProcesses(List packages, BufferedReader reader) throws IOException {
        Map<String, List<Integer>> pids = new LinkedHashMap<String, List<Integer>>();
        String line = reader.readLine(); // header
        while ((line = reader.readLine()) != null) {
            String[] cols = line.trim().split("\\s+");
            if (cols.length < 3) {
                continue;
            }
            String name = cols[cols.length - 1];
            if (!packages.contains(name)) {
                continue;
            }
            int pid;
            try {
                pid = Integer.parseInt(cols[1]);
            } catch (NumberFormatException e) {
                continue;
            }
            List<Integer> list = pids.get(name);
            if (list == null) {
                list = new ArrayList<Integer>();
                pids.put(name, list);
            }
            list.add(pid);
        }
        List<DataHolder> result = new ArrayList<DataHolder>();
        for (Map.Entry<String, List<Integer>> e : pids.entrySet()) {
            DataHolder holder = new DataHolder();
            holder.label = e.getKey();
            holder.ids = new int[e.getValue().size()];
            for (int i = 0; i < holder.ids.length; i++) {
                holder.ids[i] = e.getValue().get(i);
            }
            result.add(holder);
        }
        return result;
    }

    /**
     * Id of the volume holding path, from its total and free space, so two paths on one volume
     * get the same id. 0 when the path cannot be read.
     */
    public static long getUniqueId(String path) {
        try {
            StatFs fs = new StatFs(path);
            long total = fs.getBlockCountLong() * fs.getBlockSizeLong();
            long free = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
            return total * 31 + free;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getStorageDir(Context context) {
        return Utils.getAppDir(context);
    }

    public static boolean canDrawOverlays(Context context) {
        return PermissionHelper.canDrawOverlays(context);
    }

    // ---- device and licence ----

    public static String getPlatform() {
        return "Android";
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isExpired(Context context, String expireDate) {
        return Utils.isExpired(expireDate);
    }

    public static boolean isExpiredOn(Context context, String expireDate) {
        return Utils.isExpired(expireDate);
    }

    public static boolean isEulaAccepted(Context context) {
        return PreferenceHelper.getInstance(context).getEulaAccepted();
    }

    /** Device info goes to the server only for a signed-in account. */
    public static boolean isDeviceSyncAllowed(Context context) {
        return NetworkJobManager.getInstance(context.getApplicationContext()).isLogin();
    }

    public static boolean isFreeLdpAllowed(Context context) {
        return FeatureController.isShow(context, FeatureController.Feature.LOST_DEVICE_PROTECTION);
    }

    public static void notifyDecryptFailure() {
        Log.e(TAG, "stored preference could not be decrypted");
    }
}
