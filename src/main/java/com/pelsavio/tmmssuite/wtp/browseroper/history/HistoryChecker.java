package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Browser;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckRequest;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlParser;

import java.util.List;

/**
 *
 * control browser url access: read the browser history and bookmarks, check the urls
 * with the url checker and pass blocked ones to the task.
 */

public class HistoryChecker
{
  // default browser class
    public static ComponentName browserComponent =  new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");

  /**
   * Static. It is set by resolveBrowserComponent and overwritten by checkUrl whenever a browser
   * package name is given.
   */
  private static boolean isSamsungBrowser = false;
  /**
   * Static but assigned in the constructor. All messages run on the single BrowserHistoryCheck
   * thread, so queries and checks never overlap.
   */
  private static Handler handler = null;
  static HistoryChecker instance = null;
  private static ContentResolver resolver = null;
  static Uri betaBookmarksUri = Uri.parse("content://com.chrome.beta.browser/bookmarks");
  static Uri chromeBookmarksUri = Uri.parse("content://com.android.chrome.browser/bookmarks");
  static Uri chromeHistoryUri = Uri.parse("content://com.android.chrome.browser/history");
  /**
   * Only feeds IS_CHROME_BETA_KEY in the block message. The handler sets it before each Chrome
   * query.
   */
  private boolean bookmarkMode = false;
  private long lastRecordTime = 0l;
  private String lastRecordURL = "";
  private String lastURL;
  private long lastURLTime = 0;
  private long lastURLTimestamp = 0;
  /**
   * Set after a block action, so the next query stops at its first record, which is the page just
   * blocked.
   */
  private boolean skipNext = false;
  private final String historyWhere = Browser.HISTORY_PROJECTION[3] +"<= ?";
  private BaseTask controller = null;
  private Context context = null;
  private HandlerThread handlerThread = null;
  private UrlParser urlChecker;
  private int queryCount = 0;
  private long firstTimestamp = 0;
  
  private Cursor cursor = null; 
  private long queryTime = 0;
  final private String bookmarkSortOrder = "date desc";
  final private String bookmarkWhere = "date <= ?";
  final private String[] bookmarkProjection = new String[]{"url", "date"};
  final private String historySortOrder = Browser.HISTORY_PROJECTION[3] + " desc";
  /**
   * Reused by every query; all queries run on the handler thread.
   */
  private String[] whereArgs = new String[1];
  private String url = "";
  private long timestamp = 0;
  private boolean blocked = false;
  private String parsedUrlParts[] = null;
  
  /**
   * The first caller's context and task are kept for the process; later arguments are ignored.
   */
  public static synchronized HistoryChecker getInstance(Context context, BaseTask task) {
     if (instance == null) {
          instance = new HistoryChecker(context,  task);
          HistoryChecker.resolveBrowserComponent(context);
          resolver = context.getContentResolver();
      }
      return instance;
  }

  private HistoryChecker(Context context, BaseTask task) {
      this.context = context;
      urlChecker = UrlParser.getInstance();
      this.controller = task;
      handlerThread = new HandlerThread("BrowserHistoryCheck");
      handlerThread.start();
      handler = new HistoryHandler(handlerThread.getLooper());
  }

