/*
 * Feeds the history list from a log cursor for the activity's history type (0 or 1) and handles
 * taps on it. newView attaches a HistoryViewHolder, and bindView fills each row's time, category
 * and URL through it. bindView also highlights rows whose positions are in the activity's
 * selectedPositions. Outside action mode a plain tap opens the detail screen; inside it a tap
 * toggles the row's selection. A long tap selects a row and starts selection mode on the first
 * one, and each data change goes through requeryCursor, which runs a fresh query and swaps it in.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.TimeFormatter;
import com.pelsavio.tmmssuite.blockpage.BlockPageConfig;
import com.pelsavio.tmmssuite.wtp.db.WebTrafficDao;

import java.sql.Date;

class HistoryCursorAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener
{

	final WtpHistoryActivity activity;

	/**
	 * Latest cursor from queryLogs; reloadCursor hands it to changeCursor, which makes it the
	 * adapter's current cursor.
	 */
	private Cursor cursor;

	public HistoryCursorAdapter(final WtpHistoryActivity activity, Context context, int layout)
	{
		// The from/to arrays are empty because bindView sets every column by hand, and no cursor
		// is set until reloadCursor runs below.
		super(context, layout, null, new String[] {}, new int[] {});
		this.activity = activity;

		if (activity.historyType == 0)
		{
			cursor = WebTrafficDao.queryLogs(activity.getApplicationContext(), 0);
		} else
		{
			cursor = WebTrafficDao.queryLogs(activity.getApplicationContext(), 1);
		}
		reloadCursor();
	}

	public void reloadCursor()
	{
		// changeCursor closes the cursor that was set before and refreshes the list.
		changeCursor(cursor);
	}

	public Cursor currentCursor()
	{
		return getCursor();
	}

	@Override
	public void bindView(View v, Context context, Cursor c)
	{

		HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
		// Type values 2 and 3 are shown as blacklist hits; every other type shows a category name.
		int type = c.getInt(c.getColumnIndex("Type"));

		holder.timeText.setText(TimeFormatter.formatRelative(activity.getApplicationContext(),
				new Date(c.getLong(c.getColumnIndex("DateCreated")))));

		if (type == 2 || type == 3)
		{
			holder.typeText.setText(R.string.on_black_list);

		} else
		{
			int category = c.getInt(c.getColumnIndex("Category"));
			// For category -1 the label text is read straight from the Category_str column instead
			// of from a string resource.
			if (category == -1)
			{
				String typeStr = c.getString(c.getColumnIndex("Category_str"));
				holder.typeText.setText(typeStr);
			} else
			{
				// Categories past the end of the name array fall back to index 0 so the lookup
				// stays inside the array; with 5 names, category 7 shows name 0.
				if (category >= BlockPageConfig.blockTypeNameIds.length)
					category = 0;
				holder.typeText.setText(BlockPageConfig.blockTypeNameIds[category]);
			}
		}
		holder.urlText.setText(c.getString(c.getColumnIndex("URL")));

		// Views are recycled, so unselected rows must be reset to transparent explicitly, or an
		// old highlight would remain.
		if (activity.selectedPositions.contains(c.getPosition()))
		{
			v.setBackgroundResource(R.drawable.list_selector_background);
		} else
		{
			v.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		}
	}

	public void deleteAllLogs()
	{
		Log.d(WtpHistoryActivity.TAG, "delete all privacy log from database");
		if (activity.historyType == 0)
		{
			WebTrafficDao.deleteAllLogs(activity.getApplicationContext(), 0);
		} else
		{
			WebTrafficDao.deleteAllLogs(activity.getApplicationContext(), 1);
		}

	}

	/**
	 * Replaces the cursor with a fresh query rather than requerying in place; the refresh
	 * runnables, both delete tasks and the action-mode exit all come here.
	 */
	public void requeryCursor()
	{
		if (activity.historyType == 0)
		{
			cursor = WebTrafficDao.queryLogs(activity.getApplicationContext(), 0);
		} else
		{
			cursor = WebTrafficDao.queryLogs(activity.getApplicationContext(), 1);
		}
		reloadCursor();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View v = super.newView(context, cursor, parent);
		// The holder caches the three TextViews so that bindView avoids a findViewById on each
		// bind.
		HistoryViewHolder holder = new HistoryViewHolder(activity);

		holder.timeText = (TextView) v.findViewById(R.id.block_time);
		holder.typeText = (TextView) v.findViewById(R.id.block_type);
		holder.urlText = (TextView) v.findViewById(R.id.block_url);
		v.setTag(holder);
		return v;
	}

	private void openDetail(int position)
	{
		Log.d(WtpHistoryActivity.TAG, "start history detail info activity");

		// retrieve db record
		Cursor c = getCursor();
		// Moves the adapter's current cursor to the tapped row before its columns are read for the
		// intent extras.
		c.moveToPosition(position);
		int category = cursor.getInt(cursor.getColumnIndex("Category"));
		String category_str = null;
		if (category == -1)
		{
			category_str = cursor.getString(cursor.getColumnIndex("Category_str"));
		} else
		{
			if (category >= BlockPageConfig.blockTypeNameIds.length)
				category = 0;
			category_str = activity.getString(BlockPageConfig.blockTypeNameIds[category]);
		}

		Intent detail_intent = new Intent();
		detail_intent.setClass(activity.getApplicationContext(), WtpLogDetailActivity.class);
		detail_intent.putExtra("itemid", c.getInt(c.getColumnIndex("_id")));
		detail_intent.putExtra(
				"blocktime",
				TimeFormatter.formatRelative(activity.getApplicationContext(), new Date(
						c.getLong(c.getColumnIndex("DateCreated")))));
		detail_intent.putExtra("blockurl", c.getString(c.getColumnIndex("URL")));
		detail_intent.putExtra("category", category_str);
		detail_intent.putExtra("detailType", c.getInt(c.getColumnIndex("Type")));
		detail_intent.putExtra("risklevel", c.getString(c.getColumnIndex("Level")));
		detail_intent.putExtra("isPwdChecked", activity.passwordChecked);
		activity.startActivityForResult(detail_intent, 13);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
		// Ignores clicks on views that newView did not tag with a holder.
		if (holder == null)
			return;

		if (activity.inActionMode == false)
		{
			openDetail(position);
		} else
		{
			if (activity.selectedPositions.contains(position))
			{
				activity.selectedPositions.remove(position);

				// Deselecting the last row ends selection mode; otherwise the title shows the new
				// count, so going from 3 selected to 2 sets the "selected" string with 2.
				if (activity.selectedPositions.size() <= 0)
				{
					activity.finishSelectionMode();
				} else
				{
					int count = activity.selectedPositions.size();
					String selected = String.format(activity.getString(R.string.selected),
							String.valueOf(count));
					activity.actionMode.setTitle(selected);
				}
				// The requery is posted rather than run inline, so the cursor swap happens after
				// this click callback returns.
				activity.handler.post(new SelectionRemovedRunnable(this));

			} else
			{
				activity.selectedPositions.add(position);

				int count = activity.selectedPositions.size();
				String selected = String.format(activity.getString(R.string.selected),
						String.valueOf(count));
				activity.actionMode.setTitle(selected);

				activity.handler.post(new SelectionAddedRunnable(this));
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id)
	{
		HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
		// A long tap on an unselected row, or on an untagged view, selects it; a long tap on a row
		// already selected changes nothing but is still consumed.
		if (holder == null || !activity.selectedPositions.contains(position))
		{
			activity.selectedPositions.add(position);
			// Selection mode starts only on the first selected row, so actionMode exists before
			// its title is set below.
			if (activity.selectedPositions.size() == 1)
			{
				activity.startSelectionMode();
			}
			int count = activity.selectedPositions.size();
			String selected = String.format(activity.getString(R.string.selected),
					String.valueOf(count));
			activity.actionMode.setTitle(selected);

			activity.handler.post(new AdapterRefreshRunnable(this));

		}

		// Returning true consumes the long tap, so no regular item click follows it.
		return true;
	}

}
