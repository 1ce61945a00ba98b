/*
 * Watches the account creation WebView. When a page finishes loading it hides the progress and
 * stops the timeout. On a load error it does the same, then broadcasts the same network error
 * intent as CreateAccountTimer, with the package name as category, and finishes CreateAccount.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreateAccountWebClient extends WebViewClient
{
		final CreateAccount account;
		
		CreateAccountWebClient(CreateAccount account)
		{
			this.account = account;
		}
		
		public void onPageFinished(WebView view, String url)
		{
			account.dismissProgress();
			account.stopTimer();
		}
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			Log.d(account.LOG_TAG, "onReceivedError:" + errorCode + " ,description:" + description);
			account.dismissProgress();
			account.stopTimer();
			Intent intent = new Intent("com.tmmssuite.consumer.createaccount.net.error");
			intent.addCategory(account.getPackageName());
			account.sendBroadcast(intent);
			account.finish();
		}
	}
