/*
 * Helpers around the update client. fillNetworkInfo and copyPathSettings fill a request DataMap
 * with proxy, user-agent, server and path settings before UpdateJni makes a call.
 * prepareUpdateProperties, ensureDestination and fillOriginVersion complete a Properties request
 * with a destination folder and an origin version. findLatestFile then picks the newest matching
 * file in that folder, and applyTargetVersion moves NewVersion to TargetVersion. deployPatchFiles
 * copies the patch files out of the app's own APK into the update path, and skips the copy when
 * preferences show a complete earlier deployment; it shares lastTimestamp with elapsedSinceLast
 * for its timing logs.
 */
package com.pelsavio.tmmssuite.update;

import android.content.Context;
import android.os.Build;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.StreamUtil;
import com.pelsavio.tmmssuite.core.util.ProxyInformation;
import com.pelsavio.tmmssuite.core.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class UpdateUtils {

  /**
   * Proxy defaults: "NA" for text and -1 for the port mean no value; fillNetworkInfo overwrites
   * the port and the flag on every call.
   */
  public static final ConfigKey proxyHostKey = new ConfigKey("KeyAuProxyHost", "NA");
  public static final ConfigKey proxyPortKey = new ConfigKey("KeyAuProxyPort", Integer.valueOf(-1));
  public static final ConfigKey proxyUsernameKey = new ConfigKey("KeyAuProxyUsername", "NA");
  public static final ConfigKey proxyPasswordKey = new ConfigKey("KyeAuProxyPassword", "NA");
  public static final ConfigKey proxyFlagKey = new ConfigKey("KeyAuProxyFlag", Integer.valueOf(0));
  /**
   * Its default user agent is built once, when the class is initialized, so later changes to the
   * default locale do not alter it.
   */
  public static final ConfigKey userAgentKey = new ConfigKey("KeyUserAgent", buildUserAgent());

  /**
   * The five file names deployPatchFiles copies and counts; a skip needs every one of them present
   * in the update path.
   */
  public static HashSet patchFileNames = new HashSet(Arrays.asList(
          new String[] {"aucfg.ini", "AuPatch", "librtpatch.so",  "libtmactupdate.so", "publickey"}));
  private static long lastTimestamp = 0;

  /**
   * Returns whatever was loaded: a missing or unreadable file gives an empty or partial
   * Properties, with the error printed instead of thrown.
   */
  public static Properties loadProperties(String path) {
    Properties props = new Properties();
    InputStream input = null;

    try {
      input = new BufferedInputStream(new FileInputStream(path));
      props.load(input);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }finally {
      if (null != input) {
        try {
          input.close();
        } catch (IOException e) {
          Logger.error("Close input file error",e);
          e.printStackTrace();
        }
      }
    }

    return props;
  }

  public static void fillNetworkInfo(DataMap config) {
    config.get(proxyFlagKey);
    config.get(proxyHostKey);
    config.get(proxyUsernameKey);
    config.get(proxyPasswordKey);
    config.get(proxyPortKey);
    config.get(userAgentKey);

    Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
    String apnHost = ProxyInformation.getAuProxyHost(context);
    int apnPort = ProxyInformation.getAuProxyPort(context);
    // The port is always overwritten with the APN value, while the host and credentials are only
    // replaced when present, so earlier values in config survive.
    config.set(proxyPortKey, Integer.valueOf(apnPort));

    if ((apnHost != null) && (!apnHost.equals(""))) {
      config.set(proxyHostKey, apnHost);
    }

    // No proxy when the host is null, empty or "NA", or the port is -1 or 0; for example a real
    // host name on port 8080 gives flag false, so the proxy flag becomes 1.
    boolean flag = (apnHost == null) || (apnHost.length() == 0) || (apnHost.equalsIgnoreCase("NA")) || ((apnPort == -1) || (apnPort == 0));

    config.set(proxyFlagKey, Integer.valueOf(flag ? 0 : 1));

    String apnUsername = ProxyInformation.getAuProxyUsername(context);
    String apnPassword = ProxyInformation.getAuProxyPassword(context);

    if (apnUsername != null) {
      config.set(proxyUsernameKey, apnUsername);
    }
    if (apnPassword != null)
      config.set(proxyPasswordKey, apnPassword);
  }

  /**
   * Overwrites the file; with a null comment only the date line that Properties.store always
   * writes goes above the entries. Errors are printed, not thrown.
   */
  public static void storeProperties(String file, Properties properties) {
    OutputStream output = null;

    try {
      output = new BufferedOutputStream(new FileOutputStream(file));
      properties.store(output, null);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (null != output) {
        try {
          output.close();
        } catch (IOException e) {
          Logger.error("Close output file error",e);
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Depth first: every child is cleared and deleted, plain files included since their listFiles is
   * null, while isDelete only decides whether path itself is removed. Failures are logged and
   * skipped.
   */
  public static void clearDirectory(String path, boolean isDelete) {
    Logger.info("Path= " + path + " isDelete= " + isDelete);
    try {
      File dir = new File(path);
      if (dir.exists()) {
        File[] files = dir.listFiles();
        if (files != null) {
          for (int i = 0; i < files.length; i++) {
            clearDirectory(files[i].toString(), true);
          }
        }
        if (isDelete) {
          try {
            boolean flag = dir.delete();
            Logger.info("delete file=" + dir + " flag= " + flag);
          } catch (Exception ex) {
            Logger.warn("failed to delete file: " + dir + ", skip it");
          }
        } else
          Logger.info("do not delete the root folder");
      }
      else
        Logger.warn("Delete folder not exist");
    }
    catch (Exception e) {
      Logger.warn("clear path failed!");
    }
  }

  public static boolean deployPatchFiles() {
    boolean result = true;
    ZipFile file = null;

    // Starts the clock that elapsedSinceLast reads for the timing logs below.
    lastTimestamp = System.currentTimeMillis();
    String auPath = (String) ServiceLocator.get(UpdateConfig.updatePathKey);

    File dir = new File(auPath);

    if (!dir.exists()) {
      dir.mkdirs();
    } else {
      UpdatePreferences prefs = UpdatePreferences.getInstance();
      int auModuleVersion = ((Integer)prefs.get(UpdatePreferences.auModuleVersionKey)).intValue();
      // A skip is only considered when the stored module version is at least 2851028 and, on API
      // 20 and up, the pie AuPatch was recorded as copied.
      if (auModuleVersion >= 2851028 && (Build.VERSION.SDK_INT < 20
              || ((Boolean)prefs.get(UpdatePreferences.deployPieAuPatchKey)).booleanValue())) {
        // check whether the patches are already deployed
        int found = 0;
        File[] files = dir.listFiles();
        if (null != files) {
          for (File author : files) {
            if (patchFileNames.contains(author.getName())) {
              found++;
            }
          }
        }

        // All five names must be present; a partial set falls through to a full re-copy.
        if (found == patchFileNames.size()) {
          // it means patches are ready
          return true;
        }
      }
    }
    Logger.debug("After list file, elapse " + elapsedSinceLast() + " ms");
    file = StreamUtil.getSelfApk();
    if (file != null) {
      // Each copy opens a new stream pair that is closed in finally; an IOException marks failure
      // but moves on to the next file, unlike a missing asset.
      for (Object obj : patchFileNames) {
        String fileName = (String)obj;
        InputStream in = null;
        OutputStream out = null;
        try {
          // On API 20 and up, AuPatch comes from the pie/ subfolder, and once it is copied the
          // preference is set so later skip checks accept this deployment.
          if (fileName.equals("AuPatch") && Build.VERSION.SDK_INT >= 20) {
            in = StreamUtil.extractStreamFromZip(file, "assets" + File.separator + "PelsaVio" + File.separator + "pie/" + fileName);
          } else {
            in = StreamUtil.extractStreamFromZip(file, "assets" + File.separator + "PelsaVio" + File.separator + fileName);
          }
          if (in != null) {
            File target = new File(dir, fileName);
            out = new FileOutputStream(target);
            StreamUtil.copyIO(in, out);
            if (fileName.equals("AuPatch") && Build.VERSION.SDK_INT >= 20) {
              UpdatePreferences.getInstance().set(UpdatePreferences.deployPieAuPatchKey, Boolean.valueOf(true));
            }
          }
          else {
            // a missing asset stops the deployment
            result = false;
            break;
          }
        } catch (IOException e) {
          Logger.warn("Deloy pattern file error");
          result = false;
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (IOException e) {
              Logger.error("Close input file error", e);
              result = false;
            }
          }
          if (out != null) {
            try {
              out.close();
            } catch (IOException e) {
              Logger.error("Close output file error", e);
              result = false;
            }
          }
          Logger.debug("Copy file " + fileName + " elapses " + elapsedSinceLast() + " ms");
        }
      }
      try {
        file.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Stored only on success; the skip check also needs every file to be present.
    if (result) {
      UpdatePreferences.getInstance().set(UpdatePreferences.auModuleVersionKey, Integer.valueOf(2851028));
    }
    return result;
  }

  /**
   * Needs Klass, Type, Platform and Language, then fills Destination from Relative and
   * OriginVersion from Version when they are missing. For example Relative "pattern" with a
   * Version set gives a Destination under the app directory and an OriginVersion, so the result is
   * true; with neither Relative nor Destination it returns false.
   */
  public static boolean prepareUpdateProperties(Properties properties) {
    if (properties == null)
    {
      return false;
    }

    if (!(properties.containsKey("Klass") &&
            properties.containsKey("Type") &&
            properties.containsKey("Platform") &&
            properties.containsKey("Language")))
    {
      return false;
    }

    if (!properties.containsKey("Destination")) {
      ensureDestination(properties);
    }

    if (!properties.containsKey("OriginVersion") && properties.containsKey("Version")) {
      fillOriginVersion(properties);
    }

    return properties.containsKey("Destination") && properties.containsKey("OriginVersion");
  }

  /**
   * Orders file names as versions: runs of digits compare by their value, so "p_100" comes after
   * "p_99"; the other parts compare as text.
   */
  static final Comparator<File> versionOrder = new Comparator<File>() {
    @Override
    public int compare(File a, File b) {
      // The lookarounds split only where a digit meets a non-digit, so "p_1a" becomes "p_", "1",
      // "a".
      String[] x = a.getName().split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
      String[] y = b.getName().split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
      for (int i = 0; i < x.length && i < y.length; i++) {
        // BigInteger compares digit runs of any length without overflow; a digit run against text
        // compares as text, so "10" sorts before "a".
        int c = x[i].matches("\\d+") && y[i].matches("\\d+")
            ? new BigInteger(x[i]).compareTo(new BigInteger(y[i])) : x[i].compareTo(y[i]);
        if (c != 0) {
          return c;
        }
      }
      // When all shared parts are equal, the name with fewer parts sorts first, so "p_1" comes
      // before "p_1a".
      return x.length - y.length;
    }
  };

  /**
   * Filename is a regex matched anywhere in the name. Files sort by versionOrder and the last one
   * wins, so "p_100" beats "p_99". Sets TargetFile and TargetSize; returns null when nothing
   * matches.
   */
  public static File findLatestFile(Properties properties) {
    File file = null;
    String path = properties.getProperty("Destination");

    if (path != null) {
      String filename = properties.getProperty("Filename");
      if (filename != null) {
        // Pattern.compile throws PatternSyntaxException for an invalid Filename, and it is not
        // caught here.
        Pattern nameFilter = Pattern.compile(filename);
        File target = new File(path);
        // listFiles gives null when Destination is not a readable directory, which leaves file
        // null.
        File[] files = target.listFiles(new PatternFileFilter(nameFilter));
        if (files != null) {
          if (files.length > 1)
          {
            Arrays.sort(files, versionOrder);
          }

          if (files.length > 0) {
            file = files[(files.length - 1)];
            properties.setProperty("TargetFile", file.getAbsolutePath());
            properties.setProperty("TargetSize", file.length() + "");
          }

        }

      }

    }

    return file;
  }

  public static void clearTempDirectory() {
    Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
    // isDelete false empties AU_Temp but keeps the folder itself.
    clearDirectory(Utils.getAppDir(context) + "Library/AU_Data/AU_Temp", false);
  }

  /**
   * Copies the server address and update path from ServiceLocator into the request under the same
   * keys, so each call sees the current configuration.
   */
  public static void copyPathSettings(DataMap request) {
    String address = (String)ServiceLocator.get(UpdateConfig.updateAddressKey);
    request.set(UpdateConfig.updateAddressKey, address);

    String path = (String)ServiceLocator.get(UpdateConfig.updatePathKey);
    request.set(UpdateConfig.updatePathKey, path);
  }

  public static String buildUserAgent() {
    // it looks like
    // Mozilla/5.0 (Linux; U; Android 2.3.3; en-us; HTC_DesireS_S510e Build/GRI40)
    // AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1

    StringBuilder sb = new StringBuilder();

    Locale locale = Locale.getDefault();
    // Builds the part inside "Android %s": the release, a locale such as en-us, the model on
    // release builds only, and the build ID. For example release "9", locale en_US, codename REL,
    // model "ModelX" and ID "ABC1" give "9; en-us; ModelX Build/ABC1".
    if (Build.VERSION.RELEASE.length() > 0) {
      sb.append(Build.VERSION.RELEASE);
    } else {
      sb.append("1.0");
    }

    sb.append("; ");
    String language = locale.getLanguage();
    if (language != null) {
      sb.append(language.toLowerCase(Locale.getDefault()));
      String state = locale.getCountry();
      if (state != null && state.length() > 0) {
        sb.append("-");
        sb.append(state.toLowerCase(Locale.getDefault()));
      }
    } else {
      sb.append("en");
    }

    if (("REL".equals(Build.VERSION.CODENAME)) &&
            (Build.MODEL.length() > 0)) {
      sb.append("; ");
      sb.append(Build.MODEL);
    }
    String androidID = Build.ID;

    if (androidID.length() > 0) {
      sb.append(" Build/");
      sb.append(androidID);
    }

    return String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1", new Object[] { sb });
  }

  /**
   * Does nothing if Destination is already set or Relative is absent; otherwise it resolves
   * Relative under the app directory, creates that folder if missing, and stores its absolute
   * path.
   */
  public static void ensureDestination(Properties properties) {
    String destination = properties.getProperty("Destination");
    if (destination == null) {
      String relative = properties.getProperty("Relative");
      if (relative != null) {
        Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
        File target = new File(Utils.getAppDir(context), relative);
        destination = target.getAbsolutePath();

        if (!target.exists()) {
          target.mkdirs();
        }

        properties.setProperty("Destination", destination);
      }
    }
  }

  /**
   * Returns the milliseconds since the previous call, or since deployPatchFiles started, and
   * restarts the count.
   */
  private static long elapsedSinceLast() {
    long timestamp = System.currentTimeMillis();
    long elapse = timestamp - lastTimestamp;
    lastTimestamp = timestamp;
    return elapse;
  }

  /**
   * OriginVersion becomes the number from UpdateJni.getOriginVersion written as decimal text;
   * nothing is set when Version is absent.
   */
  public static void fillOriginVersion(Properties properties) {
    String version = properties.getProperty("Version");
    if (version != null)
    {
      properties.setProperty("OriginVersion", UpdateJni.getOriginVersion(version) + "");
    }
  }

  /**
   * Moves NewVersion to TargetVersion; a later call without NewVersion keeps the earlier
   * TargetVersion.
   */
  public static void applyTargetVersion(Properties properties) {
    String version = properties.getProperty("NewVersion");
    if (version != null) {
      properties.setProperty("TargetVersion", version);
      properties.remove("NewVersion");
    }
  }

}
