package com.pelsavio.tmmssuite.core.util;

import android.os.Environment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetExternalStoragePath {
    /**
     * Get the storage path of SDCard from the "/etc/vold.fstab".
     * 1.Cat the "/etc/vold.fstab files", then filter dev_mount line;
     * 2.Split filtered dev_mount line and identify the external storage path;
     * 3.Find the syfs path suck as "/devices/sdio_sdcard2/rebind", if have not dex_mount lable;
     * 4.Split the lines, then get the path from "/device/" to "/rebind" .
     */
    //grep dev_mount keyword line from file vold.fstab
    protected static final String MOUNTPOINT_KEYWORD = "dev_mount";
    //command is "cat /etc/vold.fstab"
    public static final String COMMAND_GET_MOUNTPOINT = "cat /etc/vold.fstab";

    public static String getCommand(){
        return COMMAND_GET_MOUNTPOINT;
    }

    /**
     * Identify external storage lable from the line string
     * @param line
     * @return sysfs path of the external storage
     */
    public static String getExternalStorageSysfsPath(String line){
        String mountpoint = null;
        line = line.trim();
        if(line.startsWith(MOUNTPOINT_KEYWORD)){
            String[] lineParts = line.split(" ");
            int length = lineParts.length;
            if(length >= 3){
                if(lineParts[2].equals(Environment.getExternalStorageDirectory().toString())){
                    mountpoint = getSysfsPath(line);
                }
            }
        }
        return mountpoint;
    }
    /**
     * Identify the given mount point from the line string
     * @param line
     * @param mountpoint
     * @return sysfs path of the mount point
     */
    public static String getMountpointSysfsPath(String line, String mountpoint){
        line = line.trim();
        if(line.startsWith(MOUNTPOINT_KEYWORD)){
            String[] lineParts = line.split(" ");
            int length = lineParts.length;
            if(length >= 3){
                if(lineParts[2].equals(mountpoint)){
                    return getSysfsPath(line);
                }
            }
        }
        return null;
    }
    /**
     * Get the syfs path from the line string, suck as "/devices/sdio_sdcard2/rebind"
     * @param line
     * @return the syfs path
     */
    public static String getSysfsPath(String line){
        line = line.trim();
        String pattern = String.format("%s\\s([^\\s]+\\s){3}", MOUNTPOINT_KEYWORD);
        Pattern mountPattern = Pattern.compile(pattern);
        Matcher m = mountPattern.matcher(line);
        if (m.find()) {
            String sysfsPath = m.group(0);
            line = line.replaceFirst(sysfsPath, "");
        } else {
            line = null;
        }
        return line;
    }

    public static String parseVoldConf(String line) {
        String memPath = null;
        line = line.trim();
        if(line.startsWith(MOUNTPOINT_KEYWORD)){
            String[] lineParts = line.split(" ");
            int token_len = lineParts.length;
            if(token_len >=3){
                // according to the "vold.fstab",the seond field is the mount path
                String Path = lineParts[2];
                // keep only mount paths other than the external storage directory
                if(!Path.equals(Environment.getExternalStorageDirectory().toString())) {
                    memPath = Path;
                }
            }
        }
        return memPath;
    }
}
