package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of the scan screens shown one item a row, each row inflated from one layout; a subclass
 * fills a row from its item.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final List<T> items;
	private final int layout;

	protected RowAdapter(Context context, List<T> items, int layout) {
		this.context = context;
		this.items = items;
		this.layout = layout;
	}

	/** Shows the item in its row. */
	protected abstract void bind(View row, T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(view, items.get(position));
		return view;
	}
}
