/*
 * Builds a draw-over page on its own tutorial_draw_over_off layout, the only page here not on
 * tutorial_app_info. No image is set in code, so the setting image is whatever that layout gives
 * it. Blink-point clicks go to a listener holding this fragment, and a pre-draw listener receives
 * the image and blink point.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

public class DrawOverOffFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorial_draw_over_off, container, false);
		BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
		blink.setOnClickListener(new DrawOverOffClickListener(this));
		ImageView settingImage = (ImageView) rootView.findViewById(R.id.setting_image);
		settingImage.getViewTreeObserver().addOnPreDrawListener(new DrawOverOffLayoutListener(this, settingImage, blink));
		return rootView;
	}

}
