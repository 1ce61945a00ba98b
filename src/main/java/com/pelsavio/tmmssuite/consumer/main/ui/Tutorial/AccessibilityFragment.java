/*
 * Builds a tutorial page on the shared tutorial_app_info layout showing the accessibility image
 * and a blinking tap target. Clicks on the target go to a listener that holds only this fragment.
 * No hint text, finger image or button is set up here.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

public class AccessibilityFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorial_app_info, container, false);
		BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
		blink.setOnClickListener(new AccessibilityClickListener(this));
		ImageView settingImage = (ImageView) rootView.findViewById(R.id.setting_image);
		settingImage.setImageResource(R.drawable.accessibility);
		// The image and blink point are handed over together, because the callback fires only once
		// both have been laid out.
		settingImage.getViewTreeObserver().addOnPreDrawListener(new AccessibilityPreDrawListener(this, settingImage, blink));
		return rootView;
	}
	
}
