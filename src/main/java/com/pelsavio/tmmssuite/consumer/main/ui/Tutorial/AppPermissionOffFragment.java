/*
 * Builds a hint page on the shared tutorial_app_info layout showing the app_permissions_normal
 * image, a blinking tap target and the setting_hint panel. The title and first description depend
 * on the hosting activity's tutorial type, which is read once while the view is created. The
 * second description and the button are the same for every type. The blink point's listener gets
 * the finger image and panel, and the pre-draw listener gets the image, panel and blink point.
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

public class AppPermissionOffFragment extends SherlockFragment {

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
		des2.setText(Html.fromHtml(getString(R.string.hint_desc_2,getString(R.string.turn_on_now))));
		// The cast requires this fragment to be hosted by PermissionTutorialActivity, or a
		// ClassCastException is thrown here. Type 4, the one startWithAccessibility passes,
		// selects the permission-setting wording. Any other type, for example 0 from
		// startWithType, gets the app-info wording.
		if(((PermissionTutorialActivity)getActivity()).getTutorialType() == 4){
			titleText.setText(getString(R.string.hint_thank,getString(R.string.key_app_permission_setting)));
			des1.setText(getString(R.string.hint_desc_1, getString(R.string.key_turn_on_permission)));
		} else {
			titleText.setText(getString(R.string.hint_thank,getString(R.string.key_app_info)));
			des1.setText(getString(R.string.hint_desc_1, getString(R.string.key_allow_app_info)));
		}
		okApp.setClickable(true);
		okApp.setOnClickListener(new AppPermissionOffClickListener(this));
		ImageView settingImage = (ImageView) rootView.findViewById(R.id.setting_image);
		settingImage.setImageDrawable(getResources().getDrawable(R.drawable.app_permissions_normal));
		ImageView fingerIcon = (ImageView)rootView.findViewById(R.id.setting_touch);
		BlinkingPointView blink = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
		blink.setOnClickListener(new AppPermissionTouchClickListener(this, fingerIcon, appInfo));
		// Unlike the pages without a hint, the pre-draw listener also receives the setting_hint
		// panel.
		settingImage.getViewTreeObserver().addOnPreDrawListener(new AppPermissionOffLayoutListener(this, settingImage, appInfo,blink));
		return rootView;
	}

}
