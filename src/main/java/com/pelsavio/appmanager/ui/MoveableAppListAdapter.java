/*
 * Backs a two-group expandable list of apps. Items whose location is PHONE go to group 0 and all
 * others to group 1. Each group's AppGroup keeps a child count and a running sum of the items' app
 * sizes, stored through setTimestamp. addItem, removeItem and clearItems keep that count and sum
 * in step with the child lists. Row checkboxes write each item's cache flag, and getCheckedIds
 * returns the package names of flagged items. notifyDataSetChanged also calls the registered
 * Refreshable before the list redraws.
 */
package com.pelsavio.appmanager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.pelsavio.appmanager.Refreshable;
import com.pelsavio.appmanager.model.AppCacheComparator;
import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.appmanager.model.AppLocationInfo;
import com.pelsavio.appmanager.model.AppNameComparator;
import com.pelsavio.appmanager.model.AppSizeComparator;
import com.pelsavio.appmanager.model.InstallLocation;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * @brief Adapter for app list in AppMoveableFragment
 */
public class MoveableAppListAdapter extends BaseExpandableListAdapter
{
	private ArrayList groups;
	/**
	 * One child list per group, in the same order as groups; package-private so the row listeners
	 * can reach items.
	 */
	ArrayList children;
	private Context context;
	private LayoutInflater inflater;

	AppMoveableFragment fragment;

	private Refreshable changeListener;

	public MoveableAppListAdapter(final AppMoveableFragment host)
	{
		// With a null host nothing is built, so groups and children stay null.
		if (host != null)
		{
			fragment = host;
			context = fragment.getActivity();
			inflater = LayoutInflater.from(context);

			buildGroups();
		}
	}

	private void buildGroups()
	{
		groups = new ArrayList();

		AppGroup group = new AppGroup();
		group.setTitle(context.getString(R.string.movable));
		// Group order here fixes the slots addItem uses: index 0 for phone apps, 1 for the rest.
		group.setIndex(2);
		groups.add(group);

		group = new AppGroup();
		group.setTitle(context.getString(R.string.view_moved_apps));
		group.setIndex(3);
		groups.add(group);

		children = new ArrayList(2);
		ArrayList childItems = new ArrayList();
		children.add(childItems);
		childItems = new ArrayList();
		children.add(childItems);
	}

	public HashSet getCheckedIds()
	{
		// A set, so a package name appearing in both groups is returned once.
		HashSet ids = new HashSet();

		for (int i = 0; i < groups.size(); i++)
		{
			for (int j = 0; j < ((List) children.get(i)).size(); j++)
			{
				AppLocationInfo info = (AppLocationInfo) ((List) children.get(i)).get(j);
				if (info.hasCacheFlag())
				{
					String pkgName = info.getPkgName();
					ids.add(pkgName);
				}
			}
		}

		return ids;
	}

	public void addItem(final AppLocationInfo status, final boolean immediateRefresh)
	{
		if (status == null)
		{
			return;
		}

		// store it, in separate group by phone or sdcard
		if (status.getLocation() == InstallLocation.PHONE)
		{
			List childrenInPhone = (List) children.get(0);
			// If the slot was set to null, a fresh list replaces it before adding.
			if (childrenInPhone == null)
			{
				childrenInPhone = new ArrayList();
				children.set(0, childrenInPhone);
			}
			childrenInPhone.add(status);
			int childcount = ((AppGroup) groups.get(0)).getChildCount();
			childcount++;

			long timestamp = ((AppGroup) groups.get(0)).getTimestamp();
			// The group's timestamp grows by the app's size. For example, count 2 and timestamp
			// 5000 plus an app of size 1200 becomes count 3 and timestamp 6200.
			timestamp += status.getAppSize();

			((AppGroup) groups.get(0)).setChildCount(childcount);
			((AppGroup) groups.get(0)).setTimestamp(timestamp);
		}
		else
		{
			List childrenInSDCard = (List) children.get(1);
			if (childrenInSDCard == null)
			{
				childrenInSDCard = new ArrayList();
				children.set(1, childrenInSDCard);
			}
			childrenInSDCard.add(status);
			int sdcardChildCount = ((AppGroup) groups.get(1)).getChildCount();
			sdcardChildCount++;

			// Same bookkeeping as the phone branch, applied to group 1.
			long timestamp = ((AppGroup) groups.get(1)).getTimestamp();
			timestamp += status.getAppSize();

			((AppGroup) groups.get(1)).setChildCount(sdcardChildCount);
			((AppGroup) groups.get(1)).setTimestamp(timestamp);
		}

		// Sorting already calls notifyDataSetChanged; for Freq nothing is sorted but the list is
		// still notified.
		if (immediateRefresh)
		{
			sortItems(fragment.getSortType(), fragment.descending);
		}
		else
		{
			notifyDataSetChanged();
		}
	}

	public void setChangeListener(final Refreshable listener)
	{
		changeListener = listener;
	}

