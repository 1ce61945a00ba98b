package com.pelsavio.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelsavio.appmanager.model.AppLocationInfo;
import com.pelsavio.appmanager.model.InstallLocation;
import com.pelsavio.appmanager.util.CacheUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.PackageUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads, on its own thread, the apps that can move between phone storage and SD card, for
 * AppMoveableFragment. Each app goes to listener.onItemUpdated, the end of the load to
 * listener.refreshList.
 */
public class AppLocationLoader {
    private final WeakReference contextRef;
    private AppLoadListener listener;
    private volatile boolean running = false;

    public AppLocationLoader(Context context) {
        contextRef = new WeakReference(context);
    }

    public void setListener(AppLoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        final Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            public void run() {
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                for (PackageInfo packageInfo : packages) {
                    if (!running) {
                        break;
                    }
                    AppLocationInfo info = createInfo(packageInfo);
                    if (info != null && listener != null) {
                        listener.onItemUpdated(info);
                    }
                }
                if (listener != null) {
                    listener.refreshList();
                }
            }
        }).start();
    }

    /** Stops a running load. */
    public void release() {
        running = false;
    }

    /**
     * The item of a downloaded app that may be installed on external storage (or already is);
     * null for system apps, this app, apps that must stay internal and when the context is gone.
     */
    public AppLocationInfo createInfo(PackageInfo packageInfo) {
        Context context = (Context) contextRef.get();
        ApplicationInfo info = packageInfo != null ? packageInfo.applicationInfo : null;
        if (context == null || info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || info.packageName.equals(context.getPackageName())) {
            return null;
        }
        InstallLocation location = getLocation(info);
        if (location != InstallLocation.SDCARD
                && packageInfo.installLocation != PackageInfo.INSTALL_LOCATION_AUTO
                && packageInfo.installLocation != PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        AppLocationInfo item = new AppLocationInfo();
        item.setPkgName(info.packageName);
        item.setAppName(info.loadLabel(pm).toString());
        item.setIcon(info.loadIcon(pm));
        item.setVersionName(packageInfo.versionName);
        item.setFlags(info.flags);
        item.setLocation(location);
        item.setExternal(location == InstallLocation.SDCARD);
        long[] sizes = CacheUtil.readSizes(context, info);
        item.setAppSize(sizes[0]);
        item.setDataSize(sizes[1]);
        item.setInstallTime(PackageUtil.getInstallTime(packageInfo));
        // Services and broadcast receivers of an app on the SD card stop while the card is away.
        try {
            PackageInfo components = pm.getPackageInfo(info.packageName,
                    PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
            if ((components.services != null && components.services.length > 0)
                    || (components.receivers != null && components.receivers.length > 0)) {
                item.setImpacts(context.getString(R.string.move_impacts_background));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // gone meanwhile: no impacts known
        }
        return item;
    }

    /** Where the package is installed now; PHONE_UNKNOW when it is not found. */
    public InstallLocation getInstallLocation(String packageName) {
        Context context = (Context) contextRef.get();
        try {
            return getLocation(context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (Exception e) {
            return InstallLocation.PHONE_UNKNOW;
        }
    }

    private static InstallLocation getLocation(ApplicationInfo info) {
        if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            return InstallLocation.SDCARD;
        }
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return InstallLocation.ROM;
        }
        return InstallLocation.PHONE;
    }
}
