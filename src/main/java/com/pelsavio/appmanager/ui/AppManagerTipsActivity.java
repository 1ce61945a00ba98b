/*
 * Full-screen first-use tips overlay that highlights the sort control and is dismissed with a Done
 * button or Back. When the SDK is Honeycomb or newer and AppManagerActivity has measured the sort
 * button, the background's hole is placed at that button's centre and further layout work is
 * handed to TipsLayoutListener. Otherwise the overflow images and margin text are arranged by
 * whether the device has a hardware menu key. A static instance reference lets the host close the
 * overlay through finishIfShowing. Closing clears the first-use preference, which stops the host
 * relaunching it.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.tutorial.TutorialBackgroundView;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class AppManagerTipsActivity extends BaseActivity {
    private static final String logTag = LogTag.tagFor(AppManagerTipsActivity.class);
    /**
     * Set in onCreate and cleared by closeTips, onDestroy and finishIfShowing; reads in
     * finishIfShowing are synchronized.
     */
    private static AppManagerTipsActivity instance = null;

    public static synchronized void finishIfShowing() {
        // Skips finish when the activity is already finishing, but always drops the reference.
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
        }
        instance = null;
    }

    @SuppressLint("NewApi")
    private void setupViews() {
        setContentView(R.layout.app_manager_tips);

        Context ctx = getApplicationContext();
        Typeface robotoRegular = StringUtil.getRobotoRegularFont(ctx);
        TextView tvAppManIntro = (TextView) findViewById(R.id.tv_app_man_intro);
        TextView tvMenuAssist = (TextView) findViewById(R.id.tv_menu_assist);

        tvAppManIntro.setTypeface(robotoRegular);
        tvMenuAssist.setTypeface(robotoRegular);

        TutorialBackgroundView bgView = (TutorialBackgroundView) findViewById(R.id.v_background);

        // compute x-center position according button frame
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                AppManagerActivity.sortButtonWidth > 0) {
            // The target button can make sure the X center position
            bgView.setHoleX(AppManagerActivity.sortButtonLocation[0]);
            try {
                final ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
                if (observer != null && observer.isAlive()) {
                    // TipsLayoutListener receives the observer and this activity for the
                    // post-layout step; failures are only logged.
                    observer.addOnGlobalLayoutListener(new TipsLayoutListener(this, observer));
                }
            } catch (Exception e) {
                Log.e(logTag, "Failed to create ViewTreeObserver");
                e.printStackTrace();
            }
        } else {
            // The target button is not sure, maybe need to adjust UI a little
            ImageView ivLeftOverflow = (ImageView) findViewById(R.id.iv_bar_overflow_left);
            ImageView ivRightOverflow = (ImageView) findViewById(R.id.iv_bar_overflow);
            TextView tvMenuAssistMargin = (TextView) findViewById(R.id.tv_menu_assist_margin);

            // check if the device has physical menu key
            boolean hasMenuKey = false;
            // hasPermanentMenuKey is queried only from Ice Cream Sandwich on; older devices are
            // treated as having no key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
            }
            // With a hardware key the right overflow image shows and the margin text is removed;
            // otherwise the left image and margin text show and the hole gets a larger margin.
            if (hasMenuKey) {
                // The device has a physical menu key
                Log.d(logTag, String.format("The device(%s, %s) sdk(%d) has PermanentMenuKey ",
                        Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT));
                ivLeftOverflow.setVisibility(View.INVISIBLE);
                ivRightOverflow.setVisibility(View.VISIBLE);
                tvMenuAssistMargin.setVisibility(View.GONE);
                bgView.setHoleMarginToMenu(1);
            } else {
                ivLeftOverflow.setVisibility(View.VISIBLE);
                ivRightOverflow.setVisibility(View.INVISIBLE);
                tvMenuAssistMargin.setVisibility(View.VISIBLE);
                bgView.setHoleMarginToMenu(60);
            }
        }

        // register onclick listener
        Button btnDone = (Button) findViewById(R.id.btn_tips_done);
        btnDone.setOnClickListener(new TipsClickListener(this));
    }

    final void closeTips() {
        Log.d(logTag, "Close the first time tips page...");
        // Clearing the preference stops AppManagerActivity relaunching these tips on resume or
        // first layout.
        AppPreferences.clearAppManFirstUse();
        finish();
        instance = null;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Done, so it also marks the tips as seen.
        closeTips();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationHelper.setupActivity(this);
        NotificationHelper.setupActivityWindow(this);
        // Published before the views are built so finishIfShowing can close it right away.
        instance = this;
        // set up the views
        setupViews();
    }
    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
