/*
 * Shows the popup for a license that expires today. It lays out the co-branded header and body,
 * then fills two text lines and the OK button label from the LICENSE_STATUS extra, which the
 * launcher sets from the license biz type. "T" offers buying and "F" offers renewing, and
 * AntiSpamConfig's active status switches the wording to activation. Cancel and OK are handled by
 * separate listener classes that receive this activity.
 */
package com.pelsavio.tmmssuite.license;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

public class LicenseAlertDialog extends BaseActivity {
    private final static String TAG = LogTag.tagFor(LicenseAlertDialog.class);

    private Button okButton;
    private Button cancelButton;
    private TextView expireMessage;
    private TextView expireDetail;

    /**
     * Must run after requestWindowFeature in onCreate, because it calls setContentView.
     */
    private void initViews() {
        setContentView(R.layout.license_expire_alert);

        LinearLayout bgBody = (LinearLayout) findViewById(R.id.ll_bg_body_popup);
        Drawable body = getResources().getDrawable(R.drawable.bg_popup_body);
        bgBody.setBackgroundDrawable(body);

        LinearLayout headerBackGround = (LinearLayout) findViewById(R.id.ll_bg_header_popup);
        // Header art comes from CoBrandingManager by file name rather than from app resources, so
        // a co-brand can replace it.
        Drawable header = CoBrandingManager.getInstance(getApplicationContext())
                .getDrawable("bg_popup_header.png");
        headerBackGround.setBackgroundDrawable(header);

        LinearLayout headerContent = (LinearLayout) findViewById(R.id.ll_content_header_popup);
        Drawable productName = CoBrandingManager.getInstance(getApplicationContext())
                .getDrawable("img_product_name.png");
        headerContent.setBackgroundDrawable(productName);

        expireMessage = (TextView) findViewById(R.id.license_expire_content_1);
        expireDetail = (TextView) findViewById(R.id.license_expire_content_2);
        // May be null when the activity is started without the extra; the text views and button
        // then keep their layout defaults.
        String licenseStatus = getIntent().getStringExtra("LICENSE_STATUS");
        cancelButton = (Button) findViewById(R.id.btn_license_expire_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        okButton = (Button) findViewById(R.id.btn_license_expire_ok);
        okButton.setOnClickListener(new OkClickListener(this));

        // Statuses 1 and 3, or an active status, hide the first message line entirely.
        if (AntiSpamConfig.getStatus() == 1
                || AntiSpamConfig.getStatus() == 3
                || AntiSpamConfig.isStatusActive()) {
            expireMessage.setVisibility(View.GONE);
        } else {
            final String content = getString(AntiSpamConfig.isStatusActive() ? R.string.popup_license_expire_today_content_1_for_cessp
                    : R.string.popup_license_expire_today_content_1);
            expireMessage.setText(content);
        }
        if (licenseStatus != null) {
            if (licenseStatus.equals("T")) {
                // The button label is inserted into the detail template through String.format, so
                // the text and the OK button name the same action.
                final String text = String.format(getString(AntiSpamConfig.isStatusActive() ? R.string.popup_license_expire_today_content_2_for_cessp
                        : R.string.popup_license_expire_today_content_2), getString(AntiSpamConfig.isStatusActive() ? R.string.activate
                        : R.string.buy_now_l));
                Log.d(TAG, text);
                expireDetail.setText(text);
                okButton.setText(getString(AntiSpamConfig.isStatusActive() ? R.string.activate
                        : R.string.buy_now_l));
            } else if (licenseStatus.equals("F")) {
                final String text = String.format(getString(AntiSpamConfig.isStatusActive() ? R.string.popup_license_expire_today_content_2_for_cessp
                        : R.string.popup_license_expire_today_content_2), getString(AntiSpamConfig.isStatusActive() ? R.string.activate
                        : R.string.renew_now_l));
                Log.d(TAG, text);
                expireDetail.setText(text);
                okButton.setText(getString(AntiSpamConfig.isStatusActive() ? R.string.activate
                        : R.string.renew_now_l));
            }
        } else {
            Log.d(TAG, "licenseStatus is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView in initViews, because
        // Android rejects feature requests once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        NotificationHelper.applyTheme(this);
        initViews();
    }
}
