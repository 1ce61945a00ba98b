package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * The tab row above the anti-theft settings; a click tells the host which tab to show.
 */
public class StatusFragment extends SherlockFragment {

	public interface StatusListener {
		void onTabClick(int tab);
	}

	StatusListener statusListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		statusListener = (StatusListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.antitheft_status, container, false);
		view.findViewById(R.id.tab_protection).setOnClickListener(new StatusTabClickListener(this, 0));
		view.findViewById(R.id.tab_remote_lock).setOnClickListener(new StatusTabClickListener(this, 1));
		view.findViewById(R.id.tab_remote_wipe).setOnClickListener(new StatusTabClickListener(this, 2));
		return view;
	}
}
