/*
 * Entry point for update checks and downloads. getUpdateInfo and update first pass through loadAu,
 * then fill the request DataMap with the server address, local path, proxy settings and user agent
 * via UpdateUtils, and hand the request and result Properties to NativeUpdateClient. The static
 * fields hold the last message, result code and pattern size reported through the cb_ callbacks,
 * so all callers share them. Native methods with explicit proxy and logging arguments are also
 * declared.
 */
package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.core.base.DataMap;

import java.util.Properties;

public class UpdateJni
{
  /**
   * Set by cb_tmmsGetUpdateMessage together with errorMessage, so it keeps only the last reported
   * result.
   */
  public static int resultVer;
  public static int patternSize;
  private static boolean sAuLoaded = false;
  private static String errorMessage;

  // jni native; the library is stood in by NativeUpdateClient (stubs/), which does its work in Java
  private static int doGetUpdateInfo(DataMap param, Properties properties) {
    return NativeUpdateClient.getUpdateInfo(param, properties);
  }

  private static int doUpdate(DataMap param, Properties properties) {
    return NativeUpdateClient.update(param, properties);
  }

  public static native int getUpdateInfo(String url, int iProxyFlag, String sProxyHost, String sProxyAuth, int iProxyPort, String sUserAgent,
                                         int iLogLevel, String sProduct, String sLogPath);

  public static native int getProductUpdateInfo(String url, int iProxyFlag, String sProxyHost, String sProxyAuth, int iProxyPort,
                                              String sUserAgent, String jSonData, String sDirectory, String sLogPath, int iLogLevel);
  private static long originVersion(String version) {
    return NativeUpdateClient.originVersion(version);
  }

  public static native int fpsaUpdate(String sProxyAuth, int iProxyPort, String sProxyHost, String sUserAgent, int iLogLevel,
                               String sProduct, int iProxyFlag, String sLogPath, String sRegPath, String sFpsaInfo);

  public static native int updateProduct(String url, int iProxyFlag, String sProxyHost, String sProxyAuth, int iProxyPort,
                                         String sUserAgent, String jSonData, String sDirectory, String sLogPath, String sFpsaInfo, int iLogLevel);

  public static int cancelUpdate() {
    return NativeUpdateClient.cancelUpdate();
  }

  public static native int cancelProductUpdate();

  /**
   * Callback that records the message and result of the last update step in the shared statics,
   * overwriting any earlier values.
   */
  public static void cb_tmmsGetUpdateMessage(String message, int result) {
    errorMessage = message;
    resultVer = result;
  }

  public static void cb_tmmsGetPatternTotalSize(int size) {
    patternSize = size;
  }

  /**
   * Loads the library at most once; synchronized so concurrent first calls do not race on the
   * flag. Its stand-in, NativeUpdateClient, is plain Java and needs no loading.
   */
  private static synchronized boolean loadAu() {
    // Sets the flag on the first call, so from then on this returns true.
    if (!sAuLoaded) {
      sAuLoaded = true;
    }

    return sAuLoaded;
  }

  public static long getOriginVersion(String version) {
    if (!loadAu()) {
      return 0;
    }

    return originVersion(version);
  }

  public static int getUpdateInfo(DataMap request, Properties response) {
    if (!loadAu()) {
      return -1;
    }

    UpdateUtils.copyPathSettings(request);
    UpdateUtils.fillNetworkInfo(request);

    // Cleared first so that any NewVersion seen afterwards was not left in the response by an
    // earlier call.
    response.remove("NewVersion");

    return doGetUpdateInfo(request, response);
  }

  public static void fireTaskStepEvent(DataMap data, int delta) {
    // The request map must carry its UpdateTask under keyTaskName; a missing entry makes task null
    // and onProgress then throws.
    UpdateTask task = (UpdateTask) data.get(UpdateTask.keyTaskName);
    task.onProgress(delta);
  }

  public static void setDataMapInt(DataMap data, String key, int value) {
    data.set(key, value);
  }

  public static int update(DataMap data, Properties status) {
    if (!loadAu()) {
      return -1;
    }

    // Same fills as getUpdateInfo in the other order; they write different keys, so the order does
    // not matter.
    UpdateUtils.fillNetworkInfo(data);
    UpdateUtils.copyPathSettings(data);

    return doUpdate(data, status);
  }
}
