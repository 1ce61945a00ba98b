package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * A part of the dashboard, kept across configuration changes. While attached it holds its host,
 * which must be TmmsSuiteComMainEntry, and the application context.
 */
abstract class DashboardPartFragment extends SherlockFragment {
    TmmsSuiteComMainEntry activity = null;
    Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TmmsSuiteComMainEntry) getActivity();
        context = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
