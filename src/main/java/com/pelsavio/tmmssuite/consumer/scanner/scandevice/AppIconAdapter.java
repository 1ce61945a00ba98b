package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;

/**
 * Grid of app icons on the scan result screen, one square image per icon.
 */
class AppIconAdapter extends BaseAdapter {
	private final ArrayList<Drawable> icons;
	private final Context context;

	AppIconAdapter(ArrayList<Drawable> icons, Context context) {
		this.icons = icons;
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			int size = (int) (context.getResources().getInteger(R.integer.advice_icon_height)
					* context.getResources().getDisplayMetrics().density);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageDrawable(icons.get(position));
		return imageView;
	}
}
