/*
 * Runnable that makes the history adapter re-query its log cursor when the handler runs it.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

class AdapterRefreshRunnable implements Runnable
{

	final HistoryCursorAdapter adapter;

	AdapterRefreshRunnable(final HistoryCursorAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		adapter.requeryCursor();
	}

}
