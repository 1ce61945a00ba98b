/*
 * Dialog button handler for the APK fragment that only closes the dialog; it holds the fragment
 * but never reads it.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class ApkFragmentDismissListener implements DialogInterface.OnClickListener {
    final AppAPKFragment fragment;

    ApkFragmentDismissListener(AppAPKFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dlg, int id) {
        dlg.dismiss();
    }
}
