package com.pelsavio.tmmssuite.supporttool.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of the support tool: collected log text, the dump of settings, databases, strings and
 * system state, crash traces, and the zips made of them that wait in CrashLogStorage to be sent.
 */
public class FileUtil {
	private static final String TAG = ConstantString.getTag(FileUtil.class);
	private Context mContext;
	private CrashLogStorage mStorage;
	private boolean copyToSD = false;

	public FileUtil(Context context) {
		mContext = context;
		mStorage = new CrashLogStorage(context);
	}

	/**
	 * The same flag as CrashLogStorage.setEnabled: while on, a zip also takes the dump folder.
	 */
	public static void setDumpMode(boolean dumpMode) {
		CrashLogStorage.setEnabled(dumpMode);
	}

	/** While on, a saved log text is also copied to external storage. */
	public void setCopyToSDStatus(boolean status) {
		copyToSD = status;
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	}

	private static boolean ensureDir(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	private boolean writeLines(File file, List list) {
		if (!ensureDir(file.getParentFile())) {
			return false;
		}
		Writer w = null;
		try {
			w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (Object line : list) {
				w.write(String.valueOf(line));
			}
			w.flush();
			return true;
		} catch (IOException e) {
			Log.d(TAG, "write " + file + " failed: " + e);
			return false;
		} finally {
			if (w != null) {
				try {
					w.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes the collected lines (each already ends with CR LF) to a new log file.
	 */
	public boolean save(List list) {
		File file = new File(mStorage.getCollectDir(), "log_" + now() + ".txt");
		boolean ok = writeLines(file, list);
		if (ok && copyToSD) {
			File dir = mStorage.getExternalDir();
			if (dir != null && ensureDir(dir)) {
				try {
					CrashLogStorage.copy(file, new File(dir, file.getName()));
				} catch (IOException e) {
					Log.d(TAG, "copy to external storage failed: " + e);
				}
			}
		}
		return ok;
	}

	public boolean saveAllStringValue(List list) {
		return writeLines(new File(mStorage.getDumpDir(), "strings.txt"), list);
	}

	public boolean saveSysInfo(List list) {
		return writeLines(new File(mStorage.getDumpDir(), "sysinfo.txt"), list);
	}

	/**
	 * Copies the app's settings files and databases into the dump folder.
	 */
	public void getAllSourceFile() {
		File dataDir = new File(mStorage.getStoragePath());
		String[] folders = { "shared_prefs", "databases" };
		for (String folder : folders) {
			File[] files = new File(dataDir, folder).listFiles();
			if (files == null) {
				continue;
			}
			File to = new File(mStorage.getDumpDir(), folder);
			if (!ensureDir(to)) {
				continue;
			}
			for (File f : files) {
				if (f.isFile()) {
					try {
						CrashLogStorage.copy(f, new File(to, f.getName()));
					} catch (IOException e) {
						Log.d(TAG, "dump " + f.getName() + " failed: " + e);
					}
				}
			}
		}
	}

	private static void addFiles(ZipOutputStream zos, File dir, String prefix, List<File> done) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		byte[] buf = new byte[4096];
		for (File f : files) {
			if (f.isDirectory()) {
				addFiles(zos, f, prefix + f.getName() + "/", done);
				continue;
			}
			zos.putNextEntry(new ZipEntry(prefix + f.getName()));
			InputStream in = new FileInputStream(f);
			try {
				int n;
				while ((n = in.read(buf)) != -1) {
					zos.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			zos.closeEntry();
			done.add(f);
		}
	}

	/**
	 * Packs the collected logs and crash traces (and, in dump mode, the dump folder) into
	 * "REASON_TIME.zip" in the pending folder and deletes what was packed. Returns the zip, or
	 * null when there was nothing to pack or packing failed.
	 */
	public File compress(int reason) {
		File pending = mStorage.getPendingDir();
		if (!ensureDir(pending)) {
			return null;
		}
		File zip = new File(pending, reason + "_" + now() + ".zip");
		List<File> done = new java.util.ArrayList<File>();
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zip));
			addFiles(zos, mStorage.getCollectDir(), "collect/", done);
			addFiles(zos, mStorage.getCrashDir(), "crash/", done);
			if (CrashLogStorage.isEnabled()) {
				addFiles(zos, mStorage.getDumpDir(), "dump/", done);
			}
			if (done.isEmpty()) {
				// ZipOutputStream refuses to close without entries
				zos.putNextEntry(new ZipEntry("empty"));
				zos.closeEntry();
			}
			zos.close();
			zos = null;
		} catch (IOException e) {
			Log.d(TAG, "compress failed: " + e);
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e1) {
				}
			}
			zip.delete();
			return null;
		}
		if (done.isEmpty()) {
			zip.delete();
			return null;
		}
		for (File f : done) {
			f.delete();
		}
		Log.d(TAG, "compressed " + done.size() + " files into " + zip.getName());
		return zip;
	}

	/** All zips waiting to be sent, oldest first. */
	public File[] getZipFileList() {
		File[] files = mStorage.getPendingFiles(-1);
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		return files;
	}

	/**
	 * Keeps at most amount waiting zips, deleting the oldest. Returns true when there were more.
	 */
	public boolean checkLimit(int amount) {
		File[] files = getZipFileList();
		if (files.length <= amount) {
			return false;
		}
		for (int i = 0; i < files.length - amount; i++) {
			files[i].delete();
		}
		return true;
	}
}
