/*
 * Bridges calls from a store web page into the app. Each call logs the native app or web clip the
 * page asked for. Before acting, each call checks that a link was stored through setLink; relative
 * web clip icon paths are resolved against the owning view's base URL.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.util.Log;
import android.webkit.JavascriptInterface;

class AppStoreJsInterface
{
  final AppStoreWebView appStoreWebView;
  /**
   * Starts as null, and both bridge methods treat null as not yet set and log an error, so setLink
   * has to run before the page calls them.
   */
  private String link;
  
  AppStoreJsInterface(AppStoreWebView appStoreWebView)
  {
    this.appStoreWebView = appStoreWebView;
    this.link = null;
  }
  
  @JavascriptInterface
  public void nativeapp(String packageName)
  {
    Log.d(AppStoreWebView.TAG, "native app's package name: " + packageName);
    if (this.link == null) {
      Log.e(AppStoreWebView.TAG, "native app link is null!");
    }
  }
  
  public void setLink(String link)
  {
    this.link = link;
  }
  
  @JavascriptInterface
  public void webclip(String name, String iconUrl)
  {
    Log.d(AppStoreWebView.TAG, "webclip's name: " + name + " icon's url: " + iconUrl);
    if (this.link == null) {
      Log.e(AppStoreWebView.TAG, "webclip link is null!");
    } else if (iconUrl.startsWith("..")) {
      // Only paths starting with ".." are rewritten, dropping those two characters: "../img/a.png"
      // becomes baseUrl plus the fixed segment plus "/img/a.png".
      String str = this.appStoreWebView.baseUrl + "/officescan" + iconUrl.substring(2);
    }
  }
}
