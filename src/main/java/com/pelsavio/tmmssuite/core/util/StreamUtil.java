/*
 * Copies streams, opens one entry of a zip archive, and opens the running app's own APK as a
 * ZipFile; the caller closes every stream and archive these return.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StreamUtil {
    /**
     * Size of the buffer each copyIO call allocates, 1 MiB; public, so changing it affects all
     * later copies.
     */
    static public int BufferSize = 1024 * 1024;

    /**
     * Copies until end of stream and flushes the output; neither stream is closed.
     */
    static public void copyIO(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BufferSize];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Returns null when the entry is missing or cannot be opened; the stream stays valid only
     * while zipFile is open.
     */
    public static InputStream extractStreamFromZip(ZipFile zipFile, String listFilePath) {
        ZipEntry entry = zipFile.getEntry(listFilePath);
        InputStream result = null;
        if (entry != null) {
            try {
                result = zipFile.getInputStream(entry);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Opens the APK at the app's sourceDir, taken from the context in Global; null when opening
     * fails.
     */
    public static ZipFile getSelfApk() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return apkFile;
    }
}
