package com.pelsavio.tmmssuite.supporttool.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where collected logs are kept until they are sent. Zips waiting to be sent are named
 * "REASON_TIME.zip" (reason 100 diagnostic log, 101 SIM lock, 102 crash).
 * <p>
 * The enabled flag is the dump mode (FileUtil.setDumpMode is the same flag): while on, a saved
 * log also carries the app's settings, databases and strings. The upload flag lets
 * CrashReportSender.send upload on its own; an explicit send request does not look at it.
 */
public class CrashLogStorage {
	private static final String TAG = ConstantString.getTag(CrashLogStorage.class);
	private static volatile boolean enabled = false;
	private static volatile boolean uploadEnabled = true;

	private Context mContext;

	public CrashLogStorage(Context context) {
		mContext = context;
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setUploadEnabled(boolean enable) {
		uploadEnabled = enable;
	}

	public static boolean isUploadEnabled() {
		return uploadEnabled;
	}

	/**
	 * The app's data folder; crash traces go to its files/crash/ folder.
	 */
	public String getStoragePath() {
		return mContext.getApplicationInfo().dataDir;
	}

	public File getCrashDir() {
		return new File(getStoragePath() + "/files/crash/");
	}

	public File getCollectDir() {
		return new File(mContext.getFilesDir(), "collect");
	}

	public File getDumpDir() {
		return new File(mContext.getFilesDir(), "dump");
	}

	/** Zips waiting to be sent. */
	public File getPendingDir() {
		return new File(mContext.getFilesDir(), "supporttool");
	}

	/** Kept copies on external storage, or null when there is none. */
	public File getExternalDir() {
		File ext = mContext.getExternalFilesDir(null);
		return ext == null ? null : new File(ext, "supporttool");
	}

	public File[] getPendingFiles(int reason) {
		File[] files = getPendingDir().listFiles();
		if (files == null) {
			return new File[0];
		}
		java.util.List<File> ret = new java.util.ArrayList<File>();
		for (File f : files) {
			if (f.getName().endsWith(".zip") && (reason < 0 || f.getName().startsWith(reason + "_"))) {
				ret.add(f);
			}
		}
		return ret.toArray(new File[ret.size()]);
	}

	/**
	 * The user declined to send: the waiting zips of this reason are deleted.
	 */
	public void cancel(int reason) {
		for (File f : getPendingFiles(reason)) {
			Log.d(TAG, "cancel, delete " + f.getName() + ": " + f.delete());
		}
	}

	/**
	 * The user chose not to send now: the waiting zips of this reason leave the send queue and
	 * are kept on external storage, where the user can still hand them to support. Without
	 * external storage they are deleted.
	 */
	public void report(int reason) {
		File dir = getExternalDir();
		for (File f : getPendingFiles(reason)) {
			if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
				try {
					copy(f, new File(dir, f.getName()));
				} catch (IOException e) {
					Log.d(TAG, "report, copy failed: " + e);
				}
			}
			f.delete();
		}
	}

	static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out;
		try {
			out = new FileOutputStream(to);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
