/*
 * Copies the modules named in sAuModules from the app's own APK assets into the AU directory. It
 * also manages the property bags that describe a product update: required keys, destination
 * directory, origin version and the chosen target package. Other methods fill a DataMap with
 * proxy, user agent and AU address settings, and clear temporary AU data. deployAuModule should
 * run before work that needs those modules. checkAndPrepareProperties derives a missing
 * Destination and OriginVersion, and findTarget then picks the last matching package in
 * Destination. Shared static state is the module name set and the timestamp used by elapse.
 */
package com.pelsavio.tmmssuite.update;

import android.content.Context;
import android.os.Build;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.core.util.ProxyInformation;
import com.pelsavio.tmmssuite.core.util.StreamUtil;
import com.pelsavio.tmmssuite.core.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class AuManager {

	/**
	 * The defaults "NA" and -1 stand for no host and no port; setupProxy treats them that way when
	 * it sets the flag.
	 */
	public static final DataKey KeyAuProxyHost = new DataKey("KeyAuProxyHost", "NA");
	public static final DataKey KeyAuProxyPort = new DataKey("KeyAuProxyPort", -1);
	public static final DataKey KeyAuProxyUsername = new DataKey("KeyAuProxyUsername", "NA");
	public static final DataKey KeyAuProxyPassword = new DataKey("KyeAuProxyPassword", "NA");
	public static final DataKey KeyAuProxyFlag = new DataKey("KeyAuProxyFlag", 0);
	/**
	 * The default user agent is computed once, when the class is initialized, from the build and
	 * locale at that moment.
	 */
	public static final DataKey KeyUserAgent = new DataKey("KeyUserAgent", AuManager.getUserAgent());

	public static final String Klass = "Klass";
	public static final String Type = "Type";
	public static final String Platform = "Platform";
	public static final String Language = "Language";
	public static final String Destination = "Destination";
	public static final String Relative = "Relative";
	public static final String OriginVersion = "OriginVersion";
	public static final String Version = "Version";
	public static final String OriginBuild = "OriginBuild";
	public static final String TargetVersion = "TargetVersion";
	public static final String NewVersion = "NewVersion";
	public static final String TargetFile = "TargetFile";
	public static final String TargetSize = "TargetSize";
	public static final String Filename = "Filename";

	private static final String sAssetsRoot = "assets";
	private static final String sAssetPath = "PelsaVio";

	// for those files should use from APK(assets path)
    public static HashSet<String> sAuModules = new HashSet<String>(Arrays.asList("aucfg.ini", "AuPatch",
            "librtpatch.so", "libtmactupdate.so","publickey"));

	/**
	 * Read update modules from assets path, and copy them to AU path
	 * @return returns true if copy successfully, otherwise false
	 */
	public static boolean deployAuModule() {
		// Starts the timer that elapse() reports in the log lines below.
		ms = System.currentTimeMillis();
		String auPath = (String) Global.get(UpdateKeys.KeyAuPath);
		File auFile = new File(auPath);
		boolean result = true;
		// A missing AU directory is created. An existing one is left alone when it already holds a
		// file for every module name; only names are checked, never contents.
		if(!auFile.exists()) {
			auFile.mkdirs();
		} else {
			File [] pfile = auFile.listFiles();
			int count = 0;
			if(pfile != null) {
				for(File f : pfile) {
					if(sAuModules.contains(f.getName())) {
						count++;
					}
				}
			}
			// All the patterns have been deployed
			if(count == sAuModules.size()) {
				return result;
			}
		}
		Log.i("After list file, elapse " + elapse() + " ms");
		// If the APK cannot be opened, nothing is copied and the result stays true.
		ZipFile zipfile = StreamUtil.getSelfApk();
		if(zipfile != null) {
			for(String file : sAuModules) {
				InputStream is = null;
				OutputStream os = null;
				File des = null;
				try {
					String path = sAssetsRoot + File.separator + sAssetPath + File.separator + file;
					is = StreamUtil.extractStreamFromZip(zipfile, path);
					if(is != null) {
						des = new File(auFile, file);
						// createNewFile returns false for an existing file, so modules already
						// present are kept and only missing ones are written.
						if(des.createNewFile()) {
							os = new FileOutputStream(des);
							StreamUtil.copyIO(is, os);
						}
					} else {
						// a module missing from the APK stops the deployment
						result = false;
						break;
					}
				} catch (IOException e) {
					Log.e("Deloy pattern file error");
					// An IO error on one module marks failure, but the loop goes on with the rest.
					// A partly written module is removed, so the next run writes it again.
					result = false;
					if(des != null) {
						des.delete();
					}

				} finally {
					if(is != null) {
						try {
							is.close();
						} catch (IOException e) {
							Log.e("Close input file error", e);
							result = false;
						}
					}
					if(os != null) {
						try {
							os.close();
						} catch (IOException e) {
							Log.e("Close output file error", e);
							result = false;
						}
					}
					Log.i("Copy file " + file + " elapses " + elapse() + " ms");
				}
			}
			try {
				zipfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 *  the following functions manage products's property bag
	 */

	public static Properties loadProperties(final String name) {
		// A missing or unreadable file is only printed, so callers get an empty or partly loaded
		// Properties, never null.
		Properties p = new Properties();
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(name));
			p.load(is);
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
					Log.e("Close input file error", e);
					e.printStackTrace();
				}
			}
		}
		return p;
	}

	/**
	 * Overwrites the named file; failures are printed and never reported to the caller.
	 */
	public static void saveProperties(final String name, Properties p) {
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(name));
			p.store(os, null);
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch(IOException e) {
					Log.e("Close output file error", e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a browser-style user agent from the release, the lowercase locale, the model and the
	 * build ID. For example, release 9, locale en_US, model M1 and ID ABC give "Mozilla/5.0
	 * (Linux; U; Android 9; en-us; M1 Build/ABC) AppleWebKit/533.1 ...".
	 */
	public static String getUserAgent() {
		Locale locale = Locale.getDefault();
		StringBuilder buffer = new StringBuilder();
		final String androidVersion = Build.VERSION.RELEASE;
		int len = androidVersion.length();
		if (len > 0) {
			buffer.append(androidVersion);
		} else {
			buffer.append("1.0");
		}
		buffer.append("; ");
		final String language = locale.getLanguage();
		if (language != null) {
			buffer.append(language.toLowerCase(Locale.getDefault()));
			final String country = locale.getCountry();
			if (country != null && country.length() > 0) {
				buffer.append("-");
				buffer.append(country.toLowerCase(Locale.getDefault()));
			}
		} else {
			buffer.append("en");
		}
		// The model is added only on release builds, where CODENAME is "REL".
		if ("REL".equals(Build.VERSION.CODENAME)) {
			final String model = Build.MODEL;
			len = model.length();
			if (len > 0) {
				buffer.append("; ");
				buffer.append(model);
			}
		}
		final String id = Build.ID;
		len = id.length();
		if (len > 0) {
			buffer.append(" Build/");
			buffer.append(id);
		}
		return String.format(
			"Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1" +
			" (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
			buffer);
	}

	/**
	 * set the original version derived from the Version property
	 * @param p the properties object which contain all the product information
	 */
    public static void setupOriginVersion(Properties p) {
		// OriginVersion is stored as the decimal text of the long that UpdateJni derives from
		// Version; without Version nothing is set.
		String ver = p.getProperty(Version);
		if(ver != null) {
			long origin = UpdateJni.getOriginVersion(ver);
			p.setProperty(OriginVersion, "" + origin);
		}
	}

    /**
     * Only Relative can supply a missing Destination. It is resolved under the app directory,
     * created if absent and stored as an absolute path; with neither key, Destination stays unset.
     */
    public static void setupDestination(Properties p) {
		String des = p.getProperty(Destination);
		if(des == null) {
			String relative = p.getProperty(Relative);
			if(relative != null) {
				Context context = (Context) Global.get(AppKeys.KeyAppContext);
				File referenceFile = new File(Utils.getAppDir(context), relative);
				des = referenceFile.getAbsolutePath();
				if(!referenceFile.exists()) {
					referenceFile.mkdirs();
				}
				p.setProperty(Destination, des);
			}
		}
	}

    /**
     * Fails when any of Klass, Type, Platform or Language is missing. Otherwise it fills in
     * Destination and OriginVersion where it can, and succeeds only if both are then present.
     */
    public static boolean checkAndPrepareProperties(Properties p) {
		if(p == null || !p.containsKey(Klass) || !p.containsKey(Type)
		   || !p.containsKey(Platform) || !p.containsKey(Language)) {
			return false;
		}
		if(!p.containsKey(Destination)) {
			setupDestination(p);
		}
		if(!p.containsKey(OriginVersion)) {
			if(p.containsKey(Version)) {
				setupOriginVersion(p);
			}
		}
		return (p.containsKey(Destination) && p.containsKey(OriginVersion));
	}

    public static void setupProxy(DataMap map) {
		map.get(KeyAuProxyFlag);
		map.get(KeyAuProxyHost);
		map.get(KeyAuProxyUsername);
		map.get(KeyAuProxyPassword);
		map.get(KeyAuProxyPort);
		map.get(KeyUserAgent);
		Context context = (Context) Global.get(AppKeys.KeyAppContext);
		String host = ProxyInformation.getAuProxyHost(context);
		int port = ProxyInformation.getAuProxyPort(context);
		// The port is always stored, even -1, but the host only when non-empty; otherwise an
		// earlier host value stays in the map.
		map.set(KeyAuProxyPort, port);

		if (host != null && !host.equals("")) {
			map.set(KeyAuProxyHost, host);
		}

		//Update use proxy flag
		boolean useProxyFlag = false;
		// The flag is 1 only for a real host (not empty and not the "NA" default) together with a
		// port other than -1; for example, a host with port -1 gives 0.
		if ((host != null && !host.equals("") && !host.equals("NA")) && port != -1) {
            useProxyFlag = true;
        }
		map.set(KeyAuProxyFlag, useProxyFlag?1:0);

        //get username and password if authentication is required
		String proxyUsername = ProxyInformation.getAuProxyUsername(context);
		String proxyPassword = ProxyInformation.getAuProxyPassword(context);
		// Credentials are written only when present, so a null keeps whatever the map already
		// held.
		if (proxyUsername != null) {
            map.set(KeyAuProxyUsername, proxyUsername);
		}
		if (proxyPassword != null) {
            map.set(KeyAuProxyPassword, proxyPassword);
		}
	}

    /**
     * Copies the AU address and path from the global settings into the request map.
     */
    public static void setupAu(DataMap map) {
		String address = (String) Global.get(UpdateKeys.KeyAuAddress);
		map.set(UpdateKeys.KeyAuAddress, address);

		String path = (String) Global.get(UpdateKeys.KeyAuPath);
		map.set(UpdateKeys.KeyAuPath, path);
	}

    /**
     * Drops the result of an earlier findTarget and the old TargetVersion, so a stale target is
     * not reused.
     */
    public static void clearPreviousUpdate(Properties p) {
		p.remove(TargetFile);
		p.remove(TargetSize);
		p.remove(TargetVersion);
	}

    /**
     * Moves NewVersion into TargetVersion, so the move happens only once; a later call without a
     * fresh NewVersion keeps the current TargetVersion.
     */
    public static void updateTargetVersion(Properties p) {
		String target = p.getProperty(NewVersion);
		if(target != null) {
			p.setProperty(TargetVersion, target);
			p.remove(NewVersion);
		}
	}


	/**
	 * Filename is a regex found anywhere in the name. The last match in UpdateUtils.versionOrder
	 * wins, so "pkg_10" beats "pkg_9". TargetFile and TargetSize are set only when a match exists.
	 */
	public static File findTarget(Properties p) {
		File target = null;
		String des = p.getProperty(Destination);
		if(des != null) {
			String regex = p.getProperty(Filename);
			if(regex != null) {
				final Pattern pattern = Pattern.compile(regex);
				File destination = new File(des);

				File[] packages = destination.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						Matcher matcher = pattern.matcher(pathname.getName());
						return matcher.find();
					}
				});
				// listFiles returns null when Destination is not a readable directory, and then
				// null is returned with no properties set.
				if(packages != null) {
					if(packages.length > 1) {
						Arrays.sort(packages, UpdateUtils.versionOrder);
					}
					if(packages.length > 0) {
						// get the last one, should be the latest
						target = packages[packages.length - 1];
						p.setProperty(TargetFile, target.getAbsolutePath());
						p.setProperty(TargetSize, ""+target.length());
					}
				}
			}
		}
		return target;
	}

	/**
	 * Empties AU_Temp under the app directory but keeps the folder itself, because deleteFiles
	 * gets next set to false.
	 */
	public static void clearAUTemp() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        String sb = Utils.getAppDir(context) +  "Library/AU_Data" + "/AU_Temp";
        deleteFiles(sb, false);
    }

    /**
     * Deletes the contents of path depth first, and each child call passes true, so nested files
     * and folders go too. next only decides whether path itself is deleted. Errors are logged,
     * never thrown.
     */
    public static void deleteFiles(String path, boolean next) {
        Log.d("Path= " + path + " isDelete= " + next);

		try {
			File file = new File(path);
			if (file.exists()) {
			    File[] files = file.listFiles();
			    if (files != null) {
	                for (File childFile : files) {
	                    deleteFiles(childFile.toString(), true);
	                }
			    }
			    if(next) {
	                try {
	                    boolean flag = file.delete();
	                    Log.d("delete file=" + file + " flag= " + flag);
	                } catch(Exception e) {
	                    Log.e("failed to delete file: " + file + ", skip it");
	                }
			    } else {
			        Log.d("do not delete the root folder");
			    }
			} else {
			    Log.e("Delete folder not exist");
			}
		} catch (Exception e) {
		    Log.e("clear path failed!");
		}
	}

	private static long ms = 0;
	/**
	 * Returns the milliseconds since the last stamp and resets it, so each log line shows the time
	 * of one step only.
	 */
	private static long elapse() {
		long curr = System.currentTimeMillis();
		long diff = curr - ms;
		ms = curr;
		return diff;
	}
}
