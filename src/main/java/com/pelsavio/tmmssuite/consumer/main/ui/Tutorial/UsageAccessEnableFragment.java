/*
 * Builds the second usage-access tutorial page from the shared tutorial_app_info layout. It swaps
 * in the usage-access images, fills the hint texts and attaches three listeners. The repeat button
 * moves the tutorial forward. A tap on the blinking point swaps it for the touched image and later
 * reveals the hint. A one-shot pre-draw listener places the point and sizes the hint once the
 * image is measured.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

public class UsageAccessEnableFragment extends SherlockFragment
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Same layout as UsageAccessFragment; this page replaces both image resources below.
        View rootView = inflater.inflate(R.layout.tutorial_app_info, container, false);

        BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
        ImageView appInfoTouch = (ImageView) rootView.findViewById(R.id.setting_touch);
        ImageView appInfo = (ImageView) rootView.findViewById(R.id.setting_image);
        appInfo.setImageResource(R.drawable.usage_access_normal);
        appInfoTouch.setImageResource(R.drawable.usage_access_touched);
        RelativeLayout settingHint = (RelativeLayout) rootView.findViewById(R.id.setting_hint);
        Button repeat = (Button) rootView.findViewById(R.id.btn_repeat);
        TextView tvThank = (TextView) rootView.findViewById(R.id.tv_thank);
        TextView tvDesc1 = (TextView) rootView.findViewById(R.id.tv_des_1);
        TextView tvDesc2 = (TextView) rootView.findViewById(R.id.tv_des_2);
        // Each hint is a format string filled with another string resource through getString(id,
        // args).
        tvThank.setText(getString(R.string.hint_thank, getString(R.string.key_the_usage_access)));
        tvDesc1.setText(
                getString(R.string.hint_desc_1, getString(R.string.key_the_usage_access_setting)));

        // Html.fromHtml lets markup in the formatted hint_desc_2 show as styled text.
        tvDesc2.setText(Html.fromHtml(getString(R.string.hint_desc_2,
                getString(R.string.turn_on_now))));

        repeat.setClickable(true);
        repeat.setOnClickListener(new UsageAccessEnableClickListener(this));
        blink.setOnClickListener(new UsageAccessBlinkClickListener(this, blink,
                appInfoTouch, settingHint));
        // Placement waits for a pre-draw pass because view sizes are zero until layout has run.
        appInfo.getViewTreeObserver()
                .addOnPreDrawListener(
                        new UsageAccessEnablePreDrawListener(this, appInfo, blink, settingHint));
        return rootView;
    }
}
