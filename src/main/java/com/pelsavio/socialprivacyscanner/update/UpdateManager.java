package com.pelsavio.socialprivacyscanner.update;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The scan script (pattern) of the privacy scanner. installFiles copies the script shipped in the
 * assets into the app's files directory, where readJsLib reads it.
 */
public class UpdateManager {
    public static final String JS_LIB_FILE = "fpsa_jslib.js";

    private static UpdateManager sInstance;
    private final Context mContext;

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Copies the shipped script unless one is installed already. Throws IOException when the
     * assets hold no script or the copy fails.
     */
    public static void installFiles(Context context) throws IOException {
        File target = new File(context.getFilesDir(), JS_LIB_FILE);
        if (target.exists()) {
            return;
        }
        InputStream in = context.getAssets().open(JS_LIB_FILE);
        File temp = new File(context.getFilesDir(), JS_LIB_FILE + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Could not install " + JS_LIB_FILE);
        }
    }

    /**
     * The installed script, or "" when none is installed or it cannot be read.
     */
    public static String readJsLib(Context context) {
        if (context == null) {
            return "";
        }
        File file = new File(context.getFilesDir(), JS_LIB_FILE);
        if (!file.exists()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