  /**
   * get the current browser launch component
   * @param context
   */
  private static void resolveBrowserComponent(Context context) {
    //check if it is kindle fire
    browserComponent = BrowserLookup.getKindleBrowserComponent(context);

    // Precedence: Kindle first, then the first match in the package scan, then Samsung overrides
    // both. The stock browser is used only when all of these leave null.
    try {
      PackageManager pm = context.getPackageManager();
      List<String> langs = null;
        langs = PackageUtil.getPackageNames(context, true);
      for(int i = 0; langs != null && i < langs.size(); i++){
        ApplicationInfo appinfo = null;
        try{
          appinfo = pm.getApplicationInfo(langs.get(i), 0);
         }catch(Exception e){
          appinfo = null;
        }
        if (appinfo != null && appinfo.className != null) {              
          if (appinfo.className.compareToIgnoreCase("com.android.browser.Browser") == 0) {                 
            browserComponent = new ComponentName (appinfo.packageName, "com.android.browser.BrowserActivity");
            break;
          } else if (appinfo.packageName.compareToIgnoreCase("com.sony.nfx.app.browser") == 0) { // check for sony browser
            browserComponent = new ComponentName (appinfo.packageName, "com.android.browser.BrowserActivity");
            break;
          } else if (appinfo.packageName.compareToIgnoreCase("com.htc.sense.browser") == 0) { // check for htc browser
              browserComponent = new ComponentName (appinfo.packageName, "com.htc.sense.browser.BrowserActivity");
            break;
          }
        }
      }
    } catch (Exception e1) {
      e1.printStackTrace();
      Logger.debug("catch an exception : " + e1.getMessage());
    }
    // now check whether Samsung browser is installed
    if (SamsungBrowserCheck.isSamsungBrowserInstalled(context)) {
        browserComponent = new  ComponentName ("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity");
        isSamsungBrowser = true;
        Logger.info("check package found that is samsung galaxy s4, return its component");
    }
    
    if (browserComponent == null) {
       browserComponent = browserComponent = new  ComponentName ("com.android.browser", "com.android.browser.BrowserActivity");
    }
    Logger.info("The checked package name is " + browserComponent.getPackageName());
  }



  void setBookmarkMode(boolean mode) {
    this.bookmarkMode = mode;
  }

