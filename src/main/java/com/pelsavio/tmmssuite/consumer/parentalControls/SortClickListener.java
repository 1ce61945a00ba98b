package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Switches the grid between locked-first order and name order.
 */
class SortClickListener implements View.OnClickListener {

    final APPLockPageFragment fragment;

    SortClickListener(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sortMode == 1) {
            fragment.sortMode = 0;
            fragment.sortAppsByName();
            fragment.sortLockButton.setImageResource(R.drawable.btn_sort_lock_active);
        } else {
            fragment.sortMode = 1;
            fragment.sortAppsByLockFirst();
            fragment.sortLockButton.setImageResource(R.drawable.btn_sort_lock);
        }
        fragment.appAdapter.notifyDataSetChanged();
    }
}
