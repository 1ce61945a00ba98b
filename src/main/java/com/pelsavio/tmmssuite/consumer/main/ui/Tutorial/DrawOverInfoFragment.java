/*
 * Builds the hint page for the draw-over-other-apps permission on the shared tutorial_app_info
 * layout. The title, descriptions and button are set up at once. The setting_hint panel is handed
 * both to a runnable posted for two seconds later and to the setting image's pre-draw listener.
 * The blink point is hidden and the usage_access_touched finger image is shown in its place, so
 * this page sets no tap target of its own.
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

public class DrawOverInfoFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorial_app_info, container, false);
		RelativeLayout appInfo = (RelativeLayout) rootView.findViewById(R.id.setting_hint);
		Button okApp = (Button)rootView.findViewById(R.id.btn_repeat);
		TextView titleText = (TextView)rootView.findViewById(R.id.tv_thank);
		TextView des1 = (TextView) rootView.findViewById(R.id.tv_des_1);
		TextView des2 = (TextView) rootView.findViewById(R.id.tv_des_2);
		titleText.setText(getString(R.string.hint_thank,getString(R.string.key_the_permission)));
		des1.setText(getString(R.string.hint_desc_1, getString(R.string.key_turn_on_permission)));
		des2.setText(Html.fromHtml(getString(R.string.hint_desc_2,getString(R.string.turn_on_now))));
		okApp.setClickable(true);
		okApp.setOnClickListener(new DrawOverInfoClickListener(this));

		// Runs on the UI thread 2000 ms after the view is created. The runnable receives this
		// fragment and the setting_hint panel.
		rootView.postDelayed(new DrawOverInfoShowRunnable(this, appInfo), 2000);

		BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
		// TextView.INVISIBLE is the View constant inherited, so the point keeps its place in the
		// layout but is not drawn. No click listener is set on it here.
		blink.setVisibility(TextView.INVISIBLE);
		ImageView fingerIcon = (ImageView)rootView.findViewById(R.id.setting_touch);
		fingerIcon.setImageDrawable(getResources().getDrawable(R.drawable.usage_access_touched));
		fingerIcon.setVisibility(TextView.VISIBLE);

		ImageView settingImage = (ImageView) rootView.findViewById(R.id.setting_image);
		settingImage.setImageDrawable(getResources().getDrawable(R.drawable.draw_over_other_apps_normal));
		// Only the image and panel are passed, not the blink point, which this page keeps hidden.
		settingImage.getViewTreeObserver().addOnPreDrawListener(new DrawOverInfoLayoutListener(this, settingImage, appInfo));
		return rootView;
	}

}
