/*
 * On click, swaps the screenshot for its touched image and shows it, then reveals the overlay
 * layout two seconds later through AppPermissionShowRunnable.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;

class AppPermissionTouchClickListener implements View.OnClickListener {
    final AppPermissionOffFragment fragment;
    final ImageView imageView;
    final RelativeLayout layout;
    
    AppPermissionTouchClickListener(AppPermissionOffFragment fragment, ImageView imageView, RelativeLayout layout) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.imageView.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.app_permission_touched));
        this.imageView.setVisibility(View.VISIBLE);
        // The delay is 2000 milliseconds on the clicked view's message queue. Each click posts
        // another reveal, and the reveals are not cancelled.
        v.postDelayed(new AppPermissionShowRunnable(this), 2000);
    }
}
