package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Asks the user to rate the app. "Rate" opens the store page, "No thanks" stops the rate
 * recommendation for good, and "Later" (shown unless the extra "show_ask_me_later" is false) just
 * closes.
 */
public class RateDialogActivity extends TrackedActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog);
        getSupportActionBar().setTitle(R.string.rate_dialog_title);

        ((Button) findViewById(R.id.btn_rate_now)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_rate_no_thanks)).setOnClickListener(this);
        Button later = (Button) findViewById(R.id.btn_rate_later);
        later.setText(R.string.dialog_later);
        later.setOnClickListener(this);
        if (!getIntent().getBooleanExtra("show_ask_me_later", true)) {
            later.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_rate_now) {
            AppPreferences.setNeverShowRateRecommend(true);
            new MenuHelper(this).rateApp();
        } else if (id == R.id.btn_rate_no_thanks) {
            AppPreferences.setNeverShowRateRecommend(true);
        }
        finish();
    }
}
