/*
 * Background task that migrates scan stats using the application context; AsyncTask runs
 * doInBackground on a worker thread, not the main one.
 */
package com.pelsavio.tmmssuite.consumer;

import android.content.Context;
import android.os.AsyncTask;

import com.pelsavio.tmmssuite.consumer.scanstats.StatsMigrator;

class InitAsyncTask extends AsyncTask<Void, Void, Boolean> {
	final TmmsSuiteConsumerApplication application;
	
	InitAsyncTask(TmmsSuiteConsumerApplication application) {
		this.application = application;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return initInBackground(params);
	}

	/**
	 * Protected, so a subclass can override the work; it yields true whenever migrateStats returns
	 * normally.
	 */
	protected Boolean initInBackground(Void... params) {
		Context context = application.getApplicationContext();
	    StatsMigrator.migrateStats(context);
	    return true;
	}
}
