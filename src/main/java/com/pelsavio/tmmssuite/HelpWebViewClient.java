package com.pelsavio.tmmssuite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

final class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;
    
    HelpWebViewClient(final HelpActivity activity) {
        this.activity = activity;
    }
    
    private boolean historyCleared = false;
    private boolean fallbackLoaded = false;
    /**
     * errorOccurred and goingBackFromError last only until the next finished page, where both are
     * reset.
     */
    private boolean errorOccurred = false;
    private boolean goingBackFromError = false;
    /**
     * Non-zero once any page has finished; after that, errors go back instead of loading the
     * fallback.
     */
    private int pageFinishCount = 0;
    
    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(HelpActivity.LOG_TAG, "PageFinished: " + view.getProgress() + ", URL:" + url);
        Log.d(HelpActivity.LOG_TAG, "Title: " + view.getTitle() + ", URL:" + url);
        
        // At 50 percent or more the page counts as loaded enough to stop the dialog and timer.
        if (view.getProgress() >= 50) {
            activity.dismissProgressDialog();
            activity.cancelTimer();
        }
        ++pageFinishCount;
        if (!fallbackLoaded) {
            // Step back from a page that failed to load.
            if (errorOccurred && !goingBackFromError) {
                if (view.canGoBack()) {
                    Log.d(HelpActivity.LOG_TAG, "Go back in onPageFinished");    
                    view.goBack();    
                }
            }
        } else {
            // Clear the history once, when the local fallback page has loaded.
            if (!historyCleared && url.startsWith("file:///")) {
                view.clearHistory();
                historyCleared = true;
            }
        }
        errorOccurred = false;
        goingBackFromError = false;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.dismissProgressDialog();
        activity.cancelTimer();
        errorOccurred = true;
        Log.d(HelpActivity.LOG_TAG, "errorCode: " + errorCode + ", description: " + description + ", URL: " + failingUrl);
        
        // Trace: the first error with no finished page sets fallbackLoaded and calls loadHelp, so
        // the toast below is skipped; an error after a finished page goes back and shows the
        // toast, unless the fallback was loaded earlier.
        if (fallbackLoaded || pageFinishCount > 0) {
            if (view.canGoBack()) {
                goingBackFromError = true;
                Log.d(HelpActivity.LOG_TAG, "Go back in onReceivedError");
                view.goBack();
            }
        } else {
            fallbackLoaded = true;
            activity.loadHelp(view);    
        }
        if (!fallbackLoaded) {
            // Show warning toast
            Toast.makeText(activity, 
            activity.getString(R.string.download_failure_toast),
            Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Links containing "retry_trend_hsc" restart the online load with a new timer and dialog.
        if (url.contains("retry_trend_hsc")) {
            activity.loadOnlineHelp(view);
        } else if (HelpActivity.isPelsaVioUrl(url)) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d(HelpActivity.LOG_TAG, "No activity for URL: " + url);
            }
        }
        // Always true, so the WebView never navigates by itself: the pelsavio branch loads the URL
        // explicitly, and an external link with no app to handle it is only logged.
        return true;
    } 
    
    
}
