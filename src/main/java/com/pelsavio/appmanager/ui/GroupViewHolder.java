/*
 * Builds and binds the group header row. It inflates the group layout, shows the group's title
 * followed by a grey suffix from SizeFormatter, shows the child count, and draws an up or down
 * arrow for the expanded state. The static bind on a View and the instance bind on a holder
 * produce the same title and count text, but the static form looks the views up on every call.
 * from and setExpanded choose between the same two drawables, so the arrow can be set when the
 * holder is created or updated later.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;

public class GroupViewHolder {

    public TextView title;
    public TextView size;

    private GroupViewHolder() {
    }

    @SuppressLint("InflateParams")
    public static View inflate(LayoutInflater inflater) {
        View view;
        if (inflater == null) {
            view = null;
        } else {
            view = inflater.inflate(R.layout.app_manager_group, null);
        }
        return view;
    }

    /**
     * The arrow is set here, but the ImageView is not kept in the holder, so later arrow changes
     * go through setExpanded.
     */
    public static GroupViewHolder from(View view, boolean isExpanded) {
        GroupViewHolder holder;
        if (view == null) {
            holder = null;
        } else {
            holder = new GroupViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_group_title);
            holder.size = (TextView) view.findViewById(R.id.tv_size);
            ImageView ivExpand = (ImageView) view.findViewById(R.id.expand_icon);
            if (isExpanded) {
                ivExpand.setBackgroundResource(R.drawable.icon_contract_up);
            } else {
                ivExpand.setBackgroundResource(R.drawable.icon_contract_down);
            }
        }
        return holder;
    }

    public static void bind(View view, AppGroup item) {
        TextView title = (TextView) view.findViewById(R.id.tv_group_title);
        TextView size = (TextView) view.findViewById(R.id.tv_size);

        // The suffix is item.getTimestamp() passed through SizeFormatter.format, exactly as
        // written.
        String suffix = SizeFormatter.format(item.getTimestamp());
        SpannableString str = new SpannableString(item.getTitle() + ": " + suffix);
        // The span covers the last suffix.length() characters. For example, title "group" with
        // suffix "1.2MB" gives "group: 1.2MB", which has length 12, so the colour applies to
        // characters 7 to 12.
        str.setSpan(new ForegroundColorSpan(view.getContext().getResources()
                .getColor(R.color.darthgrey)), str.length()
                - suffix.length(), str.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText(str);
        // Appending "" turns the int count into text; passing the bare int to setText would treat
        // it as a string resource id.
        size.setText(item.getChildCount() + "");
    }

    public static void setExpanded(View view, boolean expand) {
        // A null view is skipped, so callers may pass a row that has not been created yet.
        if (view != null) {
            ImageView ivExpand = (ImageView) view.findViewById(R.id.expand_icon);
            if (expand) {
                ivExpand.setBackgroundResource(R.drawable.icon_contract_up);
            } else {
                ivExpand.setBackgroundResource(R.drawable.icon_contract_down);
            }
        }
    }

    public void bind(AppGroup item) {
        // A null item leaves the views unchanged, so a recycled row keeps its previous text.
        if (item != null) {
            String suffix = SizeFormatter.format(item.getTimestamp());
            SpannableString str = new SpannableString(item.getTitle() + ": "
                    + suffix);
            str.setSpan(new ForegroundColorSpan(title.getContext().getResources()
                    .getColor(R.color.darthgrey)),
                    str.length() - suffix.length(), str.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            title.setText(str);
            size.setText(item.getChildCount() + "");
        }
    }
}
