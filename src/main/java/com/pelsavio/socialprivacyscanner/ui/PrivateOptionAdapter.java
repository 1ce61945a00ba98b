/*
 * Backs a single-choice list of the options for one scan item, showing each option's title, a risk
 * message when its position is in the item's risk set, and a radio button. The selected position
 * lives in selectedId; tapping a row forwards the click to its radio button, whose listener stores
 * the position and asks the list to redraw, so every visible row rechecks its button.
 * checkIgnoreItem, run from the constructor, decides whether the last option is hidden, and
 * getCount applies that.
 */
package com.pelsavio.socialprivacyscanner.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.data.FBScanItemData;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

public class PrivateOptionAdapter extends BaseAdapter {
	int selectedId;

	FBScanItemData item;

	Context mContext;

	private ListView listview;

	private LayoutInflater mInflater;

	private final int ID_20_SIZE = 3;
	
	private int ignoreCount = 0;
	
	public int getSelectedId() {
		return selectedId;
	}

	public PrivateOptionAdapter(Context context, ListView lv,
			FBScanItemData item, int selectedId) {
		this.mContext = context;
		this.listview = lv;
		this.item = item;
		this.selectedId = selectedId;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		checkIgnoreItem();
	}

	public void checkIgnoreItem(){
		// For these four item ids, the last option is dropped unless the current page URL starts
		// with the mobile host over http or https; every other item shows all its options.
		if("20".equals(item.getItemId()) || "33".equals(item.getItemId()) || "34".equals(item.getItemId()) || "83".equals(item.getItemId())){
			if(!FacebookScanController.CURRENT_URL.startsWith("http://m.facebook.com/") && !FacebookScanController.CURRENT_URL.startsWith("https://m.facebook.com/")){
				ignoreCount = 1;
			}else{
				Logger.log("CURRENT_URL:" + FacebookScanController.CURRENT_URL);
				ignoreCount = 0;
			}
		}else{
			ignoreCount = 0;
		}
	}
	
	public int getCount() {
		// Item 20 always shows 3 rows whatever the map holds, so ignoreCount does not affect it.
		// Example: item 33 with 4 options on a non-mobile URL shows 3 rows.
		if ("20".equals(item.getItemId())){
			return ID_20_SIZE;
		} else {
			return item.getPossibleValueMap().size() - ignoreCount;
		}
	}

	public Object getItem(int position) {
		// The map is looked up by the position boxed as an Integer, so its keys must be 0..n-1 for
		// each row to find its title.
		return item.getPossibleValueMap().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Keeps the ListView's own checked state in step with selectedId for each row drawn.
		listview.setItemChecked(position, (selectedId == position));

		View view = convertView;
		// Only a freshly inflated row gets a holder; a recycled row reuses the one in its tag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.alert_dialog_groupview_item,
					parent, false);
			ViewHolder holder = new ViewHolder(
					PrivateOptionAdapter.this, view);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();

		String optionTitle = (String) item.getPossibleValueMap().get(position);
		holder.initialize(optionTitle, position);

		return view;
	}

	static class ViewHolder {

		final PrivateOptionAdapter adapter;

		TextView titleTextView;

		TextView riskTextView;

		RadioButton selectorCheckBox;

		public ViewHolder(PrivateOptionAdapter adapter, View view) {
			this.adapter = adapter;
			titleTextView = (TextView) view.findViewById(R.id.tv_title);
			riskTextView = (TextView) view.findViewById(R.id.tv_risk);
			selectorCheckBox = (RadioButton) view.findViewById(R.id.cb_selector);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectorCheckBox.performClick();
				}
			});
		}

		public void initialize(String title, final int position) {
			// When any option value is the text null, titles come from the switch-setting string
			// array by position instead, so that array needs at least getCount entries.
			boolean hasNullValues = adapter.item.getPossibleValueMap().values()
					.contains("null");
			if(hasNullValues){
				String[] switchSettings = adapter.mContext.getResources().getStringArray(R.array.array_switch_setting);
				titleTextView.setText(switchSettings[position]);
			}else{
				titleTextView.setText(title);
			}
			riskTextView.setText("");
			// Risk positions are stored as strings, so the position is converted before the
			// lookup.
			if (adapter.item.getRiskSet().contains(String.valueOf(position))) {
				riskTextView.setText(adapter.mContext
						.getString(R.string.privacy_group_filter_risk_message));
			}
			selectorCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redrawing reruns initialize on every visible row, which unchecks the
					// previously selected button.
					adapter.selectedId = position;
					adapter.notifyDataSetChanged();
				}
			});
			selectorCheckBox.setChecked(adapter.selectedId == position);
		}
	}

}
