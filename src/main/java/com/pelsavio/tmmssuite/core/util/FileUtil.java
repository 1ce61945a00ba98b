/*
 * Recursively deletes everything under a path, optionally keeping the root folder itself. Children
 * are always deleted by recursive calls with isDelete true, depth first, so each folder is emptied
 * before its own delete is tried.
 */
package com.pelsavio.tmmssuite.core.util;

import com.pelsavio.tmmssuite.core.sys.Log;

import java.io.File;

public class FileUtil {
    public static void deleteFiles(String path, boolean isDelete) {
        Log.d("Path= " + path + " isDelete= " + isDelete);
        try {
            File folder = new File(path);
            if(folder.exists()) {
                File[] files = folder.listFiles();
                if (files != null ) {
                    for (File tFile : files) {
                        // For a regular file, listFiles returns null, so the call goes straight to
                        // its own delete; a failed delete is only logged, and the remaining
                        // entries are still processed.
                        deleteFiles(tFile.toString(), true);
                    }
                }

                if (isDelete) {
                    try {
                        boolean flagDelete = folder.delete();
                        Log.d("delete file=" + folder + " flag= " + flagDelete);
                    } catch (Exception e) {
                        Log.e("failed to delete file: " + folder + ", skip it");
                    }
                } else {
                    Log.d("do not delete the root folder");
                }
            } else
                Log.e("Delete folder not exist");
        }catch (Exception e) {
            Log.e("clear path failed!");
        }
    }
}
