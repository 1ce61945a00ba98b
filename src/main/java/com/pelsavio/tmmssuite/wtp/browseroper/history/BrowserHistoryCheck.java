/*
 * Scans the newest browser history rows on a private worker thread and hands any URL that
 * UrlChecker blocks to an Action. Observers call sendMsg, and MyHander turns the message into
 * checkBlock on the single sInstance. checkBlock resolves browser components, queries history
 * newest-first and passes at most two rows to checkURL. checkURL skips the app's own block pages,
 * suppresses repeats using lastURL/lastTS/lastTime and lastRecordURL/lastRecordTime, and performs
 * mAction. getInstance must run before any message is handled, because MyHander reads sInstance
 * directly.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Browser;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlChecker;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckResult;

import java.util.List;

public class BrowserHistoryCheck {

	    private static final String DEFAULT_BROWSER_PACKAGE = "com.android.browser";
	    private static final String DEFAULT_BROWSER_ACTIVITY = "com.android.browser.BrowserActivity";
	    private static final String DEFAULT_BROWSER_CLASS = "com.android.browser.Browser";


	    private static final String SAMSUNG_GALAXY_S4_BROWSER_PACKAGE ="com.sec.android.app.sbrowser";
	    private static final String SAMSUNG_GALAXY_S4_BROWSER_ACTIVITY = "com.sec.android.app.sbrowser.SBrowserMainActivity";
	    
	    private static final String CHROME_BROWSER_PACAGE = "com.android.chrome";
	    private static final String CHROME_BETA_BROWSER_PACAGE = "com.chrome.beta";
	    
	    /**
	     * Keeps history rows whose HISTORY_PROJECTION index 3 column is at most the bound
	     * argument; checkBlock reads that same index as the row time and sorts on it descending.
	     */
	    private static final String SELECTION = Browser.HISTORY_PROJECTION[3]
	            + "<= ?";
	    /**
	     * True on API level 14 and above (SDK_INT > 13); checkURL then asks for home with
	     * ACTION_SEARCH and an empty query rather than ACTION_VIEW of TREND_URL, except on the
	     * isChrome and isSamsungS4 paths.
	     */
	    private static final boolean sdkAbove3; 
	    
	    //a work thread
	    private HandlerThread mHandlerThread = null;
	    /**
	     * Static but assigned by the constructor; sendMsg posts through it, so all checks run one
	     * at a time on mHandlerThread's looper.
	     */
	    private static Handler mHandler = null;
	    
	    /**
	     * Created lazily by getInstance without locking; MyHander dereferences it, so it must be
	     * set before the first message arrives.
	     */
	    static BrowserHistoryCheck sInstance = null;
	    
	    
	    /**
	     * Message codes for sendMsg, dispatched by MyHander.handleMessage.
	     */
	    public static final int CHROME_HISTORY_CHECK = 1;
	    public static final int BROWSER_HISTORY_CHECK = 2;
	    public static final int CHROME_BETA_HISTORY_CHECK = 3;
	    
	    
	    public static final String TREND_URL = "http://www.vendor.example";
	    
		private UrlChecker wtpUrlCheckerImpl;
	    
	    private boolean isSamsungS4 = false;
	    
	    /**
	     * Time and URL of the last blocked hit; the same URL within 1200 ms is not acted on again,
	     * and checkBlock also compares rows against lastRecordURL on the isSamsungS4 path.
	     */
	    private long lastRecordTime;
	    private String lastRecordURL = "";
	    
	    /**
	     * Together with lastURL, these hold the last checked row's scan time and history time for
	     * the duplicate filter in checkURL.
	     */
	    private long lastTime = 0;
	    private long lastTS = 0;
	    
	    /**
	     * Set after mAction runs; the next pass of the checkBlock loop sees it, clears it and
	     * stops before reading another row.
	     */
	    private boolean hasBlock = false;
	    /**
	     * Latches once the home intent is sent, so repeated hits on the block page's home URL
	     * launch the browser only once; any other URL clears it.
	     */
	    private boolean isHome = false;
	    private boolean isChromeBeta;
	    
	    /**
	     * Component the home intent targets on the non-isChrome path; checkPackage and checkBlock
	     * may replace it.
	     */
	    private static ComponentName defaultBrowser = new ComponentName(DEFAULT_BROWSER_PACKAGE, DEFAULT_BROWSER_ACTIVITY);
	    private static ComponentName chromeBrowser;
	    private static ComponentName chromeBetaBrowser;
	    private String lastURL;
	    private Action mAction = null;
	    
	    private Context mContext = null;
	    
	    static {
	    	sdkAbove3 = Build.VERSION.SDK_INT > 13;
	    }
		/**
		 * Starts a dedicated HandlerThread and binds mHandler to its looper, so history queries
		 * never run on the caller's thread.
		 */
		private BrowserHistoryCheck(Context context, Action action) {
	    	mContext = context;
	    	wtpUrlCheckerImpl = UrlChecker.getChecker();	
	    	mAction = action;
	    	mHandlerThread = new HandlerThread("BrowserHistoryCheck");
	    	mHandlerThread.start();
	    	mHandler = new MyHander(mHandlerThread.getLooper());

	    }
	   
	    
	    /**
	     * Only the first call's context and action are kept; arguments of later calls are ignored.
	     */
	    public static BrowserHistoryCheck getInstance(Context context, Action action) {
	    	if(sInstance == null) {
	    		Log.d("new BrowserHistoryCheck");
	    		sInstance = new BrowserHistoryCheck(context, action);
	    	}
	    	return sInstance;
	    }
	    /**
	     * Read and set under the class lock, so checkPackage scans installed packages at most once
	     * per instance.
	     */
	    private boolean isChecked = false;
	    private void checkPackage(Context context) {
	    	synchronized (BrowserHistoryCheck.class) {
	    		
	    		if(isChecked) {
	    			return;
	    		}
	    		isChecked = true;
	    		// Starts from the KindleBrowserCheck component, which is null unless that browser
	    		// is detected; the null fallback below restores the stock default.
	    		defaultBrowser = KindleBrowserCheck.getKindleBrowserComponent(context);
		    	try {
			    	PackageManager pm = context.getPackageManager();
					List<String> procList =PackageUtil.getPackageList(context, true);
					ApplicationInfo aInfo;
					// The first installed package whose application class name equals
					// DEFAULT_BROWSER_CLASS wins, paired with DEFAULT_BROWSER_ACTIVITY.
					for (int i = 0; procList != null && i < procList.size(); i++) {
						aInfo= pm.getApplicationInfo(procList.get(i), 0);
						if(aInfo != null) {
							if(aInfo.className != null) {
								if(aInfo.className.compareToIgnoreCase(DEFAULT_BROWSER_CLASS) == 0) {
									//maybe it's browser
								    defaultBrowser = new ComponentName(aInfo.packageName, BrowserHistoryCheck.DEFAULT_BROWSER_ACTIVITY);
								    break;
								}
							}
						}
					}
					//for sony device
					for (int i = 0; procList != null && i < procList.size(); i++) {
						aInfo= pm.getApplicationInfo(procList.get(i), 0);
						if(aInfo != null) {
							if(aInfo.packageName != null) {
								// A match in this second scan overrides whatever the first scan
								// chose.
								if(aInfo.packageName.compareToIgnoreCase("com.sony.nfx.app.browser") == 0) {
									//maybe it's browser
								    defaultBrowser = new ComponentName(aInfo.packageName, BrowserHistoryCheck.DEFAULT_BROWSER_ACTIVITY);
								    break;
								}
							}
						}
					}
		    	} catch (Exception e) {
		    		// Any lookup failure ends both scans but keeps any component already assigned.
		    		Log.e("catch an excption : " + e.getMessage());
		    	}
		    	if(defaultBrowser == null) {
		    		defaultBrowser = new ComponentName(DEFAULT_BROWSER_PACKAGE, DEFAULT_BROWSER_ACTIVITY);
		    	}
		    	Log.d("The checked package name is " +defaultBrowser.getPackageName());
	    	}
	    	
	    	
	    }
	    
     	    
	    final void setIsChromeBeta(boolean isBeta) {
			isChromeBeta = isBeta;
		}
		/**
		 * timestamp is the history row's time and checkTimestamp the time of the current scan;
		 * both feed the duplicate filter below.
		 */
		private void checkURL(String url, long timestamp, boolean isChrome, long checkTimestamp) {
			Log.d("checkURL : " + url);
			if(url != null) {
				if (url.length() > 0) {
					// URLs containing this app's package name or ".tmms_files" are its own block
					// pages: they are never sent to the checker, and only one ending in
					// TREND_URL's host launches the browser home.
					if(url.contains(mContext.getPackageName()) || url.contains(".tmms_files")) {
						Log.i("showing block page");
						if(url.endsWith("www.vendor.example")) {
							Log.d("show home!");

							if (!isHome) {
								isHome = true;

								Intent intent = new Intent();
								// Example: API 19 with the stock browser gives ACTION_SEARCH with
								// an empty query; isChrome or isSamsungS4 gives ACTION_VIEW with
								// TREND_URL as data.
								if (sdkAbove3 && !isChrome && !isSamsungS4) {
									intent.setAction(Intent.ACTION_SEARCH);
								} else {
									intent.setAction(Intent.ACTION_VIEW);
								}
								
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
									if(!isChrome) {
										intent.setComponent(defaultBrowser);
										intent.putExtra("create_new_tab", false);
										if((sdkAbove3) && !isSamsungS4) {
											intent.putExtra("query", "");
										} else {
											intent.setData(Uri.parse(TREND_URL));
										}
									} else {
										//chrome
										if(isChromeBeta) {
											intent.setComponent(chromeBetaBrowser);
											intent.putExtra("com.android.browser.application_id", CHROME_BETA_BROWSER_PACAGE);
										} else {
											intent.setComponent(chromeBrowser);
											intent.putExtra("com.android.browser.application_id", CHROME_BROWSER_PACAGE);
										}
									}
								// These cases also get TREND_URL as data, even when the action was
								// set to ACTION_SEARCH above.
								if(KindleBrowserCheck.isKindleBrowser(mContext) || isChrome || isSamsungS4) {
									intent.setData(Uri.parse(TREND_URL));
								}

								try {
									mContext.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									PackageManager pm = mContext.getPackageManager();
									List<String> procList =PackageUtil.getPackageList(mContext, true);
									ApplicationInfo aInfo;
									for(int i = 0; procList != null && i < procList.size(); i++) {
										try {
											aInfo = pm.getApplicationInfo(procList.get(i), 0);
											if(aInfo != null) {
												if(aInfo.className != null) {
													if(aInfo.className.compareToIgnoreCase(DEFAULT_BROWSER_CLASS) == 0) {
														defaultBrowser = new ComponentName(aInfo.packageName, BrowserHistoryCheck.DEFAULT_BROWSER_ACTIVITY);
														intent.setComponent(defaultBrowser);
														try {
															mContext.startActivity(intent);
														} catch (ActivityNotFoundException e2) {
															Log.e("browser activity not found : " + e2.getMessage());
														}
														break;
													}
												}
											}
										} catch (PackageManager.NameNotFoundException e1) {
											e1.printStackTrace();
										}
									}
								}
							} else {
								Log.d("omit home!");
							}
						} else {
							isHome = false;
						}
						// Block-page URLs return here without touching the duplicate state below.
						return ;
					}
					isHome = false;
					Log.d("lastURL: " + lastURL + ", lastTS: " + lastTS);
					
					// Example: same URL and same row time seen 800 ms after the last scan counts
					// as a duplicate; only lastTime moves, so scans that keep arriving under 1200
					// ms apart keep suppressing it.
					if (lastURL != null && url.compareToIgnoreCase(lastURL) == 0
							&& lastTS == timestamp && Math.abs(checkTimestamp - lastTime) < 1200) {
						Log.i("ignore duplicate URL");
						lastTime = checkTimestamp;
					} else {
						lastURL = url;
						lastTS = timestamp;
						lastTime = checkTimestamp;
						
						String[] array;
						// Relies on splitUrl returning at least four parts, passed to check in
						// index order.
						array = UrlChecker.splitUrl(url);
						
						UrlCheckResult hit = new UrlCheckResult();
						boolean isBlock = wtpUrlCheckerImpl.
								check(array[0], array[1], array[2], hit, array[3]);
						
						if (isBlock) {
							if (hit.urlBlocked == true) {
								//record this time
								long current = System.currentTimeMillis();
								Log.d("lastRecordTime: " + lastRecordTime +"  lastRecordURL: " + lastRecordURL + "  current url:" + url);
								// Example: the same URL blocked 500 ms after the last record is
								// skipped; a different URL, or a gap over 1200 ms, runs the
								// action.
								if(current -lastRecordTime > 1200 || url.compareToIgnoreCase(lastRecordURL) != 0) {
									//get logcat information
									if(checkingLogcatInfo(url)) {
										Log.w("This url is checking by logcat, url: " + url );
										return;
									}
									Log.d("do history blocked action");
									hasBlock = true;
									DataMap outMap = new DataMap();
									outMap.set(BrowserMonitor.KeyActionType, 1);	
									outMap.set(WtpKeys.KeyWtpBlockUrl, url);	
									outMap.set(WtpKeys.KeyWtpUrlEntry, hit);
									outMap.set(WtpKeys.KeyWtpIsChrome, isChrome);
									outMap.set(WtpKeys.KeyWtpIsChromeBeta, isChromeBeta);
									outMap.set(WtpKeys.KeyWtpIsSamsungS4, isSamsungS4);
									// setData, perform and detachData run under
									// BrowserMonitor.sSyncObj, so other code holding that lock
									// cannot interleave with this action's data.
									synchronized (BrowserMonitor.sSyncObj) {
										mAction.setData(outMap);
										mAction.perform();
										mAction.detachData();
									}
									outMap.del(BrowserMonitor.KeyActionType);	
									outMap.del(WtpKeys.KeyWtpBlockUrl);	
									outMap.del(WtpKeys.KeyWtpUrlEntry);
									outMap.del(WtpKeys.KeyWtpIsChrome);
									outMap.del(WtpKeys.KeyWtpIsChromeBeta);
								}
								//always set
								lastRecordTime = current;
								lastRecordURL = url;
							}
						} else {
							Log.d("This url is not blocked!");
						}
					}
				} 
			}
			
		}

		private static String normalizeURL(String URL) {
			String url = URL;
			
			if(url.startsWith("http://")) {
				url = url.substring(7, url.length());
			} else if (url.startsWith("https://")) {
				url = url.substring(8, url.length());
			}
			if(url.endsWith("/") == false) {
				url = url + "/";
			}
			return url;
		}
		/**
		 * Written by setLogcatInfo and read by checkingLogcatInfo, both synchronized on the class.
		 */
		private static boolean isLogcatChecking = false;
		private static String logcatURL = null;
		/**
		 * True only while logcat checking is on and current matches logcatURL after normalizeURL,
		 * ignoring case.
		 */
		private static synchronized boolean checkingLogcatInfo(String current) {
			if(current != null && logcatURL != null && isLogcatChecking ) {
				String curr = normalizeURL(current);
				String pre = normalizeURL(logcatURL);
				if(pre.compareToIgnoreCase(curr) == 0 ) {
					Log.d("Detect the same URL " + current + " " + logcatURL);
					return true;
				}
			}
			return false;
		}
		public static synchronized void setLogcatInfo(boolean bCheck, String url) {
			isLogcatChecking = bCheck;
			logcatURL = url;
		}
		/**
		 * Looks through launcher activities for the two chrome packages and stores their
		 * components, stopping once both are found; a package not installed leaves its field
		 * unchanged. It runs on every checkBlock call.
		 */
		private static void createComponentNameForChrome(Context context) {
			final PackageManager packageManager = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
			final List<ResolveInfo> apps = packageManager.queryIntentActivities(
					mainIntent, 0);
			boolean isFoundNormalChrome = false;
			boolean isFoundBetaChrome = false;
			for(ResolveInfo ri : apps) {
				if(isFoundNormalChrome && isFoundBetaChrome) {
					break;
				}
				
				ComponentInfo ci = ri.activityInfo;
				// Falls back to serviceInfo when the resolved entry has no activityInfo.
				if(ci == null) ci = ri.serviceInfo;
				
				if(ci.applicationInfo.packageName.equalsIgnoreCase("com.android.chrome")) {
					isFoundNormalChrome = true;
					chromeBrowser = new ComponentName("com.android.chrome", ci.name);
				} else if(ci.applicationInfo.packageName.equalsIgnoreCase("com.chrome.beta")) {
					isFoundBetaChrome = true;
					chromeBetaBrowser = new ComponentName("com.chrome.beta", ci.name);
				}
				
			}
			
		}
		/**
		 * For chrome, reads columns url (0) and date (1) from getChromeHistoryUri, allowing dates
		 * up to 100 ms past now; otherwise reads HISTORY_PROJECTION, with the URL at index 1 and
		 * the date at index 3. Any exception is caught and the cursor is always closed.
		 */
		public void checkBlock(boolean isChrome) {
			if(mContext == null) {
				Log.e("mContext is null");
				return;
			}
			checkPackage(mContext);
			createComponentNameForChrome(mContext);
			long checkTimestamp = System.currentTimeMillis(); /* in milli seconds */
			Cursor cur = null;
			try {
				if(isChrome) {
				cur = 
				        mContext.getContentResolver().query(
				        		getChromeHistoryUri(), 
						                new String[]{"url", "date"},
						                "date <= ?",   
						                new String[]{String.valueOf(checkTimestamp + 100)}, 
						                "date desc");
					
				} else {
					cur = mContext.getContentResolver().query(
						BrowserMonitor.getBrowserHistoryUri(), Browser.HISTORY_PROJECTION, SELECTION,
						new String[] { Long.toString(checkTimestamp) },
						Browser.HISTORY_PROJECTION[3] + " desc");
				}
				
				// On an empty result the first getString throws, and the catch below absorbs it.
				cur.moveToFirst();
				//search for only the latest 2 URLs
				long previous = 0;
				int i = 0;
				while (true) {
					// a block was just handled, skip this round
					if (hasBlock) {
						hasBlock = false;
						break;
					}
					String url;
					if(isChrome) {
						url = cur.getString(0);
					} else {
						url = cur.getString(1);
					}
					long currentTime;
					if(isChrome) {
						currentTime = cur.getLong(1);
					} else {
						currentTime = cur.getLong(3);
					}
						
					Log.d("get URL " + url + " timestamp: " + currentTime);

					// Checked again for each row; once true, it pins defaultBrowser and
					// isSamsungS4 for later calls.
					if(SamsungGalaxyS4BrowserCheck.isSamsungGalaxyS4(mContext)) {
						defaultBrowser = new ComponentName(SAMSUNG_GALAXY_S4_BROWSER_PACKAGE, SAMSUNG_GALAXY_S4_BROWSER_ACTIVITY); 
						isSamsungS4 = true;
						Log.d("check package found that is samsung galaxy s4, return its component");					
					}
					
			        // On that path, a row equal to the last blocked URL and older than 1200 ms
			        // ends the whole scan.
			        if(isSamsungS4 && url.equalsIgnoreCase(lastRecordURL)) {
			        	if((Math.abs(System.currentTimeMillis() - currentTime) > 1200) ) { 
			        		//maybe blocked just now, to avoid handle it , return it
			        		Log.d("current url has been blocked ");
			        		return;
			        	}
			        }

					// The newest row is always checked; the second only if its time is within 3 ms
					// of the first and it isn't a file: URL. Example: times 5000 and 4998 check
					// both rows, while 5000 and 4990 check only the first.
					if(previous == 0) {
						checkURL(url, currentTime, isChrome, checkTimestamp);
						previous = currentTime;
					} else if((Math.abs(previous - currentTime)) <= 3 && !url.startsWith("file:")) {
						Log.e("punny url case, check the second url : " + url + " in database");
						checkURL(url, currentTime, isChrome, checkTimestamp);
					}
					i++;
					// Stops after two rows or at the end of the cursor.
					if (null == cur || !cur.moveToNext() || i >= 2) {
						break;
					}
				}
				
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				if(cur != null) {
					cur.close();
				}
			}
		}
	

	    /**
	     * isChromeBeta is set by MyHander just before checkBlock, which picks the provider queried
	     * here.
	     */
	    private Uri getChromeHistoryUri() {
	    	return isChromeBeta ? Uri.parse("content://com.chrome.beta.browser/bookmarks") : Uri.parse("content://com.android.chrome.browser/bookmarks");
	    }
	    /**
	     * Only queues the code for MyHander and returns at once; the check runs later on the
	     * worker thread.
	     */
	    public void sendMsg(int what) {
	    	mHandler.sendEmptyMessage(what);
	    }


	    
	    
	/**
	 * Maps each message code to checkBlock, setting isChromeBeta first for the two chrome codes;
	 * any other code reaches only super.handleMessage.
	 */
	static class MyHander extends Handler {

		public MyHander(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case BrowserHistoryCheck.CHROME_HISTORY_CHECK:
				BrowserHistoryCheck.sInstance.setIsChromeBeta(false);
				BrowserHistoryCheck.sInstance.checkBlock(true);
				break;
			case BrowserHistoryCheck.BROWSER_HISTORY_CHECK:
				BrowserHistoryCheck.sInstance.checkBlock(false);
				break;
			case BrowserHistoryCheck.CHROME_BETA_HISTORY_CHECK:
				BrowserHistoryCheck.sInstance.setIsChromeBeta(true);
				BrowserHistoryCheck.sInstance.checkBlock(true);
				break;
			}
			super.handleMessage(msg);
		}

	}
}
