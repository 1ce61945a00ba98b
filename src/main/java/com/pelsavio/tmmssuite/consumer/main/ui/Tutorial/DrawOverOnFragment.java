/*
 * Builds a draw-over page on the shared tutorial_app_info layout with the
 * draw_over_other_apps_normal image, the usage_access_touched finger image made visible, and a
 * blinking tap target whose clicks go to a listener holding this fragment. Unlike
 * DrawOverInfoFragment, the blink point stays visible, and no hint text, button or delayed
 * runnable is set up.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

public class DrawOverOnFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorial_app_info, container, false);
		BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
		blink.setOnClickListener(new DrawOverOnClickListener(this));
		ImageView fingerIcon = (ImageView)rootView.findViewById(R.id.setting_touch);
		fingerIcon.setImageDrawable(getResources().getDrawable(R.drawable.usage_access_touched));
		fingerIcon.setVisibility(View.VISIBLE);

		ImageView settingImage = (ImageView) rootView.findViewById(R.id.setting_image);
		settingImage.setImageDrawable(getResources().getDrawable(R.drawable.draw_over_other_apps_normal));
		// Only the image and blink point reach the pre-draw listener; the finger image set above
		// is not passed to it.
		settingImage.getViewTreeObserver().addOnPreDrawListener(new DrawOverOnLayoutListener(this, settingImage, blink));
		return rootView;
	}

}
