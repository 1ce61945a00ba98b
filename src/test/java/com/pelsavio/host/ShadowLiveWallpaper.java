package com.pelsavio.host;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fault: Robolectric 4.18.1's own WallpaperManager shadow names an API 36 class
 * (WallpaperDescription) that SDK 35 lacks, so loading WallpaperManager fails. This shadow takes
 * its place and answers what a device without a live wallpaper answers.
 */
@Implements(WallpaperManager.class)
public class ShadowLiveWallpaper {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
