/*
 * Builds a tutorial page on the shared tutorial_app_info layout. The page has a setting image, a
 * finger image, a blinking tap target, a button and a setting_hint panel whose title and first
 * description are filled from the key_the_accessibility strings. Views are not kept as fields.
 * Each listener object instead receives just the views it acts on: the button's listener gets only
 * this fragment, the blink point's listener also gets the blink point, finger and panel, and the
 * pre-draw listener gets the image, blink point and panel.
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

public class AccessibilityEnableFragment extends SherlockFragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorial_app_info, container, false);
		BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
		ImageView fingerIcon = (ImageView)rootView.findViewById(R.id.setting_touch);
		ImageView settingImage = (ImageView) rootView.findViewById(R.id.setting_image);
		settingImage.setImageResource(R.drawable.mobile_security_original);
		fingerIcon.setImageResource(R.drawable.mobile_security_touched);
		RelativeLayout appInfo = (RelativeLayout) rootView.findViewById(R.id.setting_hint);
		Button closeApp = (Button)rootView.findViewById(R.id.btn_repeat);
		TextView titleText = (TextView)rootView.findViewById(R.id.tv_thank);
		TextView des1 = (TextView) rootView.findViewById(R.id.tv_des_1);
		TextView des2 = (TextView) rootView.findViewById(R.id.tv_des_2);
		titleText.setText(getString(R.string.hint_thank,getString(R.string.key_the_accessibility)));
		des1.setText(getString(R.string.hint_desc_1, getString(R.string.key_the_accessibility_setting)));
		// Html.fromHtml lets markup in the formatted hint_desc_2 string show as styled text, while
		// the title and first description are set as plain strings.
		des2.setText(Html.fromHtml(getString(R.string.hint_desc_2,getString(R.string.turn_on_now))));
		closeApp.setClickable(true);
		closeApp.setOnClickListener(new AccessibilityEnableClickListener(this));
		blink.setOnClickListener(new AccessibilityEnableBlinkClickListener(this, blink, fingerIcon, appInfo));
		// A pre-draw listener runs after the view tree is measured and laid out, so the setting
		// image's size is available to it, which it is not yet inside onCreateView.
		settingImage.getViewTreeObserver().addOnPreDrawListener(new AccessibilityEnablePreDrawListener(this, settingImage, blink, appInfo));
		return rootView;
	}

}
