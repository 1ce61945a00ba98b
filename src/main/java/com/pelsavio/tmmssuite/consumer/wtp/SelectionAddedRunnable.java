/*
 * Posted after a row is selected; re-queries the activity's adapter so the new highlight is drawn.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

class SelectionAddedRunnable implements Runnable
{

	final HistoryCursorAdapter adapter;

	SelectionAddedRunnable(final HistoryCursorAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		adapter.activity.adapter.requeryCursor();
	}

}
