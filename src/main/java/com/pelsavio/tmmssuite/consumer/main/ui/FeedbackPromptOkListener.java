/*
 * OK-button handler for the feedback page's JavaScript prompt dialog. It reads the EditText only
 * at click time, so prompt() receives what the user typed, or the default value if it was left
 * unedited.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class FeedbackPromptOkListener implements DialogInterface.OnClickListener {
    final FeedbackChromeClient owner;
    final JsPromptResult result;
    final EditText editText;

    FeedbackPromptOkListener(FeedbackChromeClient owner, final JsPromptResult result, EditText editText) {
        this.owner = owner;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm(this.editText.getText().toString());
    }
}
