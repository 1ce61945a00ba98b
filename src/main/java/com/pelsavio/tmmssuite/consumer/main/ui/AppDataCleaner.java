/*
 * Shows a long wait toast when keepMainEntry is set, then runs AppDataClearTask on a new thread so
 * the caller never blocks.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

public class AppDataCleaner {
    public static void clearAppData(Context context, boolean keepMainEntry) {
        if (keepMainEntry) {
            Toast.makeText(context, R.string.wait, 1).show();
        }
        new Thread(new AppDataClearTask(keepMainEntry, context)).start();
    }
}