  /**
   * block it when needed, call it when:
   * 1. onchange() is called on history change.
   * 2. a url is submitted directly.
   * @param url : url to check
   * @param timestamp : time when page is managed by browser
   * 
   */  
  private boolean checkUrl(String url, long timestamp, boolean isChrome, long currentTime, String browserPkgName) {
    //create a dataMap message object and send to current istance.pass it to the url checker task and do the work
      long currTime;
      // Returns false only for the block page or a duplicate; a null or empty url still returns
      // true. The query loop stops only on a false return.
      Logger.error("checkURL : "+ url);
     if (url != null && url.length() > 0) {          
        // URLs containing this app's package name or .tmms_files are the block page itself;
        // checking them would trigger another block.
        if (url.contains(context.getPackageName()) || url.contains(".tmms_files")) { //ignore block page
             Logger.verbose( "showing block page");
          return false;
        }
        //add the scheme when the url has none
        if (!url.startsWith("http://") && !url.startsWith("https://")) 
            url = "http://" + url;

        Logger.info("lastURL: "+ lastURL+", lastTS: "+ lastURLTimestamp);
        //lastURLTime	: last time when we query the browser history
        //lastURLTimestamp	: the time the last url was visited
        //timestamp	 : the time this current url timestamp

        //here ,there are two similar urls, and timestamp difference less than 1s, time system
        //difference less than 1.8s, it will skip, and return
        if ((lastURL != null) && (url.compareToIgnoreCase(lastURL) == 0) && ((Math.abs(lastURLTimestamp-timestamp) < 1000)) && (Math.abs(currentTime - lastURLTime) < 1800)) { 
             // Example: last visit 5000 and this one 5600 (600 < 1000), last query 10000 and this
             // one 11000 (1000 < 1800), so it is skipped. Refreshing lastURLTime keeps a burst of
             // repeats suppressed.
             Logger.verbose( "ignore duplicate URL");
            lastURLTime = currentTime;
             return false;                
         }
         lastURL = url;
         lastURLTimestamp = timestamp;         
        // Nothing is rated while the monitor's runtime check (the licence) refuses.
        if (!controller.handle()) {
            return true;
        }
          Logger.debug( "send url to wtp server: " + url);
        
        // Indexes 0 to 3 of the parsed result are passed to the checker.
        this.parsedUrlParts = UrlParser.parseUrl(url);
        UrlCheckRequest astUrlCheckRequest =  new UrlCheckRequest();
        //send it to the url checker to check the access
        //astUrlCheckRequest是一个Obj类型，输出类型
        blocked = urlChecker.checkUrl(this.parsedUrlParts[0], this.parsedUrlParts[1], this.parsedUrlParts[2], astUrlCheckRequest, this.parsedUrlParts[3]);
        // This is the wall time after the check, not currentTime. It is also the base for the 2300
        // ms repeat window below.
        lastURLTime = System.currentTimeMillis();

        DataMap createMap = new DataMap();
        // Action type 2 runs after every check, blocked or not. BrowserMonitor.lock keeps the
        // shared controller's set, execute and reset together.
        createMap.set(BrowserMonitor.actionTypeKey, 2);
        synchronized (BrowserMonitor.lock) {
            controller.setDataMap(createMap);
            controller.execute();
            controller.reset();
         }
        createMap.del(BrowserMonitor.actionTypeKey);

        if (blocked) {
            if(astUrlCheckRequest.shouldBlock){
                //lastRecordTime: saved last url access time, lastRecordURL: if it is out-of-date url
                currTime = this.lastURLTime;
                Logger.info("lastRecordTime: " + lastRecordTime + "  lastRecordURL: "+ lastRecordURL + "  current url:"+ url + " currentTime: "+ currTime);
                // The same URL is not acted on again within 2300 ms. Example: last record 10000,
                // now 11500, same URL, so it is skipped. A different URL always goes through.
                if ((currTime - lastRecordTime) > 2300 || url.compareToIgnoreCase(lastRecordURL)!=0){
                    Logger.info( "do history blocked action");
                    // With a package name, the Chrome and Samsung flags come from it. Without one,
                    // the caller's isChrome and the static Samsung flag stand. The static flag
                    // also changes for later queries.
                    if (!TextUtils.isEmpty(browserPkgName)) {
                        isChrome = true;
                        if (browserPkgName.equalsIgnoreCase("com.android.browser") || (browserPkgName.equalsIgnoreCase("com.sec.android.app.sbrowser")) 
                                || (browserPkgName.equalsIgnoreCase("com.htc.sense.browser"))) {
                            isChrome = false;
                        }
                        else {
                            isChrome = true;
                        }
                        isSamsungBrowser = browserPkgName.equalsIgnoreCase("com.sec.android.app.sbrowser");
                    }
                    
                    
                    skipNext = true; //we blocked a url here, so we must skip next one, because it is the same url
                    //now sent url to do the block
                    DataMap blockMap = new DataMap();
                    blockMap.set(BrowserMonitor.actionTypeKey, 1);
                    blockMap.set(WtpKeys.BLOCK_URL_KEY, url);
                    blockMap.set(WtpKeys.BROWSER_PKG_NAME_KEY, browserPkgName);
                    blockMap.set(WtpKeys.URL_ENTRY_KEY, astUrlCheckRequest);
                    blockMap.set(WtpKeys.IS_CHROME_KEY, isChrome);
                    blockMap.set(WtpKeys.IS_CHROME_BETA_KEY, bookmarkMode);     
                    blockMap.set(WtpKeys.IS_SAMSUNG_S4_KEY, isSamsungBrowser);                 
                    synchronized (BrowserMonitor.lock) {
                        controller.setDataMap(blockMap);
                        controller.execute();
                        controller.reset();
                     }
                    blockMap.del(BrowserMonitor.actionTypeKey);
                    blockMap.del(WtpKeys.BLOCK_URL_KEY);
                    blockMap.del(WtpKeys.URL_ENTRY_KEY);
                    blockMap.del(WtpKeys.IS_CHROME_KEY);
                    blockMap.del(WtpKeys.IS_CHROME_BETA_KEY);
                    blockMap.del(WtpKeys.BROWSER_PKG_NAME_KEY);
                }  
                // Updated even when the action was skipped, so the window restarts from this
                // check.
                lastRecordTime = currTime;
                lastRecordURL = url;
            }
        } else {         
          Logger.info("This url is not blocked!");
        }
    }          
    return true;
}


   /**
    * Null until getInstance has run.
    */
   public static synchronized HistoryChecker getCurrentInstance() {
      return instance;
   }

  final void flushRecords () {
    DataMap msg = new DataMap();
    msg.set(BrowserMonitor.actionTypeKey,20);
    synchronized (BrowserMonitor.lock) {
        controller.setDataMap(msg);
        controller.execute();
        controller.reset();
      }
    msg.del(BrowserMonitor.actionTypeKey);
  }

  /**
   * Message 50 runs flushRecords, action type 20, on the handler thread.
   */
  public void requestFlush() {
    handler.sendEmptyMessage(50);            
  }

