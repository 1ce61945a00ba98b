/*
 * Builds the app-info tutorial page on the shared tutorial_app_info layout: the app_info image
 * plus a blinking tap target. Clicks on the target go to a listener holding this fragment, and the
 * view references go to a pre-draw listener on the setting image.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

public class AppInfoFragment extends SherlockFragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorial_app_info, container, false);
		BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
		blink.setOnClickListener(new AppInfoClickListener(this));
		ImageView settingImage = (ImageView) rootView.findViewById(R.id.setting_image);
		settingImage.setImageDrawable(getResources().getDrawable(R.drawable.app_info));
		// The callback fires only after layout, when the image's measured size is known, so the
		// blink point is passed along with it.
		settingImage.getViewTreeObserver().addOnPreDrawListener(new AppInfoLayoutListener(this, settingImage, blink));
		return rootView;
	}

}
