/*
 * Pairs a linear or relative row layout with a check box so that a click anywhere on the row can
 * drive the box; attachToggle installs a listener that flips the check state.
 */
package com.pelsavio.tmmssuite.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CheckBoxRow {
    private RelativeLayout relativeRow = null;
    private LinearLayout linearRow = null;
    /**
     * Package-private so CheckToggleListener can read and flip it.
     */
    CheckBox checkBox = null;

    public CheckBoxRow(LinearLayout linearRow,CheckBox checkBox){
        this.linearRow = linearRow;
        this.checkBox = checkBox;
    }

    public CheckBoxRow(RelativeLayout relativeRow,CheckBox checkBox){
        this.relativeRow = relativeRow;
        this.checkBox = checkBox;
    }

    public void attachToggle(){
        setRowClickListener(new CheckToggleListener(this));
    }

    public void setRowClickListener(View.OnClickListener clickListener){
        // A missing box or listener leaves the row without a click handler.
        if (checkBox == null || clickListener == null){
            return;
        }
        // Each constructor sets only one layout, so at most one branch applies.
        if (this.relativeRow != null){
            this.relativeRow.setOnClickListener(clickListener);
        }else if(this.linearRow != null){
            this.linearRow.setOnClickListener(clickListener);
        }
    }
}
