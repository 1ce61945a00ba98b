package com.pelsavio.tmmssuite.util;

import android.os.Environment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses vold.fstab lines of the form: dev_mount label mountpoint partition sysfs-path.
 */
public class GetExternalStoragePath {
	
	public static final String COMMAND_GET_MOUNTPOINT = "cat /etc/vold.fstab";
	protected static final String MOUNTPOINT_KEYWORD = "dev_mount";
	
	public static String getCommand() {
		return COMMAND_GET_MOUNTPOINT;
	}
	
	/**
	 * Parse vold.fstab and gets external SD card mount point
	 */
	public static String parseVoldConf(String line) {

		line = line.trim(); 

		if (line.startsWith(MOUNTPOINT_KEYWORD)) {

			// Example:
			// dev_mount sdcard /mnt/sdcard auto /devices/platform/s3c-sdhci.2/mmc_host/mmc0
			// divided by space, the mount point is p[2]
			String p[] = line.split(" ");
			
			// Fields are split on single spaces, so two spaces in a row create an empty field and
			// shift the mount point out of p[2]. Fewer than three fields means there is no mount
			// point.
			if (p.length < 3) {
				return null;
			}

			final String mountPoint = p[2];

			// excludes primary external storage
			if (!mountPoint.equals(Environment.getExternalStorageDirectory().toString())) {

				// Only a mount point other than the primary external storage is returned. The
				// primary storage and non-dev_mount lines give null.
				return mountPoint;
			}
		}

		return null;
	}

	/**
	 * Recognizes mount point by keyword "dev_mount"
	 * 
	 */
	
	public static String getExternalStorageSysfsPath(String line) {

		// Returns the sysfs path only for the line that mounts the primary external storage, and
		// null otherwise.
		String ret = null;

		line = line.trim();

		if (line.startsWith(MOUNTPOINT_KEYWORD)) {

			// Example:  
			// dev_mount sdcard /mnt/sdcard auto /devices/platform/s3c-sdhci.2/mmc_host/mmc0
			// divided by space, the mount point is p[2]
			
			final String p[] = line.split(" ");
			
			if (p.length >= 3) {
				final String mountPoint = p[2];               // /mnt/sdcard
				if (mountPoint.equals(Environment.getExternalStorageDirectory().toString()) ) { // only the primary external storage
					ret = getSysfsPath(line);
				}
			}

		}

		return ret;
	}

	public static String getMountpointSysfsPath(String line, String mountpoint) {

		// Same as getExternalStorageSysfsPath, but for a mount point given by the caller.
		String ret = null;

		line = line.trim();

		if (line.startsWith(MOUNTPOINT_KEYWORD)) {

			// Example:  
			// dev_mount sdcard /mnt/sdcard auto /devices/platform/s3c-sdhci.2/mmc_host/mmc0
			// divided by space, the mount point is p[2]
			
			final String p[] = line.split(" ");
			
			if (p.length >= 3) {
				final String mp = p[2];                // /mnt/sdcard
				if (mp.equals(mountpoint)) { // only the given mount point
					ret = getSysfsPath(line);
				}
			}
		} 

		return ret;
	}

	public static String getSysfsPath(String line) {
		
		String ret = null;
		
		line = line.trim();
		
		// Matches dev_mount plus three space-terminated fields: label, mount point and partition.
		// The rest of the line is the sysfs path, so the example line yields
		// /devices/platform/s3c-sdhci.2/mmc_host/mmc0. Fewer than four fields gives null.
		final String sysfsRegex = "dev_mount\\s([^\\s]+\\s){3}";
		Pattern p = Pattern.compile(sysfsRegex);
		Matcher matcher = p.matcher(line);
	
		if (matcher.find()) {
			
			// Strips "dev_mount <label> <mount point> <partition> " and keeps the sysfs path
			ret = line.replaceFirst(matcher.group(0), "");
		}
		
		return ret;
	}
}
