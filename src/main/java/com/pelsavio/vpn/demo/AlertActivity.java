/*
 * Shows a title-less alert with a message and an icon, both taken from the launching intent, and
 * closes when the OK handler runs.
 */
package com.pelsavio.vpn.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

public class AlertActivity extends Activity {
	
	
	private TextView  txtViewContent;
	private ImageView imgView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abs__list_menu_item_radio);
		
		
		txtViewContent = (TextView) findViewById(R.dimen.report_feature_list_top_bottom_padding);
		
		imgView = (ImageView) findViewById(R.dimen.memory_circle_radius_width);
		
		// Type is read only when a "content" extra exists. Without one, neither the text nor the
		// image is set, and the layout's defaults show.
		String content = null;
		int type = 0;
		
		if (getIntent() != null) {
			content = getIntent().getStringExtra("content");
			
			if (content != null) {
				type = getIntent().getIntExtra("type", 0);
				txtViewContent.setText(content);
				
				// A missing type extra defaults to 0. The values 0, 1 and 2 each pick one
				// drawable, and any other value leaves the image view unchanged.
				switch (type) {
				case 0:
					imgView.setImageResource(R.drawable.abs__activated_background_holo_dark);
					break;
				case 1:
					imgView.setImageResource(R.drawable.abs__ab_stacked_transparent_light_holo);
					break;
				case 2:
					imgView.setImageResource(R.drawable.abs__ab_transparent_dark_holo);
					break;
				}
				
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Public and taking a View, so a layout can bind it as an onClick handler. Finishing closes
	 * the alert.
	 */
	public void onOkClick(View view) {
		finish();
	}

}
