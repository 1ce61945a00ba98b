/*
 * Builds the lock-screen layout once and shares it as a process-wide singleton: a full-size
 * LinearLayout container gets the lockscreen layout inflated into it, and its action bar gets a
 * co-branded background drawable. Callers get the single instance through getInstance and read its
 * views through the synchronized getters.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;

public class LockScreenView {

	private LinearLayout container;
	private LinearLayout inflatedView;
	private RelativeLayout actionBar;

	@SuppressWarnings("deprecation")
	public LockScreenView(Context context) {
		container = new LinearLayout(context);
		container.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT));
		// With attachToRoot true, inflate returns the root, so inflatedView is the container
		// itself and findViewById searches the inflated layout inside it.
		inflatedView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.lockscreen, this.container, true);
		actionBar = (RelativeLayout)inflatedView.findViewById(R.id.ly_lock_action_bar);
		actionBar.setBackgroundDrawable(CoBrandingManager.getInstance(context).getDrawable("bg_main_ui_action_bar.9.png"));
	}

	private static LockScreenView instance = null;

	public static synchronized LockScreenView getInstance(Context context) {
		// Only the first call's context is used; once the instance exists, later contexts are
		// ignored.
		if (instance == null)
			instance = new LockScreenView(context);
		return instance;
	}

	public synchronized LinearLayout getContainer() {
		return container;
	}

	public synchronized LinearLayout getInflatedView() {
		return inflatedView;
	}

}
