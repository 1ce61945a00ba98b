/*
 * Bridge object whose ResultCallback is called by the feedback page's script with a result string.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

class FeedbackResultJsInterface {
    final FeedbackActivity activity;

    FeedbackResultJsInterface(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void ResultCallback(String data) {
        // A result of "0" closes silently; any other string is shown as a toast first. The
        // activity finishes in both cases.
        if (!"0".equals(data)) {
            Toast toast = Toast.makeText(this.activity.getApplicationContext(),
                    data, Toast.LENGTH_LONG);
            toast.show();
        }
        this.activity.finish();
    }
}
