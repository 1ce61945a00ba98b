/*
 * Inflates the child row layout and caches its six subviews, so getChildView can rebind a recycled
 * row without repeating findViewById lookups. Both inflate and from return null for null input
 * instead of throwing.
 */
package com.pelsavio.appmanager.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

public class ChildViewHolder {

    public TextView title;
    public ImageView icon;
    public CheckBox checkbox;
    public TextView size;
    public TextView status;
    public LinearLayout statusLayout;
    
    /**
     * Private, so every holder comes from from(), which fills all six fields together.
     */
    private ChildViewHolder() {
    }
    
    public static View inflate(LayoutInflater inflater) {
        View view;
        if (inflater == null) {
            view = null;
        } else {
            // With a null root, the row's own layout_ attributes are not resolved against any
            // parent at inflation time.
            view = inflater.inflate(R.layout.app_manager_child, null);
        }
        return view;
    }
    
    public static ChildViewHolder from(View view) {
        ChildViewHolder holder;
        if (view == null) {
            holder = null;
        } else {
            // Each findViewById result is cast to its widget type, so the row layout must contain
            // these ids with these widget types.
            holder = new ChildViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_app_name);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.size = (TextView) view.findViewById(R.id.tv_size);
            holder.status = (TextView) view.findViewById(R.id.tv_status);
            holder.checkbox = (CheckBox) view
                    .findViewById(R.id.checkbox_selected);
            holder.statusLayout = (LinearLayout) view
                    .findViewById(R.id.ly_status);
        }
        return holder;
    }

}
