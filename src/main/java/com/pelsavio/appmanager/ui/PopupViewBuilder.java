/*
 * Inflates the app manager popup layout and fills up to four title/value rows. Each title replaces
 * the layout's text only when it is non-empty. Values 1 to 3 are always set, and an empty value4
 * hides the fourth row and its divider.
 */
package com.pelsavio.appmanager.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

public class PopupViewBuilder {

	public static View buildPopupView(Context context,
			String title1, String value1,
			String title2, String value2, 
			String title3, String value3, 
			String title4, String value4) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated without a parent, so the caller must attach the returned view
		// itself.
		View view = inflater.inflate(R.layout.app_manager_popup, null);

		// A null or empty title leaves whatever text the layout defines for that row.
		if (!TextUtils.isEmpty(title1)) {
			TextView textView = (TextView) view.findViewById(R.id.tv_title_1);
			textView.setText(title1);
		}

		if (!TextUtils.isEmpty(title2)) {
			TextView textView = (TextView) view.findViewById(R.id.tv_title_2);
			textView.setText(title2);
		}

		if (!TextUtils.isEmpty(title3)) {
			TextView textView = (TextView) view.findViewById(R.id.tv_title_3);
			textView.setText(title3);
		}

		if (!TextUtils.isEmpty(title4)) {
			TextView textView = (TextView) view.findViewById(R.id.tv_title_4);
			textView.setText(title4);
		}

		TextView textView1 = (TextView) view.findViewById(R.id.tv_value_1);
		textView1.setText(value1);

		TextView textView2 = (TextView) view.findViewById(R.id.tv_value_2);
		textView2.setText(value2);

		TextView textView3 = (TextView) view.findViewById(R.id.tv_value_3);
		textView3.setText(value3);

		// Example: passing null or "" as value4 hides pop_ly_4 and pop_div, which gives a
		// three-row popup.
		if (!TextUtils.isEmpty(value4)) {
			TextView textView4 = (TextView) view.findViewById(R.id.tv_value_4);
			textView4.setText(value4);
		} else {
			view.findViewById(R.id.pop_ly_4).setVisibility(View.GONE);
			view.findViewById(R.id.pop_div).setVisibility(View.GONE);
		}
		
		return view;
	}
}
