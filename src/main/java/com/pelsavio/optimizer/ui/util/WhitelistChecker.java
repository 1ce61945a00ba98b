package com.pelsavio.optimizer.ui.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;

/**
 * Packages the optimizer must never kill: this app, the home launchers, the current input
 * method and the live wallpaper. The set is collected once, in the constructor.
 */
public class WhitelistChecker {
    private final HashSet whitelist = new HashSet();

    public WhitelistChecker(Context context) {
        this.whitelist.add(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchers = packageManager.queryIntentActivities(home, 0);
        if (launchers != null) {
            for (ResolveInfo info : launchers) {
                if (info.activityInfo != null) {
                    this.whitelist.add(info.activityInfo.packageName);
                }
            }
        }
        // The default input method is stored as "package/class".
        String inputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(inputMethod)) {
            int slash = inputMethod.indexOf('/');
            this.whitelist.add(slash > 0 ? inputMethod.substring(0, slash) : inputMethod);
        }
        try {
            WallpaperInfo wallpaper = WallpaperManager.getInstance(context).getWallpaperInfo();
            if (wallpaper != null) {
                this.whitelist.add(wallpaper.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashSet getWhitelistedPackages() {
        return this.whitelist;
    }

    /**
     * Whether a running package is listed for optimizing.
     */
    public boolean shouldInclude(String packageName) {
        return !this.whitelist.contains(packageName);
    }

    public boolean canKill(String packageName) {
        return !this.whitelist.contains(packageName);
    }
}
