/*
 * Runs a pre-install check for a package being downloaded. runScan filters out requests that need
 * no scan, starts the preparing screen, and queries a remote scan server through requestMarsScan.
 * A clean result sends a finalize intent; a detection starts an alert and blocks up to two minutes
 * for the user's answer. Three static synchronized maps keyed by package name coordinate this:
 * lockMap holds the object the scan thread waits on, threadMap the thread that owns the current
 * request, and resultMap the answer GpBlockerActivity posts before notifying. A newer request for
 * the same package interrupts the older thread, and only the owning thread clears the entries at
 * the end.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ScanLogDb;
import com.pelsavio.tmmssuite.antimalware.mars.MarsHttpClient;
import com.pelsavio.tmmssuite.consumer.scanner.ScanPrefs;
import com.pelsavio.tmmssuite.consumer.scanstats.VirusScanRecords;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.gpblocker.GpBlockerStub;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.vpn.global.YamatoVPN;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GpBlockerService extends Service {
	public static final Map lockMap = Collections.synchronizedMap(new HashMap());
	public static final Map threadMap = Collections.synchronizedMap(new HashMap());
	public static final Map resultMap = Collections.synchronizedMap(new HashMap<String, Integer>());

	private final GpBlockerStub binder = new GpBlockerBinder(this);
	/**
	 * Reset at the start of each scan, set by requestMarsScan and read by informUser. Held per
	 * scan thread.
	 */
	private static final ThreadLocal<String> scanDownloadUrl = new ThreadLocal<String>();
	/**
	 * Read once at class initialization, so the locator must already hold the application context
	 * when this class is first used.
	 */
	private static final Context appContext = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);

	/**
	 * Reads the whole stream as UTF-8 in 80-char chunks and closes the reader even when reading
	 * fails. A close error is only printed.
	 */
	private static String readStream(InputStream stream) throws IOException {
		StringBuilder sb = new StringBuilder(80);
		BufferedReader buffer = null;
		try {
			final char[] buf = new char[80];
			int readlen;
			buffer = new BufferedReader(new InputStreamReader(
					stream, "UTF-8"), 80);
			while ((readlen = buffer.read(buf)) != -1) {
				sb.append(buf, 0, readlen);
			}
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	private static String hmacSha1Encode(byte[] key, byte[] data)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		byte[] mac_data = mac.doFinal(data);

		// Base64.DEFAULT ends its output with a newline, which the substring drops before the
		// value is URL-encoded for the query string.
		String result = Base64.encodeToString(mac_data, 0, mac_data.length, Base64.DEFAULT);

		return URLEncoder.encode(result.substring(0, result.length() - 1), "UTF-8");
	}

	private static void incrementScanCount() {
		// Adds one to the stored malware count, which is kept as a string, and stamps the last
		// threat time.
		int numThreats = Integer.parseInt(AppPreferences.getMalwareCnt());
		numThreats++;
		AppPreferences.setMalwareCnt(String.valueOf(numThreats));
		AppPreferences.setLastThreatScanTime(System.currentTimeMillis());
	}

	private static void informUser(String packageName, String oriUrl) {
		// trigger activity to alert user
		Log.d("PLUG_TMMS", "doInformUser");
		Intent intent1 = new Intent(appContext, GpBlockerActivity.class);
		intent1.setAction("com.pelsavio.tmmssuite.action.GP_SCAN_MALWARE");
		intent1.putExtra("com.pelsavio.tmmssuite.extra.GP_SCAN_PACKAGE_NAME", packageName);

		if (!TextUtils.isEmpty(oriUrl)) {
			intent1.putExtra("com.pelsavio.tmmssuite.extra.GP_SCAN_ORI_URL", oriUrl);
		}

		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent1);
	}

	private static boolean isPackageInstalled(String packageName) {
		try {
			return appContext.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static int runScan(String packageName, int versionCode) {
		// Clears any URL left on this thread by an earlier scan, because informUser later reads
		// this ThreadLocal.
		scanDownloadUrl.remove();

		// Each early return yields 1, the same code a clean scan returns.
		if (LicenseUtils.needsLicenseCheck(appContext)) {
			Log.i("PLUG_TMMS", "license expired, skip scan");
			return 1;
		}
		if (YamatoVPN.getProductStatus(appContext) == false) {
			Log.i("PLUG_TMMS", "feature not enabled, skip scan");
			return 1;
		}
		if (TextUtils.isEmpty(packageName)) {
			Log.i("PLUG_TMMS", "abnormal request, just ignore");
			return 1;
		}
		// An installed package means an update, and updates are not scanned.
		if (isPackageInstalled(packageName)) {
			Log.i("PLUG_TMMS", "ignore update request");
			return 1;
		}
		// GpBlockerActivity stores a package here when the user chose Proceed, so the next request
		// for that name is not scanned.
		if (TextUtils.equals(packageName,
				(CharSequence) ScanPrefs.getInstance().get(ScanPrefs.PREF_GP_PENDING_PACKAGE))) {
			Log.i("PLUG_TMMS", "last download interrupted, skip scan");
			return 1;
		}

		String virusName = null;
		Object lock;
		// Lock creation, interruption of the older thread and the ownership change all happen
		// under lockMap, so two requests for one package cannot create two locks. An existing lock
		// object is reused, and resultMap is cleared so a stale answer is not read.
		synchronized (lockMap) {
			lock = lockMap.get(packageName);
			if (lock == null) {
				lock = new Object();
				lockMap.put(packageName, lock);
			} else {
				// old thread from most recent download request for the same package still exists, but it may lose its lock;
				// interrupt it to stop MARS query from that thread.
				Thread oldThread = (Thread) threadMap.get(packageName);
				if (oldThread != null)
					oldThread.interrupt();
			}

			// remember the thread making MARS query, to allow it to be interrupted if another thread starts
			// for the same package
			threadMap.put(packageName, Thread.currentThread());
			resultMap.remove(packageName);
		}

		// The preparing screen is started before the network call, which can take a while.
		startPrepareActivity(packageName);

		try {
			Log.e("PLUG_TMMS", "prepare to MARS scan: [" + packageName + ":"
					+ versionCode + "]");
			virusName = requestMarsScan(packageName,
					versionCode);

		} catch (Exception e) {
			Log.e("PLUG_TMMS", "Pre-Installation Scan Exception");
			e.printStackTrace();
		}

		int result;
		// Thread.interrupted also clears the flag. An interrupt from a newer request yields 2 and
		// skips cleanup, since the newer thread now owns the map entries.
		if (Thread.interrupted()) {
			Log.e("PLUG_TMMS", "another fetch APK request sent, thread interrupted");
			// interrupted by another fetch apk request, so abort this one
			result = 2;
		} else {
			String scanState;
			VirusScanRecords scanRecords = VirusScanRecords.getInstance();
			if (TextUtils.isEmpty(virusName)) {
				// safe app

				result = 1;
				scanRecords.recordScan(
						System.currentTimeMillis(),
						1, 0, 0, 0);
				Log.e("PLUG_TMMS", "MARS scan NOT virus: ["
						+ packageName + ":" + versionCode + "]");
				sendFinalizeIntent(packageName);
				scanState = "Safe";
			} else {
				// APK is malicious
				try {
					ScanLogDb.writeLog(appContext,
							1, virusName
									+ " | GooglePlay: " + packageName,
							1);
				} catch (Exception e) {
					Log.e("PLUG_TMMS", "write pre-installation scan log fail");
					e.printStackTrace();
				}

				incrementScanCount();

				Log.e("PLUG_TMMS", "MARS scan VIRUS: ["
						+ packageName + ":" + versionCode + "]");
				// The URL comes from the ThreadLocal that requestMarsScan set on this same thread;
				// it is null when none was set.
				informUser(packageName, scanDownloadUrl.get());
				synchronized (lock) {
					try {
						// Waits at most 120000 ms, which is two minutes. A timeout leaves r null
						// and counts as abort, just like an explicit 2; any other value counts as
						// proceed.
						lock.wait(120000);
						Integer r = (Integer) (resultMap
								.get(packageName));
						result = (r == null || r == 2) ? 2
								: 1;
						if (result == 2) {
							scanRecords.recordScan(System.currentTimeMillis(),
									1, 1, 0, 1);
						} else {
							// user clicked Proceed button.
							scanRecords.recordScan(System.currentTimeMillis(),
									1, 1, 0, 0);
						}
					} catch (InterruptedException e) {
						// interrupted by another fetch apk request, abort this one.
						Logger.info("another fetch APK request sent, thread interrupted");
						// Returns before analytics and cleanup, leaving the map entries to the
						// newer thread that interrupted this one.
						return 2;
					}
				}
				scanState = "Threat";
			}

			// Record this event.
			AnalyticsTracker.trackEvent(appContext,
					AnalyticsTracker.TYPE_REAL_TIME_SCAN, scanState,
					AnalyticsTracker.LABEL_RT_BEFORE_INSTALL_SCAN,
					1);

			// Per-package state is cleared only after a finished scan, and only if no newer request
			// owns it.
			synchronized (lockMap) {
				// Compares thread identity, so an older thread finishing after a newer request
				// took over leaves the newer request's lock, thread and result in place.
				if (threadMap.get(packageName) == Thread.currentThread()) {
					lockMap.remove(packageName);
					threadMap.remove(packageName);
					resultMap.remove(packageName);
				}
			}
		}
		return result;
	}

	/**
	 * Any encoding or crypto failure gives an empty signature, and the request is still sent.
	 */
	private static String signRequest(String pwd, String urlStr) {
		try {
			return hmacSha1Encode(pwd.getBytes(), urlStr.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException | GeneralSecurityException e) {
		}
		return "";
	}

	private static void startPrepareActivity(String packageName) {
		Intent intent = new Intent(appContext, GpBlockerActivity.class);
		intent.setAction("com.pelsavio.tmmssuite.action.GP_SCAN_PREPARE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.pelsavio.tmmssuite.extra.GP_SCAN_PACKAGE_NAME", packageName);

		appContext.startActivity(intent);
	}

	private static String requestMarsScan(String packageName,
			int versionCode) {
		// The server address, user name and signing key all come from string resources.
		String baseUrl = appContext
				.getString(R.string.mars_server_url);
		String username = appContext
				.getString(R.string.mars_server_username);
		String pwd = appContext.getString(R.string.mars_server_pwd);

		Uri.Builder builder = Uri.EMPTY.buildUpon();
		builder.appendPath("app").appendPath("tmmi");

		// add params
		builder.appendQueryParameter("0103", packageName)
				.appendQueryParameter("0107",
						String.valueOf(versionCode))
				.appendQueryParameter("010e",
						"GooglePlay")
				.appendQueryParameter("Version",
						"1.0");

		// get raw scheme
		String mScheme = builder.build().toString();

		// append username
		builder.appendQueryParameter("UserName", username);

		// sign service
		MarsHttpClient httpClient = MarsHttpClient.getInstance();
		// The signature covers the query as built before UserName was added, followed by the
		// username. The sent URL carries UserName in the query, with SecurityCode appended last.
		HttpGet httpget = new HttpGet(
				baseUrl + builder.build().toString() + "&SecurityCode="
						+ signRequest(pwd, mScheme + username));

		try {
			HttpResponse response = httpClient.execute(httpget);
			int responseCode = response.getStatusLine()
					.getStatusCode();
			Log.i("PLUG_TMMS", "MARS status:" + responseCode);
			HttpEntity entity = response.getEntity();
			String responseStr = readStream(entity.getContent());
			// Non-2xx statuses and 202 Accepted return null, which runScan treats as a clean
			// result.
			if (responseCode < 200 || responseCode >= 300
					|| responseCode == HttpStatus.SC_ACCEPTED) {
				return null;
			}
			JSONObject json = new JSONObject(responseStr);
			JSONObject scanResult = json.getJSONObject("app0");

			if (scanResult != null) {
				String risk = scanResult.optString("a113");
				if (!TextUtils.isEmpty(risk)) {
					// The value is parsed as a decimal BigInteger and only its lowest bit is
					// tested. A non-numeric value throws and is caught below, which returns null.
					BigInteger riskbit = new BigInteger(risk);
					if (riskbit != null && riskbit.testBit(0)) {
						int flag = scanResult.optInt("a114");
						int errorCode = scanResult.optInt("8102");
						if (flag == -1 && (errorCode == 400 || errorCode == 300)) {
							// a111 is preferred, and a112 is used only when a111 is empty.
							scanDownloadUrl.set(scanResult.optString("a111"));
							if (TextUtils.isEmpty(scanDownloadUrl.get())) {
								scanDownloadUrl.set(scanResult.optString("a112"));
							}
						}
					}
				}

				// This string becomes the virus name. optString gives an empty string when the key
				// is missing, which runScan also treats as clean.
				return scanResult.optString("8103");
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void sendFinalizeIntent(String packageName) {
		Log.d("PLUG_TMMS", "doFinalizeScan");
		Intent intent = new Intent(appContext, GpBlockerActivity.class);
		intent.setAction("com.pelsavio.tmmssuite.action.GP_SCAN_FINALIZE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.pelsavio.tmmssuite.extra.GP_SCAN_PACKAGE_NAME", packageName);
		appContext.startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same GpBlockerBinder, created with this service.
		return binder;
	}
}
