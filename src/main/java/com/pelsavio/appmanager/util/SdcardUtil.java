/*
 * Finds storage volumes and their sizes. getSdCardVolumes first collects paths from
 * StorageManager's getVolumePaths through reflection, falls back to storage environment variables
 * when that gives none, and then tries the default external storage directory. Only paths with a
 * positive total size are kept, and addUniquePath reduces nested paths to the shorter one. The
 * default volume is listed first, and each other path is added only when its NotificationHelper
 * unique id is nonzero and not seen before. Failures are printed, and the methods return null or a
 * partial list instead of throwing.
 */
package com.pelsavio.appmanager.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used for retrieving SD card information.
 *
 */
@SuppressLint("SdCardPath")
public class SdcardUtil {
	public static final String[] KNOWN_SD_PATHS = {
		"/mnt/sdcard2",
        "/mnt/sdcard-ext",
        "/mnt/ext_sdcard",
        "/mnt/sdcard/SD_CARD",
        "/mnt/sdcard/extra_sd",
        "/mnt/extrasd_bind",
        "/mnt/sdcard/ext_sd",
        "/mnt/sdcard/external_SD",
        "/storage/sdcard1",
        "/storage/extSdCard"
	};
	
	/**
	 * Total and available bytes are block counts times block size, e.g. 1,000,000 blocks of 4096
	 * bytes gives 4,096,000,000; both are longs so the product does not overflow an int. Returns
	 * null for a null or empty path, or when StatFs fails.
	 */
	public static StorageSpaceInfo getSpaceInfo(String path) {
		StorageSpaceInfo info = null;
		if (!TextUtils.isEmpty(path)) {
			try {
				StatFs stat = new StatFs(path);
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				long availableBlocks = stat.getAvailableBlocks();
				info = new StorageSpaceInfo();
				info.totalSize = totalBlocks * blockSize;
				info.availableSize = availableBlocks * blockSize;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * A HashSet may contain path strings like those: {"/mnt/sdcard", "/mnt/sdcard/", "/mnt/sdcard/external_SD"}.
	 * There might be redundant path string.
	 */
	private static void addUniquePath(HashSet paths, String path) {
		// Matching uses substrings, not path prefixes: adding "/mnt/sdcard" to
		// {"/mnt/sdcard/external_SD"} removes the longer entry and keeps "/mnt/sdcard", while
		// adding the longer one to a set that holds the shorter one changes nothing.
		if (!paths.contains(path)) {
			Iterator it = paths.iterator();
			boolean isPathUseful = true;
			while (it.hasNext()) {
				String temp = (String)it.next();
				if (temp.contains(path)) {
					it.remove();
				}else if(path.contains(temp)) {
					isPathUseful = false;
				}
			}
			
			if (isPathUseful) {
				paths.add(path);
			}
		}
	}
	
	/**
	 * Counts both read-write and read-only mounts as mounted.
	 */
	public static boolean isExternalStorageMounted() {
		String externalStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(externalStorageState) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
	}

	/**
	 * Returns true only when the id is nonzero and not already in the list; a zero id or a repeat
	 * logs a warning and returns false, and a null path returns false silently.
	 */
	private static boolean addUniqueId(String path, ArrayList uniqueIds) {
		boolean ret = false;
		if(path != null) {
			long uniqueId = NotificationHelper.getUniqueId(path);
			if(uniqueId != 0 && !uniqueIds.contains(uniqueId)) {
				uniqueIds.add(uniqueId);
				ret = true;
			}else {
				Logger.warn(path + " has already been added.");
			}
		}
		
		return ret;
	}

	@SuppressLint("InlinedApi")
	public static String[] getVolumePaths(Context context) {
		String[] mountPoints = null;
		if(context != null) {
			StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			try {
				Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
				mountPoints = (String[]) getVolumePaths.invoke(storageManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mountPoints;
	}
	
	/**
	 * Variable names are matched by substring, so any name containing EXTERNAL_STORAGE or
	 * SECONDARY_STORAGE contributes, e.g. SECONDARY_STORAGE="/storage/sdcard1:/storage/usb" adds
	 * two paths.
	 */
	public static HashSet getEnvStoragePaths() {
		Map<String, String> env = System.getenv();
		HashSet paths = new HashSet();
		for (Map.Entry<String, String> ent : env.entrySet()) {
			String key = ent.getKey();
			String val = ent.getValue();
			Logger.verbose(key + ":" + val);
			// External storage values are added as a single string; secondary storage values are
			// split on colons.
			if (key.contains("EXTERNAL_STORAGE")) {
				paths.add(val);
			}
			if (key.contains("SECONDARY_STORAGE")) {
				for (String part : val.split(":")) {
					paths.add(part);
				}
			}
		}
		
		return paths;
	}
    
	@SuppressLint("NewApi")
	public static List getSdCardVolumes(Context context) {
		List list = new ArrayList();

		String externalStorageState = Environment.getExternalStorageState();

		String envPath;
		// Same test as isExternalStorageMounted: mounted read-write or read-only.
		boolean isSDMounted = externalStorageState.equals(Environment.MEDIA_MOUNTED)?true:externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		boolean defPathEmulated = false;
		boolean defPathInternal = true;

		// defPath stays "" when nothing is mounted, which later keeps the default entry out of the
		// list.
		String defPath = isSDMounted ? Environment.getExternalStorageDirectory().getPath() : "";
		if (Build.VERSION.SDK_INT >= 11) {
			defPathEmulated = Environment.isExternalStorageEmulated();
		}
		if (Build.VERSION.SDK_INT >= 9) {
			// Treated as internal when not removable or when emulated; below API 9 it keeps the
			// default of true.
			defPathInternal = !Environment.isExternalStorageRemovable() || defPathEmulated;
		}
		Logger.info(defPath + ", Removable: " + Environment.isExternalStorageRemovable() + ", defPathEmulated: " + defPathEmulated + ", defPathInternal: " + defPathInternal);

		try {
			HashSet mountPointPaths = new HashSet();
			HashSet availablePaths = new HashSet();
			if (Build.VERSION.SDK_INT >= 9) {
				String[] mountPoints = SdcardUtil.getVolumePaths(context);
				if (mountPoints != null && mountPoints.length > 0) {
					for (int i = 0; i < mountPoints.length; i++) {
						String mountPoint = mountPoints[i];
						// mountPointPaths records every path seen, even zero-size ones, while
						// availablePaths gets only paths with a positive total size, after nested
						// paths are reduced.
						if (!mountPointPaths.contains(mountPoint)) {
							mountPointPaths.add(mountPoint);
							StorageSpaceInfo spaceInfo = SdcardUtil.getSpaceInfo(mountPoint);
							Logger.verbose("SdcardUtil found a mount point: " + mountPoint + ", " + spaceInfo);
							if (spaceInfo != null && spaceInfo.totalSize > 0) {
								SdcardUtil.addUniquePath(availablePaths, mountPoint);
							}
						}
					}
				}
			}

			// The environment is read only when StorageManager reported no paths at all, counting
			// zero-size ones.
			if (mountPointPaths.size() <= 0) {
				HashSet envStoragePaths = SdcardUtil.getEnvStoragePaths();
				if (envStoragePaths != null && envStoragePaths.size() > 0) {
					Iterator it = envStoragePaths.iterator();

					while (it.hasNext()) {
						envPath = (String)it.next();
						// prevent duplicate mount point path.. 
						if (!mountPointPaths.contains(envPath)) {
							StorageSpaceInfo spaceInfo = SdcardUtil.getSpaceInfo(envPath);
							Logger.verbose("SdcardUtil found a mount point: " + envPath + ", " + spaceInfo);
							mountPointPaths.add(envPath);
							if ((spaceInfo != null) && spaceInfo.totalSize > 0) {
								SdcardUtil.addUniquePath(availablePaths, envPath);
							}
						}
					}
				}
			}
			
			// The default directory is added only if it was not already seen and it reports a
			// positive size.
			if (!mountPointPaths.contains(defPath) && isSDMounted) {
				StorageSpaceInfo spaceInfo = SdcardUtil.getSpaceInfo(defPath);
				if (spaceInfo != null && spaceInfo.totalSize > 0) {
					mountPointPaths.add(defPath);
					SdcardUtil.addUniquePath(availablePaths, defPath);
				}
			}

			ArrayList uniqueIds = new ArrayList();
			// Add the default SD card first for default path.
			if (isSDMounted && defPath != null && defPath.length() > 0) {
				list.add(new SdcardInfo(defPath, defPathEmulated, defPathInternal));
				uniqueIds.add(NotificationHelper.getUniqueId(defPath));
			}
			
			Iterator pathIterator = availablePaths.iterator();
			// Prevent adding an SD card twice
			while (pathIterator.hasNext()) {
				String uniPath = (String)pathIterator.next();
				Logger.info("final check: " + uniPath);
				// Skips any path that is a substring of the default path, e.g. "/storage/emulated"
				// when the default is "/storage/emulated/0"; the remaining paths come in HashSet
				// order.
				if (defPath.contains(uniPath)) {
					Logger.info(uniPath + " is the default sd card");
				} else if (SdcardUtil.addUniqueId(uniPath, uniqueIds)) {
					list.add(new SdcardInfo(uniPath, false, false));
				}
			}
		} catch (Exception e) {
			// An exception keeps whatever entries were already added, so callers may get a partial
			// list.
			e.printStackTrace();
		}
		return list;
	}
}
