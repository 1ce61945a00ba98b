/*
 * WebViewClient for RenewTiSubscription: a finished page load calls onPageLoaded and then hides
 * the progress, while a load error logs the code and description, hides the progress and shows the
 * load error.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RenewTiWebViewClient extends WebViewClient {
	final RenewTiSubscription subscription;

	RenewTiWebViewClient(RenewTiSubscription renewtisubscription) {
		subscription = renewtisubscription;
	}

	public void onPageFinished(WebView webview, String s) {
		subscription.onPageLoaded();
		subscription.hideProgress();
	}

	public void onReceivedError(WebView webview, int i, String s, String s1) {
		Log.d(RenewTiSubscription.TAG, (new StringBuilder()).append("onReceivedError:").append(i).append(" ,description:").append(s).toString());
		subscription.hideProgress();
		subscription.showLoadError();
	}
}
