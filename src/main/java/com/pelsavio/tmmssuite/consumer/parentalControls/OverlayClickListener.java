package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * The overlay covers the grid while app lock is off; touching it asks to turn app lock on.
 */
class OverlayClickListener implements View.OnClickListener {

    final APPLockPageFragment fragment;

    OverlayClickListener(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), R.string.app_lock_turn_on_first,
                Toast.LENGTH_SHORT).show();
    }
}
