/*
 * Keeps co-branded image files in a "res_files" folder under the app's data directory and turns
 * them into drawables on request. When first created it logs the screen configuration, which also
 * sets isXLarge, and works out the data and APK paths. If the preferences say resources are not
 * installed, it copies the asset images out of the APK. installFromZip replaces them from a
 * downloaded zip and sets the WSE flag. While that flag is set, upgrade leaves the files alone,
 * and reinstall copies the APK images back and clears the flag. logConfiguration must run before
 * any extraction, because isXLarge decides which asset folders are copied.
 */
package com.pelsavio.tmmssuite.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelsavio.tmmssuite.cobranding.CobrandingPrefs;
import com.pelsavio.tmmssuite.util.CaseMode;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CoBrandingManager {

	private static final String tag = LogTag.tagFor(CoBrandingManager.class);;
	/**
	 * The first instance is cached for the life of the process.
	 */
	private static CoBrandingManager instance = null;
	private Context context = null;
	private boolean verbose = false;
	private String homeDir;
	private String apkPath;
	/**
	 * Static, written by logConfiguration and read by extractResources to choose the asset
	 * folders.
	 */
	private static boolean isXLarge = false;

	private CoBrandingManager(Context context) {
		this.context = context;
		// The preferences are initialised before init(), because init() reads the installed flag.
		CobrandingPrefs.init(this.context);
		init();
	}

	/**
	 * Public singleton object access
	 * 
	 * @return the CoBrandingManager instance
	 */
	public static CoBrandingManager getInstance(Context _ctx) {
		// Only the context passed on the first call is kept; contexts passed later are ignored.
		if (instance == null) {
			instance = new CoBrandingManager(_ctx);
		}
		return instance;
	}

	/**
	 * Returns an absolute path to an existing file, or null. It tries the locale-specific name
	 * first, then the plain name, and extracts the APK images again if the plain file is missing.
	 */
	private String resolveFile(String resName) {
		String result = null;
		String retPath = null;
		String locale = LocaleMapper.formatLocale(
				this.context.getResources().getConfiguration().locale
						.toString(), "_", CaseMode.LOWER_UPPER);

		if (!"default".equalsIgnoreCase(locale)) {
			// resName must end in ".png" or ".9.png", so the locale goes in front of the full
			// suffix. If the formatted locale is "fr_FR", "bg.9.png" becomes "bg_fr_FR.9.png" and
			// "logo.png" becomes "logo_fr_FR.png".
			int suffixIdx = (resName.endsWith(".9.png")) ? resName
					.lastIndexOf(".9.png") : resName.lastIndexOf(".png");
			String suffix = (resName.endsWith(".9.png")) ? ".9.png" : ".png";
			result = resName.substring(0, suffixIdx) + "_" + locale + suffix;
		} else {
			result = resName;
		}

		// 1st try, find file in global path
		retPath = this.homeDir + "res_files" + File.separator + result;
		File file = null;

		file = new File(retPath);
		if (file.exists()) {
			result = retPath;
		} else {
			// 2nd try, find file in default path
			retPath = this.homeDir + "res_files" + File.separator + resName;
			file = new File(retPath);

			// If the plain file is missing, the APK images are extracted again. The same File is
			// then checked a second time below to see whether that worked.
			if (!file.exists()) {
				Log.e(tag,
						"default cobranding file not exist, reinstall to data/data folder");

				installDefaults();
			}

			if (!file.exists()) {
				result = null;
				Log.e(tag, "reinstall default cobranding file failed");
			} else {
				result = retPath;
			}
		}

		if (result != null) {
			Log.i(tag, "resource file path: " + result);
		} else {
			Log.e(tag, "Cann't find the file!");
		}

		return result;
	}

	private void initPaths(Context ctx) {
		this.homeDir = computeDataDir(ctx);
		this.apkPath = computeApkPath(ctx);
	}

	/**
	 * Prefers the package's dataDir. If the lookup fails, it uses the parent of getFilesDir(). A
	 * trailing separator is added so that callers can simply append "res_files".
	 */
	private String computeDataDir(Context ctx) {
		String applicationHome;

		try {
			PackageManager pkgMgr = ctx.getPackageManager();
			PackageInfo pkgInfo = pkgMgr.getPackageInfo(ctx.getPackageName(),
					0);
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			applicationHome = appInfo.dataDir;
		} catch (Exception e) {
			applicationHome = ctx.getFilesDir().getParent();
		}

		return (applicationHome.endsWith(File.separator)) ? applicationHome
				: applicationHome + File.separator;
	}

	private String computeApkPath(Context ctx) {
		String apkPath = ctx.getPackageCodePath();
		apkPath = (apkPath.endsWith(File.separator)) ? apkPath : apkPath
				+ File.separator;
		return apkPath;
	}

	/**
	 * Apart from logging, this sets isXLarge from the screen-size bits of the current
	 * configuration. Locale details are logged only when verbose is on.
	 */
	private void logConfiguration(Context context) {
		Locale loc = Locale.getDefault();

		if (verbose) {
			Log.i(tag, loc.getDisplayCountry());
			Log.i(tag, loc.getCountry());
			Log.i(tag, loc.getDisplayLanguage());
			Log.i(tag, loc.getLanguage());
		}

		Resources resources = context.getApplicationContext().getResources();
		Configuration conf = resources.getConfiguration();
		Locale keepLoc = conf.locale;

		if (verbose) {
			Log.i(tag, keepLoc.getDisplayCountry());
			Log.i(tag, keepLoc.getCountry());
			Log.i(tag, keepLoc.getDisplayLanguage());
			Log.i(tag, keepLoc.getLanguage());
		}

		switch (conf.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			Log.i(tag, "Orientation landscape");
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			Log.i(tag, "Orientation portrait");
			break;
		case Configuration.ORIENTATION_UNDEFINED:
			Log.i(tag, "Orientation undefined");
			break;
		default:
			Log.i(tag, "Orientation undefined");
			break;
		}

		// Masking keeps only the size bits of screenLayout, so the other layout flags do not
		// affect the comparison.
		int screenSize = conf.screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			Log.i(tag, "Screen size small");
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			Log.i(tag, "Screen size normal");
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			Log.i(tag, "Screen size large");
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			Log.i(tag, "Screen size xlarge");
			break;
		default:
			Log.i(tag, "Screen size undefined");
			break;
		}

		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			isXLarge = true;
		} else {
			isXLarge = false;
		}

		// Densities that match no case are logged as mdpi.
		int i = resources.getDisplayMetrics().densityDpi;

		switch (i) {
		case DisplayMetrics.DENSITY_HIGH:
			Log.i(tag, "Density: hdpi");
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			Log.i(tag, "Density: mdpi");
			break;
		case DisplayMetrics.DENSITY_LOW:
			Log.i(tag, "Density: ldpi");
			break;
		case DisplayMetrics.DENSITY_TV:
			Log.i(tag, "Density: tv");
			break;
		case 320:
			Log.i(tag, "Density: xhdpi");
			break;
		case 480:
			Log.i(tag, "Density: xxhdpi");
			break;
		default:
			Log.i(tag, "Density: mdpi");
			break;
		}
	}

	/**
	 * The paths must be set before installDefaults, which builds every file path from homeDir.
	 */
	private void init() {
		logConfiguration(this.context);
		initPaths(this.context);
		// reinstall resources when resource installed flag is false
		if (!CobrandingPrefs.isResourceInstalled()) {
			cleanup();
			installDefaults();
			CobrandingPrefs.setResourceInstalled(true);
		}
	}

	private void cleanup() {
	}

	/**
	 * The IOException is printed and not passed on, so callers cannot tell whether the copy
	 * succeeded.
	 */
	private void installDefaults() {
		ensureDirs();

		try {
			extractResources();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A "res_files" folder is created only if homeDir already exists. A failed mkdir is logged and
	 * nothing more.
	 */
	private void ensureDirs() {
		File dir = new File(this.homeDir);

		if (!dir.exists()) {
			Log.e(tag, "Application home does not exist!");
		} else {
			String[] subDirs = new String[] { "res_files" };

			for (String name : subDirs) {
				dir = new File(this.homeDir + name);

				if (!dir.exists()) {
					if (!dir.mkdir()) {
						Log.e(tag, "Couldn't create " + this.homeDir + name
								+ " directory!");
					}
				} else {
					Log.d(tag, "Directory '" + dir.getAbsolutePath()
							+ "' already exists!");
				}
			}
		}
	}

	/**
	 * Copies every file entry under the chosen asset prefixes into res_files and drops the prefix,
	 * so the files end up in one flat folder. On xlarge screens both the hdpi and the xhdpi
	 * folders are copied. When two entries have the same file name, the one that comes later in
	 * the APK overwrites the earlier one.
	 */
	private void extractResources() throws IOException {
		ZipEntry entry = null;
		ZipFile zip = null;
		FileOutputStream fileout = null;

		try {
			byte[] buffer = new byte[8192];

			zip = new ZipFile(this.apkPath);
			Enumeration<? extends ZipEntry> resFiles = zip.entries();

			String[] ASSETS_HDPI = new String[] { "assets/resources/hdpi/" };

			String[] ASSETS_X = new String[] { "assets/resources/hdpi/",
					"assets/resources/xhdpi/" };

			String[] ASSETS = ASSETS_HDPI;
			if (isXLarge) {
				ASSETS = ASSETS_X;
			}

			while (resFiles.hasMoreElements()) {
				entry = resFiles.nextElement();
				String zipName = entry.getName();

				for (String PREFIX : ASSETS) {

					// Names ending in a separator are directory entries and are skipped.
					if ((zipName != null) && zipName.startsWith(PREFIX)
							&& !zipName.endsWith(File.separator)) {
						String prefixString = PREFIX;
						int prefixLen = prefixString.length();
						String fileName = zipName.substring(prefixLen);

						File targetFile = new File(this.homeDir
								+ "res_files" + File.separator);

						if (!targetFile.exists()) {
							targetFile.mkdirs();
						}
						targetFile = new File(this.homeDir
								+ "res_files" + File.separator + fileName);

						targetFile.createNewFile();

						InputStream is = zip.getInputStream(entry);
						fileout = new FileOutputStream(targetFile);

						int read = 0;
						while ((read = is.read(buffer)) > 0) {
							fileout.write(buffer, 0, read);
						}

						is.close();
						fileout.close();

						Log.i(tag,
								targetFile.getAbsolutePath() + "  installed");
					}

				}
			}
			zip.close();
		} catch (Exception e) {

			try {
				if (fileout != null) {
					fileout.close();
				}
				if (zip != null) {
					zip.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			if (zip != null) {
				zip.close();
			}
		}

		Log.d(tag, "install finish");
	}

	/**
	 * Returns null for a null or empty name, for a file that cannot be resolved, or when decoding
	 * throws.
	 */
	public Drawable getDrawable(String resName) {
		Drawable result = null;

		if ((null == resName) || "".equalsIgnoreCase(resName)) {
			return result;
		}

		try {
			String resPath = resolveFile(resName);

			if (null != resPath) {
				result = DrawableLoader.loadDrawable(this.context, resPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Files installed from WSE are kept as they are. Otherwise the files directly inside res_files
	 * are deleted, then the folder itself, and the APK images are copied again.
	 */
	public void upgrade() {
		if(CobrandingPrefs.isResourceInstalledFromWse()){
			Log.d(tag, "CoBranding from WSE, do not local update.");
		}else{
			Log.d(tag, "Upgrading ...");
			File targetFolder = new File(this.homeDir + "res_files");
	
			if (targetFolder.exists()) {
				File[] files = targetFolder.listFiles();
	
				if (null != files) {
					for (File f : files) {
						boolean ret = f.delete();
						Log.e(tag, "Delete " + f.getAbsolutePath() + " return : " + ret);
					}
				}
	
				boolean ret = targetFolder.delete();
				Log.d(tag, "Delete " + targetFolder.getAbsolutePath() + " return : " + ret);
			}
			cleanup();
			installDefaults();
			CobrandingPrefs.setResourceInstalled(true);
		}
	}
	
	/**
	 * readEntries must run before extractTo, because extraction looks up each file's size among
	 * the entries read in the first pass. The downloaded zip is deleted, and the WSE flag is set,
	 * only if both passes finish without an IOException.
	 */
	public void installFromZip(String zipPath, String device){
		Log.i(tag, "downloaded zip file path: " + zipPath);
		Log.i(tag, "device type: " + device);
		StreamSource src = new LocalZipSource(this, zipPath);			
		ZipExtractor ext = new ZipExtractor(src);
		try {
			ext.readEntries();
			ext.extractTo(new File(this.homeDir + "res_files"), device);
			
			@SuppressWarnings("unused")
			boolean result = new File(zipPath).delete();
			
			//install successfully
			CobrandingPrefs.setResourceInstalledFromWse(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the APK images over the current files without deleting anything first. It then clears
	 * the WSE flag, so a later upgrade will refresh the files locally again.
	 */
	public void reinstall() {
		ensureDirs();

		try {
			extractResources();
			// set local update again
			CobrandingPrefs.setResourceInstalledFromWse(false);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public boolean isTablet(){
		// Reads the configuration at call time. isXLarge, by contrast, was fixed when the instance
		// was created.
		return (Configuration.SCREENLAYOUT_SIZE_XLARGE == (context.getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));
	}
	
	/**
	 * get resource folder for screen size phone or tablet
	 * @return phone/ or tablet/
	 */
	public String getResourceFolder(){
		return (Configuration.SCREENLAYOUT_SIZE_XLARGE == (context.getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK))?"tablet/":"phone/";
	}
	
	/**
	 * @return if resource installed from WSE
	 */
	public boolean isFromWse(){
		return CobrandingPrefs.isResourceInstalledFromWse();
	}
}