  public void sendCommand(int what) {
      handler.sendEmptyMessage(what);
  }

  /**
   * The "URL" and "PKG_NAME" keys are read back by the handler for message 4.
   */
  public void sendUrlMessage(int what, String url, String pkgname) {
      Message msg = new Message();
      Bundle bundle = new Bundle();
      msg.what = what;
      bundle.putString("URL", url);
      bundle.putString("PKG_NAME", pkgname);

      msg.setData(bundle);
      handler.sendMessage(msg);
  }

  /**
   * The current time serves as both visit time and query time. The package name decides the
   * browser flags if a block follows.
   */
  public boolean submitUrl (String url, String pkgname) {
          queryTime = System.currentTimeMillis();
          firstTimestamp = queryTime;
          checkUrl(url,firstTimestamp, true, queryTime, pkgname );
          return true;
  }


  /** 
   * @param isBookmark : true if query bookmark, or not query history
   * @param bookmarkUri: if query bookmark, then this should be set ,or not,not used
   * @return false: means no record was found, true means this query is ok.
   */
  public boolean queryBrowserHistory(boolean isBookmark,Uri bookmarkUri){

      // Returns true rather than false, so a missing URI is not reported as an empty result.
      if (isBookmark && bookmarkUri == null) {
              return true; // if browser does not exist,just return
         }
        /** All the records related to url will be read and checked; */
        queryTime = System.currentTimeMillis();

        try {
            // Records dated up to 100 ms after now are included, newest first.
            whereArgs[0] = String.valueOf(queryTime+100);
            
            cursor = isBookmark?resolver.query(bookmarkUri, bookmarkProjection, bookmarkWhere, whereArgs, bookmarkSortOrder):
                resolver.query(BrowserMonitor.historyUri, Browser.HISTORY_PROJECTION,historyWhere, whereArgs, historySortOrder);
            
            // False only for an empty result. Exceptions, including a null cursor, are caught
            // below and still return true.
            if (cursor.getCount() < 1) {
                return false;
            }
            //move the cursor to first ,query the first and second record
            cursor.moveToFirst();
            queryCount = 0;
            firstTimestamp = 0;
            // At most two records are read. The newest is always checked; the second only if it is
            // within 3 ms of the first and is not a file: URL.
            do {               
                if(this.skipNext){
                    this.skipNext = false;
                    break;
                }
                // The bookmark projection is url, date; history reads indexes 1 and 3 of
                // HISTORY_PROJECTION.
                this.url = isBookmark ? cursor.getString(0) : cursor.getString(1) ;
                this.timestamp = isBookmark ? cursor.getLong(1) : cursor.getLong(3) ;                
                Logger.info("get URL "+ url +" timestamp: " + timestamp);
                
                //maybe the S4 might cause a REAL-TIME file: checking, so we will add one more judging
                if(isSamsungBrowser && !isBookmark &&  (!"SM-N900".equals(Build.MODEL)) && url.equalsIgnoreCase(lastRecordURL) 
                        && (Math.abs(System.currentTimeMillis() - timestamp) >1200)) {
	                		// Ends the query when the newest history entry is the URL last blocked
	                		// and it is over 1200 ms old. The SM-N900 model is excluded from this.
	                		Logger.info("current url has been blocked ");
	                		return true;
                        }                              
                if (firstTimestamp == 0) {
                    firstTimestamp = timestamp;
                    // isBookmark is passed as the isChrome flag. A false return (block page or
                    // duplicate) ends the loop.
                    if (!checkUrl(url, timestamp, isBookmark, queryTime, null))
                        break;
                } else if ((Math.abs(firstTimestamp - timestamp) <= 3) && !url.startsWith("file:")) {//if in 3ms, we will think they represent the same query action,
                    Logger.debug("punny url case, check the second url : "+ url+ " in database");
                    checkUrl(url, timestamp, isBookmark, queryTime, null);
                }
                queryCount++;
            } while ((cursor != null) && cursor.moveToNext() && ( queryCount < 2)); //just move to next record
        }
        catch (Exception e) {
            e.printStackTrace();         
        }finally {
            // cursor is a field, so it is cleared here rather than held closed into the next
            // query.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }                 
        }
        return true;
   }
    
}
