/*
 * Plain holder of package-private view references for one list row, from the title texts to the
 * badge, share, check and arrow icons. It has no logic, so whatever creates it must assign each
 * field.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

    // Holds the views of one list item
    class ItemViewHolder {
        View rootView;
        ImageView icon;
        TextView titleText;
        TextView subtitleText;
        TextView summaryText;
        LinearLayout actionContainer;
        View separator;
        TextView actionText;
        ImageView arrowIcon;
        ImageView checkIcon;
        ImageView badgeIcon;
        ImageView shareIcon;
        View divider;
        TextView badgeText;
        LinearLayout container;
    }
