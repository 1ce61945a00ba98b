/*
 * Dialog key listener that finishes the entry activity when the Search key arrives. It returns
 * false, so every key still reaches the dialog's default handling.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyFinishListener implements DialogInterface.OnKeyListener {
    SearchKeyFinishListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            entry.finish();
        return false;
    }
}
