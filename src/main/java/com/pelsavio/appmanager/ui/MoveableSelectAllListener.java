/*
 * A click on the select-all box passes the box's checked state, read after the click has toggled
 * it, to the adapter's selectAll.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

class MoveableSelectAllListener implements View.OnClickListener {

    final AppMoveableFragment fragment;

    MoveableSelectAllListener(AppMoveableFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.adapter.selectAll(fragment.selectAllBox.isChecked());
    }

}
