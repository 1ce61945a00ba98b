package com.pelsavio.tmmssuite.antitheft.wipe;

import android.os.Environment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GetExternalStoragePath{
    
    private final static String MOUNTPOINT_KEYWORD = "dev_mount";
    private static final String COMMAND_GET_MOUNTPOINT = "cat /etc/vold.fstab";
    
    
    /**
     * Parse a vold.fstab line to get the external storage sysfs path.
     * 
     * @param voldLine One line from the vold.fstab.
     * @return the sysfs path if the line's mount point is the external
     *         storage directory, otherwise null.
     */
    static String getExternalStorageSysfsPath(String voldLine){
        
        String result = null;
        String voldLine_trim = voldLine.trim();

        if (!voldLine_trim.startsWith(MOUNTPOINT_KEYWORD)) {
            // It doesn't start with "dev_mount", we can skip this line.
            return result;
        }

        String[] tokens = voldLine_trim.split(" ");
        if (tokens.length >= 3) {
            // Mountpoint in Index 2.            
            if (tokens[2].equals(Environment.getExternalStorageDirectory().toString())) {
                // Match with external storage default mount point. E.g. /storage/sdcard
                result = getSysfsPath(voldLine_trim);
            }
        }
        
        return result;
    }
    
    /**
     * Get the sysfs path from a .fstab file content line.
     * 
     * 
     * @param vold_line The content of a .fstab line.
     * @param mountpoint_keyword The mount point the line has to match.
     * @return Returns the sysfs path or null
     * */
    static String getMountpointSysfsPath(String vold_line, String mountpoint_keyword) {
        
        String vold_line_trim = vold_line.trim();
        
        if (!vold_line_trim.startsWith(MOUNTPOINT_KEYWORD)) {
            // It doesn't start with "dev_mount", we can skip this line.
            return null;
        }
        
        String[] tokens = vold_line_trim.split(" ");
        if (tokens.length >= 3) {
            // Mountpoint in Index 2.            
            if (tokens[2].equals(mountpoint_keyword)) {
                return getSysfsPath(vold_line_trim);
            } 
        }
        
        return null;
    }
    
    /**
     * Ex: dev_mount sdcard /mnt/sdcard 1 /devices/platform/sdhci-pxav3.3/mmc_host/mmc1
     * */
    static String getSysfsPath(String vold_line) {
        
        String vold_line_trim = vold_line.trim();
        
        // Strips "dev_mount" and the three whitespace-ended tokens after it. For the example line,
        // this leaves "/devices/platform/sdhci-pxav3.3/mmc_host/mmc1". It returns null if the line
        // has fewer tokens than that.
        Pattern p = Pattern
                .compile("dev_mount\\s([^\\s]+\\s){3}"); //Replace first 4 tokens with regex
        Matcher m = p.matcher(vold_line_trim);
        
        if (m.find()) {
            return vold_line_trim.replaceFirst(m.group(0), "");
        } else {
            return null;
        }
    }
    
    /**
     * Return the mount point of the given "vold_line".
     * 
     * @param voldLine One line from the vold.fstab.
     * @return "null" if mount point is the external storage default mount point.
     */
    static String parseVoldConf(String voldLine) {
        
        String result = null;
        String vold_line_trim = voldLine.trim();

        if (!vold_line_trim.startsWith(MOUNTPOINT_KEYWORD)) {
            // It doesn't start with "dev_mount", we can skip this line.
            return result;
        }
        
        String[] tokens = vold_line_trim.split(" ");
        if (tokens.length >= 3) {
            // Mountpoint in Index 2.
            if (tokens[2].equals(Environment.getExternalStorageDirectory().toString())) {
                // Match with external storage default mount point. E.g. /storage/sdcard
                result = null;
            } else {
                result = tokens[2]; 
            }
        }
        
        return result;
    }
    
    /**
     * Only returns the command text. Running it and splitting the output into lines is left to the
     * caller.
     */
    static String getCommand(){
        return COMMAND_GET_MOUNTPOINT;
    }
    
}