	public void sortItems(final SortType sortOrder, final boolean desc)
	{
		// Each group is sorted on its own, so sorting never moves an item between groups. Date
		// orders by AppCacheComparator.
		switch (sortOrder)
		{
		case Size:
			for (int i = 0; i < getGroupCount(); i++)
			{
				final List childrenInGroup = (List) children.get(i);
				Collections.sort(childrenInGroup, new AppSizeComparator(desc));
			}

			notifyDataSetChanged();
			break;
		case Date:
			for (int i = 0; i < getGroupCount(); i++)
			{
				final List childrenInGroup = (List) children.get(i);
				Collections.sort(childrenInGroup, new AppCacheComparator(desc));
			}

			notifyDataSetChanged();
			break;
		case Name:
			for (int i = 0; i < getGroupCount(); i++)
			{
				final List childrenInGroup = (List) children.get(i);
				Collections.sort(childrenInGroup, new AppNameComparator(desc));
			}

			notifyDataSetChanged();
			break;
		default:
			notifyDataSetChanged();
			break;
		}
	}

	public void removeItem(final String pkgname)
	{
		for (int i = 0; i < groups.size(); i++)
		{
			// Removal is matched by package name with equals. At most one item per group is
			// removed.
			for (int j = 0; j < ((List) children.get(i)).size(); j++)
			{
				if (((AppLocationInfo) ((List) children.get(i)).get(j))
						.getPkgName().equals(pkgname))
				{
					// remove from array
					AppLocationInfo itemDeleted = (AppLocationInfo) ((List) children.get(i))
							.remove(j);
					// update size and timestamp of group
					int childCount = ((AppGroup) groups.get(i)).getChildCount();
					childCount--;
					long timestamp = ((AppGroup) groups.get(i)).getTimestamp();
					timestamp -= itemDeleted.getAppSize();

					((AppGroup) groups.get(i)).setChildCount(childCount);
					((AppGroup) groups.get(i)).setTimestamp(timestamp);

					// The break right after remove() keeps the loop from reading with indexes
					// shifted by the removal.
					notifyDataSetChanged();
					// stop searching this group, go on with the next one
					break;
				}
			}
		}
	}

	public void selectAll(final boolean flag)
	{
		// select / de-select all

		final int groupSize = groups.size();
		for (int i = 0; i < groupSize; i++)
		{
			final int childrenSize = ((List) children.get(i)).size();
			// Flags are set on every child first, then a single notify redraws once rather than
			// once per item.
			for (int j = 0; j < childrenSize; j++)
			{
				((AppLocationInfo) ((List) children.get(i)).get(j))
						.setHasCache(flag);
			}
		}
		notifyDataSetChanged();
	}

	public AppLocationInfo findItem(final String pkgName)
	{
		final int groupCount = getGroupCount();
		// Returns the first match, searching group 0 before group 1, or null when no item has that
		// package name.
		for (int i = 0; i < groupCount; i++)
		{
			final int childrenCount = getChildrenCount(i);
			for (int j = 0; j < childrenCount; j++)
			{
				final AppLocationInfo child = (AppLocationInfo) getChild(i, j);
				if (child.getPkgName().equals(pkgName))
				{
					return child;
				}
			}
		}

		return null;
	}

	public void clearItems()
	{
		// Resets the lists and group totals without notifying; the list redraws only on a later
		// notify or sort.
		for (int i = 0; i < groups.size(); i++)
		{
			((List) children.get(i)).clear();
			((AppGroup) groups.get(i)).setChildCount(0);
			((AppGroup) groups.get(i)).setTimestamp(0L);
		}
	}

	public int getTotalItemCount()
	{
		int sum = 0;
		final int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++)
		{
			sum += getChildrenCount(i);
		}

		return sum;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition)
	{
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition)
	{
		// Ids are plain positions. hasStableIds reports false, since sorting and removal move
		// items between positions.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent)
	{
		ChildViewHolder childViewHolder;
		if (convertView == null)
		{
			convertView = ChildViewHolder.inflate(inflater);
			childViewHolder = ChildViewHolder.from(convertView);
			convertView.setTag(childViewHolder);

		}
		else
		{
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// The new listener is attached before setChecked below. If setChecked fires it on a
		// recycled view, it writes this row's own flag back and leaves other items untouched.
		childViewHolder.checkbox
				.setOnCheckedChangeListener(new CheckedChangeListener(this, groupPosition, childPosition));
		childViewHolder.statusLayout.setOnClickListener(new MoveableChildClickListener(this, groupPosition, childPosition));

		final AppLocationInfo info = (AppLocationInfo) ((List) children.get(groupPosition)).get(childPosition);

		childViewHolder.title.setText(info.getAppName());
		childViewHolder.icon.setImageDrawable(info.getIcon());
		childViewHolder.size.setText(SizeFormatter.format(info.getAppSize()));
		childViewHolder.status.setText(NotificationHelper.format(info.getCacheSize()));
		childViewHolder.checkbox.setChecked(info.hasCacheFlag());

		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition)
	{
		return ((List) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(final int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(final int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent)
	{
		GroupViewHolder groupViewHolder;
		if (convertView == null)
		{
			convertView = GroupViewHolder.inflate(inflater);
			groupViewHolder = GroupViewHolder.from(convertView, isExpanded);
			convertView.setTag(groupViewHolder);
		}
		else
		{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		final AppGroup group = (AppGroup) groups.get(groupPosition);
		if (group != null)
		{
			groupViewHolder.bind(group);
			// The group holds the view most recently drawn for it.
			group.setHeaderView(convertView);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition,
			final int childPosition)
	{
		return true;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// The listener is refreshed before the base class tells the list to redraw.
		if (changeListener != null)
		{
			changeListener.refresh();
		}

		super.notifyDataSetChanged();
	}
}
