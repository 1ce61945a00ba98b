/*
 * Shows a title-less, dialog-styled activity with a download view and an underlined "later" text,
 * each wired to a listener that receives this activity. Each time the activity resumes it starts a
 * new CheckAndLoadTask, so the check runs again after returning from any other screen.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class DrBoostPromotionDialog extends Activity {

    WeakReference activityRef = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws because content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drboost_promotion_dialog);
        DisplayUtil.adjustDialogWindow(this);
        View v = findViewById(R.id.drboost_download);
        v.setOnClickListener(new DownloadClickListener(this));
        TextView tv = (TextView) findViewById(R.id.drboost_later);
        // One string resource is formatted into the later_ul template, and Html.fromHtml renders
        // the result, so its markup shows as styled text.
        tv.setText(Html.fromHtml(getString(R.string.later_ul, getString(R.string.popup_license_expire_later))));
        tv.setOnClickListener(new LaterClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        new CheckAndLoadTask(this).execute(null, null);
    }
}
