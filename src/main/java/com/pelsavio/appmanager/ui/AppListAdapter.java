/*
 * Lists APK files in an expandable list with two fixed groups: group 0 holds every APK whose
 * install state is not UNINSTALLED, and group 1 holds the UNINSTALLED ones. Each group's children
 * live in the matching entry of childLists. Each AppGroup header keeps a child count and a running
 * byte total, which addApp, removeApp and clearAll update in step with the lists. Adding or
 * removing an item ends in notifyDataSetChanged, directly or through sortChildren. This override
 * also calls an optional Refreshable first. Row checkboxes write back into ApkInfo, and the
 * selection methods read that state.
 */
package com.pelsavio.appmanager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;

import com.pelsavio.appmanager.Refreshable;
import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.appmanager.model.ApkNameComparator;
import com.pelsavio.appmanager.model.ApkSizeComparator;
import com.pelsavio.appmanager.model.ApkTimeComparator;
import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.appmanager.model.InstallState;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends BaseExpandableListAdapter {

	/**
	 * Two AppGroup headers in a fixed order; a group's position in this list is also the position
	 * of its children in childLists.
	 */
	private ArrayList groups;
	/**
	 * Parallel to groups: entry i is the list of ApkInfo children of group i. Every method that
	 * walks groups.size() relies on both lists having the same length.
	 */
	ArrayList childLists;

	private LayoutInflater inflater;
	private Context context;
	AppAPKFragment fragment;
	private Refreshable changeListener;

	/**
	 * With a null fragment nothing is set up, so groups and childLists stay null and later calls
	 * that read them throw NullPointerException.
	 */
	public AppListAdapter(AppAPKFragment fragment) {
		if (fragment != null) {
			this.fragment = fragment;
			context = this.fragment.getActivity();
			inflater = LayoutInflater.from(context);
			initGroups();
		}

	}

	/**
	 * Starts both groups at zero count and zero total, each with an empty child list; addApp
	 * routes items by these two fixed indices.
	 */
	private void initGroups() {
		groups = new ArrayList();
		// group[0] installed
		AppGroup fg = new AppGroup();
		fg.setTitle(context.getString(R.string.installed));// "Installed"
		fg.setIndex(0);
		fg.setChildCount(0);
		// The timestamp field is used as the group's running total of APK sizes, not as a time;
		// addApp adds to it and removeApp subtracts from it.
		fg.setTimestamp((long) 0);
		groups.add(fg);
		// group[1] not installed
		fg = new AppGroup();
		fg.setTitle(context.getString(R.string.not_installed));// "Not installed"
		fg.setIndex(1);
		fg.setChildCount(0);
		fg.setTimestamp((long) 0);
		groups.add(fg);

		childLists = new ArrayList(2);
		ArrayList child = new ArrayList();
		childLists.add(child);
		child = new ArrayList();
		childLists.add(child);
	}

	public List getSelectedApps() {
		List ret = new ArrayList();
		for (int i = 0; i < groups.size(); i++) {
			for (int j = 0; j < ((List) childLists.get(i)).size(); j++) {
				ApkInfo info = (ApkInfo) ((List) childLists.get(i)).get(j);
				if (info.isChecked()) {
					ret.add(info.getFilePath());
				}
			}
		}
		return ret;
	}

	/**
	 * Drops any entry with the same file path before inserting, so re-adding an APK neither lists
	 * it twice nor counts its size twice; then re-sorts.
	 */
	public void addApp(ApkInfo info) {
		if (info != null) {
			removeApp(info.getFilePath());
			addApp(info, true);
		}
	}

	/**
	 * Unlike the one-argument form, this does not remove an existing entry with the same path, so
	 * calling it twice for one APK lists it twice and adds its size twice.
	 */
	public void addApp(ApkInfo ai, boolean refresh) {
		if (ai != null) {
			if (ai.getInstallState() == InstallState.UNINSTALLED) {
				List children = (List) childLists.get(1);
				if (children == null) {
					children = new ArrayList();
					childLists.set(1, children);
				}
				children.add(ai);
				// group.compute size and childcount
				int cc = ((AppGroup) groups.get(1)).getChildCount() + 1;
				long ts = ((AppGroup) groups.get(1)).getTimestamp()
						+ ai.getApkSize();
				((AppGroup) groups.get(1)).setChildCount(cc);
				((AppGroup) groups.get(1)).setTimestamp(ts);
			} else {
				List children = (List) childLists.get(0);
				if (children == null) {
					children = new ArrayList();
					childLists.set(0, children);
				}
				children.add(ai);
				int cc = ((AppGroup) groups.get(0)).getChildCount() + 1;
				long ts = ((AppGroup) groups.get(0)).getTimestamp()
						+ ai.getApkSize();
				((AppGroup) groups.get(0)).setChildCount(cc);
				((AppGroup) groups.get(0)).setTimestamp(ts);
			}

			// Sorting already ends in notifyDataSetChanged, so only the non-refresh path notifies
			// directly; with refresh the new item lands in place under the fragment's current sort
			// key and direction.
			if (refresh) {
				AppAPKFragment f = fragment;
				SortType sort = fragment.getSortType();
				if (f.descending) {
					sortChildren(sort, true);
				} else {
					sortChildren(sort, false);
				}
			} else {
				notifyDataSetChanged();
			}
		}
	}

	public void setChangeListener(Refreshable listener) {
		this.changeListener = listener;
	}

	/**
	 * Sorts each group's children separately, so items never move between groups. Any sort value
	 * other than Size, Date or Name leaves the order as it is but still notifies.
	 */
	public void sortChildren(SortType sort, boolean reverse) {
		switch (sort) {
		case Size:
			for (int i = 0; i < getGroupCount(); i++) {
				Collections.sort(
						(List) childLists.get(i),
						new ApkSizeComparator(
								reverse));
			}
			notifyDataSetChanged();
			break;
		case Date:
			for (int i = 0; i < getGroupCount(); i++) {
				Collections.sort(
						(List) childLists.get(i),
						new ApkTimeComparator(
								reverse));
			}
			notifyDataSetChanged();
			break;
		case Name:
			for (int i = 0; i < getGroupCount(); i++) {
				Collections.sort(
						(List) childLists.get(i),
						new ApkNameComparator(
								reverse));
			}
			notifyDataSetChanged();
			break;
		default:
			notifyDataSetChanged();
			break;
		}
	}

	// androidFile: the ApkInfo file path to remove
	public void removeApp(String androidFile) {
		// Every matching item in every group is removed, and its size is subtracted from that
		// group's count and total.
		for (int i = 0; i < groups.size(); i++) {
			Iterator iterator = ((List) childLists.get(i)).iterator();
			while (iterator.hasNext()) {
				ApkInfo info = (ApkInfo) iterator.next();
				if (info.getFilePath().equals(androidFile)) {
					int cc = ((AppGroup) groups.get(i)).getChildCount();
					long ts = ((AppGroup) groups.get(i)).getTimestamp();
					((AppGroup) groups.get(i)).setChildCount(cc - 1);
					((AppGroup) groups.get(i)).setTimestamp(ts
							- info.getApkSize());
					// Removal goes through the iterator so the list can change while it is walked
					// without a ConcurrentModificationException.
					iterator.remove();
				}
			}
		}
		notifyDataSetChanged();
	}

	public void selectAll(boolean checked) {
		int groupCount = groups.size();
		for (int k = 0; k < groupCount; k++) {
			int childCount = ((List) childLists.get(k)).size();
			for (int i = 0; i < childCount; i++) {
				((ApkInfo) ((List) childLists.get(k)).get(i))
						.setChecked(checked);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same walk as getSelectedApps, but returns the ApkInfo objects rather than their file paths.
	 */
	public List getCheckedItems() {
		List ret = new ArrayList();
		for (int i = 0; i < groups.size(); i++) {
			for (int j = 0; j < ((List) childLists.get(i)).size(); j++) {
				ApkInfo apkinfo = (ApkInfo) ((List) childLists.get(i)).get(j);
				if (apkinfo.isChecked()) {
					ret.add(apkinfo);
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the file paths of all APKs whose package name equals the
	 * given value.
	 */
	public List getAppsByCategory(String category) {
		List ret = new ArrayList();
		// A null category gives an empty list, and items with a null package name are skipped.
		if (category != null) {
			for (int i = 0; i < groups.size(); i++) {
				Iterator iterator = ((List) childLists.get(i)).iterator();
				while (iterator.hasNext()) {
					ApkInfo info = (ApkInfo) iterator.next();
					if (info.getPkgName() != null
							&& info.getPkgName().equals(category)) {
						ret.add(info.getFilePath());
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Resets the lists and header totals but does not notify, so rows stay on screen until
	 * notifyDataSetChanged is called.
	 */
	public void clearAll() {
		for (int i = 0; i < groups.size(); i++) {
			((List) childLists.get(i)).clear();
			((AppGroup) groups.get(i)).setChildCount(0);
			((AppGroup) groups.get(i)).setTimestamp((long) 0);
		}
	}

	public int getTotalChildCount() {
		int groups = getGroupCount();

		int total = 0;

		for (int g = 0; g < groups; g++) {
			total += getChildrenCount(g);
		}

		return total;

	}

	/**
	 * Sums the per-group totals kept in the timestamp field instead of walking the children.
	 */
	public long getTotalSize() {
		long rtn = 0;

		int count = this.getGroupCount();
		for (int i = 0; i < count; i++) {
			rtn += ((AppGroup) groups.get(i)).getTimestamp();
		}

		return rtn;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) childLists.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the view tag.
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = ChildViewHolder.inflate(inflater);
			holder = ChildViewHolder.from(convertView);
			convertView.setTag(holder);
		} else
			holder = (ChildViewHolder) convertView.getTag();

		// Listeners are replaced on every bind because a recycled row may carry another position;
		// setting them before setChecked means the change is reported for this row's position, not
		// the old one.
		CompoundButton.OnCheckedChangeListener checkListener = new GroupChildCheckListener(
				this, groupPosition, childPosition);
		holder.checkbox.setOnCheckedChangeListener(checkListener);
		View.OnClickListener itemClickListener = new ChildItemClickListener(this,
				groupPosition, childPosition);
		holder.statusLayout.setOnClickListener(itemClickListener);

		final ApkInfo apkinfo = (ApkInfo) ((List) childLists
				.get(groupPosition)).get(childPosition);
		holder.title.setText(apkinfo.getAppName());
		holder.icon.setImageDrawable(apkinfo.getIcon());
		holder.size.setText(SizeFormatter.formatSize(apkinfo.getApkSize()));
		holder.status.setText(apkinfo.getApkDir());
		holder.checkbox.setChecked(apkinfo.isChecked());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = ((List) childLists.get(groupPosition)).size();
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;

		if (convertView == null) {
			convertView = GroupViewHolder.inflate(inflater);
			holder = GroupViewHolder.from(convertView, isExpanded);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		AppGroup group = (AppGroup) groups.get(groupPosition);

		if (group != null) {
			holder.bind(group);
			// Keeps the bound header view on the group; with recycling it is whichever view last
			// showed this group.
			group.setHeaderView(convertView);

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Calls the Refreshable before the base notification, so every add, remove, sort and selectAll
	 * also reaches that listener.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (changeListener != null) {
			changeListener.refresh();

		}
		super.notifyDataSetChanged();
	}

}
