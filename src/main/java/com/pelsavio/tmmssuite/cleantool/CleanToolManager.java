/*
 * Manages clean modules stored as m<id>.zip files under the module path, plus per-module dex
 * output, asset and lib directories in app-private storage. CleanTaskRunnable uses the shared
 * instance to list and prune stored modules, build zip paths, and load a module's
 * CleanToolModuleImpl class through a DexClassLoader. deleteModule removes the zip, the dex file
 * and both per-module directories. The app context must be registered in ServiceLocator before
 * this class initializes, because the static context field reads it once at that point.
 */
package com.pelsavio.tmmssuite.cleantool;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class CleanToolManager {
    private static CleanToolManager instance = null;
	private static Context context = (Context) ServiceLocator
			.get(AppKeys.appContext);
	
	private CleanToolManager() {
	}

	/**
	 * Lazily creates the single shared instance; synchronized so concurrent first calls from task
	 * threads get the same object.
	 */
	static synchronized public CleanToolManager getInstance() {
		if (instance == null) {
			instance = new CleanToolManager();
		}
		
		return instance;
	}
	
	private String getDexDirPath() {
		return getDexDir().getAbsolutePath();
	}

	/**
	 * Unlike getAssetRoot and getLibRoot, this looks the context up on every call instead of using
	 * the cached static field.
	 */
	private File getDexDir() {
		return ((Context) ServiceLocator.get(AppKeys.appContext))
				.getDir("CTmodule_dex", Context.MODE_PRIVATE);
	}

	/**
	 * Each module keeps its implementation in its own package. For example, id 3 loads
	 * com.pelsavio.tmmssuite.cleantool.m3.CleanToolModuleImpl.
	 */
	private String getModuleClassName(int modId) {
		return String.format(Locale.US, 
				"com.pelsavio.tmmssuite.cleantool.m%d.CleanToolModuleImpl", modId);
	}
	
	public CleanToolModule loadModule(int modId) {
    	// Uses CleanToolModule's own loader as the parent so the loaded class implements that same
    	// interface type and the cast below succeeds; no native library path is given.
    	ClassLoader loader = new DexClassLoader(
    			new File(getModuleZipPath(modId)).getAbsolutePath(),
    			getDexDirPath(),
    			null,
    			CleanToolModule.class.getClassLoader()
    	);
    	
        CleanToolModule module = null;
        // A missing, non-instantiable or inaccessible class yields null, which the clean task
        // reports as ModuleNotPresent.
        try {
			module = (CleanToolModule) loader.loadClass(getModuleClassName(modId))
					.newInstance();
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
        
        return module;
	}
	
	public Set listModuleIds() {
		Set ids = new HashSet();
		File dir = new File(getBasePath());

		// Each file name contributes its first run of digits, so m12.zip gives 12 and repeated ids
		// collapse in the set; names without digits are skipped.
		Pattern pattern = Pattern.compile("(\\d+)");

		if (dir.exists()) {
			String[] files = dir.list();
			
			if (files != null) {
				for(String file : files) {
					Matcher matcher = pattern.matcher(file);
					if (matcher.find()) {
						ids.add(Integer.parseInt(matcher.group(1)));
					}
				}	
			}
		}
		
		return ids;
	}

	public JSONObject readManifest(int modId) {
		JSONObject json = null;
		ZipFile zipFile = null;

		try {
			zipFile = new ZipFile(getModuleZipPath(modId));
		
			if (zipFile != null) {
				ZipEntry entry = null;
				for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
					entry = entries.nextElement();
					if (entry != null && "manifest.json".equals(entry.getName())) {
						// The \A delimiter makes the Scanner return the whole entry as one token;
						// an empty or missing entry, or an I/O or JSON error, leaves the result
						// null.
						Scanner s = new Scanner(zipFile.getInputStream(entry), 
								"UTF-8").useDelimiter("\\A");

						if (s.hasNext()) {
							String jsonstr = s.next();	
							json = new JSONObject(jsonstr);
							break;
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return json;
	}

	File getAssetRoot() {
		return context.getDir("CTmodule_asset",
				Context.MODE_PRIVATE);
	}

	public void deleteModule(int modId) {
		File file = new File(getModuleZipPath(modId));
		// Each deletion failure is only logged, so the remaining files and directories are still
		// attempted.
		if (file.exists() && file.isFile() && !file.delete()) {
			Logger.warn(String.format(Locale.US, "delete module[%d] fail", modId));
		}

		file = new File(getDexDir(),
				String.format(Locale.US, "m%d.dex", modId));
		if (file.exists() && file.isFile() && !file.delete()) {
			Logger.warn(String.format(Locale.US, "delete module[%d] dex fail", modId));
		}

		// getModuleAssetDir creates the directory when absent, so it exists here unless creation
		// failed and null came back; files are removed first because File.delete fails on a
		// non-empty directory.
		File assetDir = getModuleAssetDir(modId);
		if (assetDir != null && assetDir.exists() && assetDir.isDirectory()) {
			File[] assets = assetDir.listFiles();
    		if (assets != null) {
    			for (File f : assets) {
    				if (f.exists() && f.isFile() && !f.delete()) {
    					Logger.warn(String.format(Locale.US, "delete module asset file: %s fail",
    							f.getName()));
    				}
    			}
    		}
    		
    		if (!assetDir.delete()) {
    			Logger.warn(String.format(Locale.US, "delete module [%d] asset folder [%s] fail",
    					modId, assetDir.getName()));
    		}
		}

		File libDir = getModuleLibDir(modId);
		if (libDir != null && libDir.exists() && libDir.isDirectory()) {
			File[] libs = libDir.listFiles();
    		if (libs != null) {
    			for (File f : libs) {
    				if (f.exists() && f.isFile() && !f.delete()) {
    					Logger.warn(String.format(Locale.US, "delete module lib file: %s fail",
    							f.getName()));
    				}
    			}
    		}

    		if (!libDir.delete()) {
    			Logger.warn(String.format(Locale.US, "delete module [%d] lib folder [%s] fail",
    					modId, libDir.getName()));
    		}
		}
	}
	
	String getBasePath() {
		String path = CleanToolPaths.modulePath;
		// Ensures a trailing separator so getModuleZipPath can append the file name directly; for
		// example, a base of /data/x becomes /data/x/ and module 7 resolves to /data/x/m7.zip.
		if (path != null && !path.endsWith(File.separator)) {
			path = path + File.separator;
		}
	
		return path;
	}
	
	public void deleteOtherModules(int allowed) {
    	Set ids = listModuleIds();

    	if (ids != null) {
    		Iterator iter = ids.iterator();
    		while (iter.hasNext()) {
    			Integer modId = (Integer) iter.next();
    			// Unboxes each id for comparison with the allowed id; every other listed id is
    			// fully deleted.
    			if (modId != allowed) {
    				deleteModule(modId);
    			}
    		}
    	}

	}

	File getLibRoot() {
		return context.getDir("CTmodule_lib",
				Context.MODE_PRIVATE);
	}

	String getModuleZipPath(int modId) {
		return getBasePath()
				+ String.format(Locale.US, "m%d.zip", modId);
	}
	
	File getModuleAssetDir(int modId) {
		File assetDir = new File(getAssetRoot(), String.valueOf(modId));
		if (!assetDir.exists()) {
			if (!assetDir.mkdirs()) {
				assetDir = null;
			}
		}
		return assetDir;
	}

	File getModuleLibDir(int modId) {
		File loadDir = new File(getLibRoot(), String.valueOf(modId));
		if (!loadDir.exists()) {
			if (!loadDir.mkdirs()) {
				loadDir = null;
			}
		}
		return loadDir;
	}
}
