/*
 * Renders the scanned items in a list, one row per FBScanItemData, showing the item's title and
 * the label of its current setting. The last row gets a separate bottom layout. Each call inflates
 * a new view; convertView is not reused.
 */
package com.pelsavio.socialprivacyscanner.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.data.FBScanItemData;
import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.List;

public class PrivateResultAdapter extends BaseAdapter {

    private Context mContext;
    private List dataList;
    private LayoutInflater mInflater;

    public PrivateResultAdapter(Context context, List list){
        this.dataList = list;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The list is untyped, so every element must be an FBScanItemData or this cast throws.
        FBScanItemData fbsItem = (FBScanItemData)dataList.get(position);



        boolean hasNullValues = fbsItem.getPossibleValueMap().values().contains("null");


        String title = fbsItem.getTitle();

        // getCurrent holds an index into the possible-value map; it must parse as an integer or
        // getView throws NumberFormatException.
        String level = (String) fbsItem.getPossibleValueMap().get(Integer.parseInt(fbsItem.getCurrent()));
        Logger.log("getTitle:" + title + ",privacy_level:" + level + ",getDesc:" + fbsItem.getDesc());

        // The tag records which layout was used: bottom for the last row, middle for all others.
        if (dataList.size() - 1 == position){
            view = mInflater.inflate(R.layout.privacy_scan_normal_item_bottom, null);
            view.setTag("bottom");
        }else{
            view = mInflater.inflate(R.layout.privacy_scan_normal_item, null);
            view.setTag("middle");
        }

        TextView tv_detail_subitem_desc = (TextView) view.findViewById(R.id.tv_detail_subitem_desc);
        TextView tv_privacy_level = (TextView) view.findViewById(R.id.tv_privacy_level);

        tv_detail_subitem_desc.setTypeface(StringUtil.getRobotoRegularFont(mContext));
        tv_detail_subitem_desc.setVisibility(View.VISIBLE);

        // An empty title falls back to the description cut after its first period, e.g. Who can
        // see your posts. Change it. becomes Who can see your posts.; when there is no period past
        // index 0, the full text is shown and ellipsized at the end.
        if(title.length() == 0){
            Logger.logError("replace title to desc due to string not found.");
            title = fbsItem.getDesc();
            if(title.indexOf(".") > 0){
                //cut the text after the first period
                title = title.substring(0, title.indexOf(".") + 1);
            }else{
                //ellipsize the end if the text can't be displayed completely
                tv_detail_subitem_desc.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        tv_detail_subitem_desc.setText(title);

        tv_privacy_level.setTypeface(StringUtil.getRobotoRegularFont(mContext));
        // Items whose values include the text null show the switch-setting label at the current
        // index instead of the map value.
        if(hasNullValues){
            String[] switchSettings = mContext.getResources().getStringArray(R.array.array_switch_setting);
            tv_privacy_level.setText(switchSettings[Integer.parseInt(fbsItem.getCurrent())]);
        }else{
            tv_privacy_level.setText(level);
        }

        return view;
    }

}
