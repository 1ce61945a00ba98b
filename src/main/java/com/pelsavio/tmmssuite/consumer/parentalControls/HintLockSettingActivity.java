/*
 * Shows one of four hint screens, chosen in onCreate by the integer extra "hint_extra_type" (0 to
 * 3); any other value leaves the activity with no content view. Each case first inflates its own
 * layout and then runs a setup method that looks up views in that layout, so the setup call must
 * come after setContentView. Type 0 positions its highlight from the static
 * ParentalControlsActivity.holeX array, and type 3 from a HintHoleRect passed as the serializable
 * extra "hint_extra_hole_rect".
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.tutorial.TutorialBackgroundView;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;

public class HintLockSettingActivity extends BaseActivity {

    TextView menuAssistText = null;

    ImageView overflowIcon = null;

    private Button doneButton = null;

    private TutorialBackgroundView background = null;

    /**
     * Setup for hint type 1. It looks up the system Settings package for its icon; if that lookup
     * throws, the exception is only printed and the image keeps the drawable from the layout.
     */
    private void setSettingsIcon() {
        PackageManager pm = PackageUtil.getPackageManager();
        PackageInfo settingsPackageInfo = null;

        try {
            settingsPackageInfo = pm.getPackageInfo("com.android.settings",
                    PackageManager.GET_DISABLED_COMPONENTS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OkClickListener(HintLockSettingActivity.this));

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        ImageView imageViewIcon = (ImageView) findViewById(R.id.img_Icon);
        ViewGroup.LayoutParams iconViewLayout = imageViewIcon.getLayoutParams();

        // On portrait-only configurations narrower than 640dp, the icon becomes a square of one
        // sixth of the screen width plus 4dp, e.g. a 720px screen at density 2 gives 120 + 8 =
        // 128px; otherwise the layout size is kept.
        if (getResources().getBoolean(R.bool.portrait_only)
                && screenWidth < DisplayUtil.dpToPx(HintLockSettingActivity.this, 640.0F)) {
            iconViewLayout.width = screenWidth / 6 + DisplayUtil.dpToPx(
                    HintLockSettingActivity.this, 4.0F);
            iconViewLayout.height = screenWidth / 6 + DisplayUtil.dpToPx(
                    HintLockSettingActivity.this, 4.0F);
        }
        imageViewIcon.setLayoutParams(iconViewLayout);

        if (settingsPackageInfo != null) {
            imageViewIcon.setImageDrawable(settingsPackageInfo.applicationInfo.loadIcon(pm));
        }
    }

    /**
     * Setup for hint type 0. On API 11 and later the hole's x position is read from
     * ParentalControlsActivity.holeX[0], so that value must have been filled before this screen
     * starts.
     */
    @SuppressLint("NewApi")
    private void setupTipView() {

        menuAssistText = (TextView) findViewById(R.id.tv_menu_assist);
        overflowIcon = (ImageView) findViewById(R.id.iv_bar_overflow);
        doneButton = (Button) findViewById(R.id.btn_tips_done);
        background = (TutorialBackgroundView) findViewById(R.id.v_background);

        Typeface tf = StringUtil.getRobotoRegularFont(getApplicationContext());
        menuAssistText.setTypeface(tf);

        doneButton.setOnClickListener(new DoneClickListener(HintLockSettingActivity.this));

        if (Build.VERSION.SDK_INT >= 11) {

            background.setHoleX(ParentalControlsActivity.holeX[0]);

            try {
                ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
                // Adding a listener to an observer that is no longer alive throws
                // IllegalStateException, so the check guards the registration; the observer is
                // passed along to the listener.
                if (null != vto && vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new HintLayoutListener(
                            HintLockSettingActivity.this, vto));
                }
            } catch (Exception e) {
                SysLog.error("Failed to create ViewTreeObserver");
                e.printStackTrace();
            }
        } else {

            // Without API 11, the hole is placed relative to the menu: a reported permanent menu
            // key shows the overflow image and uses margin 1, otherwise the image is hidden, the
            // margin text shown, and margin 60 used.
            ImageView menuImg = (ImageView) findViewById(R.id.iv_bar_overflow);
            TextView menuMarginText = (TextView) findViewById(R.id.tv_menu_assist_margin);

            if (Build.VERSION.SDK_INT >= 14
                    && ViewConfiguration.get(HintLockSettingActivity.this).hasPermanentMenuKey()) {
                menuImg.setVisibility(View.VISIBLE);
                menuMarginText.setVisibility(View.GONE);

                background.setHoleMarginToMenu(1);
            } else {
                menuImg.setVisibility(View.INVISIBLE);
                menuMarginText.setVisibility(View.VISIBLE);

                background.setHoleMarginToMenu(60);
            }

        }
    }

    /**
     * Setup for hint type 2: taps anywhere on the main container go to MainLayoutClickListener.
     */
    private void setupUsageAccessHint() {

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.layout_main);
        mainContainer.setOnClickListener(new MainLayoutClickListener(HintLockSettingActivity.this));
    }

    /**
     * Setup for hint type 3. The hole rectangle extra must be present, because its fields are read
     * for the description position and a missing one throws NullPointerException.
     */
    private void setupWebsiteFilterHint() {
        HintHoleRect hintHoleRect = (HintHoleRect) getIntent().getSerializableExtra(
                "hint_extra_hole_rect");

        // This local background is a BackgroundTransparencyView from the type 3 layout and hides
        // the TutorialBackgroundView field, which stays null on this path.
        BackgroundTransparencyView background = (BackgroundTransparencyView) findViewById(R.id.v_background);
        background.setHoleRect(hintHoleRect);

        // place the description right below the highlighted hole
        TextView descriptionText = (TextView) findViewById(R.id.tv_des);
        // Example: top 300, height 100, density 2 gives y = 300 + 100 + 40 = 440px.
        descriptionText.setY(hintHoleRect.top + hintHoleRect.height
                + DisplayUtil.dpToPx(HintLockSettingActivity.this, 20.0F));

        Button doneButton = (Button) findViewById(R.id.btn_tips_done);
        doneButton.setOnClickListener(new DescDoneClickListener(HintLockSettingActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, which selects the tip-view hint.
        int hintType = getIntent().getIntExtra("hint_extra_type", 0);

        DisplayUtil.configureActivity(this);
        DisplayUtil.configureWindow(this);

        switch (hintType) {
        case 0:
            setContentView(R.layout.app_lock_setting_hint);
            setupTipView();
            break;

        case 1:
            setContentView(R.layout.app_lock_fragment_hint);
            setSettingsIcon();
            break;

        case 2:
            setContentView(R.layout.app_lock_usage_access_hint);
            setupUsageAccessHint();
            break;

        case 3:
            setContentView(R.layout.app_lock_website_filter_hint);
            setupWebsiteFilterHint();
            break;

        default:
            break;

        }
    }
}
