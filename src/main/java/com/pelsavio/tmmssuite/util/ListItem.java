/*
 * Binds a click listener to the row layout that wraps a CheckBox, so a tap anywhere on the row can
 * act on the box.
 */
package com.pelsavio.tmmssuite.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ListItem {
    private RelativeLayout    rly = null;
    private LinearLayout      lly = null;
    CheckBox                  cb  = null;

    public ListItem(LinearLayout layout, CheckBox cb) {
        lly = layout;
        this.cb = cb;
    }

    public ListItem(RelativeLayout layout, CheckBox cb) {
        rly = layout;
        this.cb = cb;
    }

    /**
     * The default listener flips the box's current checked state on each tap of the row.
     */
    public void setOnClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean isChecked = cb.isChecked();
                cb.setChecked(!isChecked);
            }
        });
    }

    public void setOnClickListener(View.OnClickListener ocl) {
        // Nothing is registered when cb or the listener is null. Each constructor sets only one
        // layout, so at most one of them receives the listener.
        if (cb != null && ocl != null) {
            if (rly != null) {
                rly.setOnClickListener(ocl);
            } else if (lly != null) {
                lly.setOnClickListener(ocl);
            }
        }
    }
}
