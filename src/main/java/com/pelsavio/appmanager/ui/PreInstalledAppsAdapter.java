/*
 * Backs the expandable list of pre-installed apps with two fixed groups: disabled apps at position
 * 0 and enabled apps at position 1. Each group is paired with the child list at the same index in
 * childLists. Apps are added as scan results arrive and placed by isEnabled. Each AppGroup keeps a
 * running child count and, in its timestamp field, the summed size of its apps. Removal searches
 * by package name and reverses those totals. Each child row's button opens the app's settings
 * through the activity.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.appmanager.model.AppStatusComparator;
import com.pelsavio.appmanager.model.AppStatusInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreInstalledAppsAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Index-aligned with groupItems: each element is a List of AppStatusInfo for the group at the
	 * same position.
	 */
	private ArrayList childLists;
	private ArrayList groupItems;
	/**
	 * Package-visible so that AppItemClickListener can call openAppSettings on it.
	 */
	PreInstalledAppsActivity activity;

	public PreInstalledAppsAdapter(PreInstalledAppsActivity activity) {
		super();

		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		initGroups();
	}

	/**
	 * Both groups start with zero children and a zero accumulated size in their timestamp field.
	 */
	private void initGroups() {
		groupItems = new ArrayList();
		AppGroup groupItem = new AppGroup();
		groupItem.setTitle(activity.getString(R.string.disabled_apps));
		groupItem.setIndex(4);
		groupItem.setChildCount(0);
		groupItem.setTimestamp(0L);
		groupItems.add(groupItem);

		groupItem = new AppGroup();
		groupItem.setTitle(activity.getString(R.string.enabled_apps));
		groupItem.setIndex(5);
		groupItem.setChildCount(0);
		groupItem.setTimestamp(0L);
		groupItems.add(groupItem);

		// Two child lists are created to match the two groups, so the group and child indices line
		// up.
		childLists = new ArrayList(2);
		ArrayList childList = new ArrayList();
		childLists.add(childList);

		childList = new ArrayList();
		childLists.add(childList);
	}

	/**
	 * Sorts each group's apps with AppStatusComparator and refreshes the view once;
	 * PreInstalledAppsHandler calls it when a scan completes.
	 */
	public void sortChildren() {
		
		for (int i = 0; i < getGroupCount(); i++) { 
			Collections.sort((List) childLists.get(i), new AppStatusComparator());
		} 
		notifyDataSetChanged();
	}

	/**
	 * Passing true for sort re-sorts every group after the insert; false only refreshes the view,
	 * which suits adding one app per scan message.
	 */
	public void addAppItem(AppStatusInfo appInfo, boolean sort) {	
		if (appInfo != null) {
			int groupPosition = 0;
			// Example: an enabled app goes to group 1 (enabled apps), and a disabled app goes to
			// group 0.
			if (appInfo.isEnabled()) {
				groupPosition = 1;
			}
			
			// Add app item
			List childList = (List) childLists.get(groupPosition);
			if (childList == null) {
				childList = new ArrayList();
				childLists.set(0, childList);
			}
			childList.add(appInfo);
			
			// Add group size
			int size = ((AppGroup) groupItems.get(groupPosition)).getChildCount() + 1;
			// The group's timestamp field holds the running sum of app sizes: adding apps of size
			// 10 and 25 to an empty group gives a count of 2 and a timestamp of 35.
			long timestamp = ((AppGroup) groupItems.get(groupPosition)).getTimestamp() + appInfo.getSize();
			((AppGroup) groupItems.get(groupPosition)).setChildCount(size);
			((AppGroup) groupItems.get(groupPosition)).setTimestamp(timestamp);
			if (sort) {
				sortChildren();				
			} else {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Removes the first app with a matching package name in each group, since break exits only the
	 * inner loop; when nothing matches, the lists stay as they are and the view is still
	 * refreshed.
	 */
	public void removeAppItem(String pkgName) {
		
		// Delete app item
		for(int i = 0; i < getGroupCount(); i++) {
			for(int j = 0; j < ((List) childLists.get(i)).size(); j++) {
				AppStatusInfo append =  (AppStatusInfo) ((List) childLists.get(i)).get(j);
				// getPkgName must be non-null for every stored app, because equals is called on
				// it.
				if (append.getPkgName().equals(pkgName)) {
					((List) childLists.get(i)).remove(j);
					
					// Update group size
					int size = ((AppGroup) groupItems.get(i)).getChildCount() - 1;
					// Reverses the addition made in addAppItem, so the group's count and size
					// total stay in step with its list.
					long timestamp = ((AppGroup) groupItems.get(i)).getTimestamp() - append.getSize();
					((AppGroup) groupItems.get(i)).setChildCount(size);
					((AppGroup) groupItems.get(i)).setTimestamp(timestamp);
					break;
				}
			}
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Recomputes the total from the child lists rather than from the groups' running totals, so it
	 * reflects exactly the apps currently listed.
	 */
	public long getTotalSize() {
		long size = 0;
		for (int i = 0; i < getGroupCount(); i++) {	
			for(int j = 0; j < ((List) childLists.get(i)).size(); j++) {
				AppStatusInfo appInfo =  (AppStatusInfo) ((List) childLists.get(i)).get(j);
				size += appInfo.getSize();
			}			
		} 
		
		return size;
	}

	// ------ ExpandableListAdapter ------------
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) childLists.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds returns false, so an app's id changes when its
		// row moves.
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Reuses a recycled row's holder when convertView is given, and inflates and caches the
		// four views only for a new row.
		AppItemViewHolder holder;
		if (convertView == null) {
			holder = new AppItemViewHolder();
			convertView = inflater.inflate(R.layout.app_pre_installed_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
			holder.actionButton = (Button) convertView.findViewById(R.id.button_disable);
			convertView.setTag(holder);
		} else {
			holder = (AppItemViewHolder) convertView.getTag();
		}

		final AppStatusInfo appInfo = (AppStatusInfo) ((List) childLists.get(groupPosition)).get(childPosition);
		final StringBuilder strBuilder = new StringBuilder();
		// Example: an in-use app shows the active string, then a comma, the use label, a colon and
		// its formatted size; any other app shows only the inactive string.
		if (appInfo.isInUse()) {
			strBuilder.append(activity.getString(R.string.pre_installed_active));
			strBuilder.append(", " + activity.getString(R.string.pre_installed_use) + ": " + SizeFormatter.format(appInfo.getSize()));
		} else {
			strBuilder.append(activity.getString(R.string.pre_installed_inactive));
		}
		if (appInfo.isUpdated()) {
		}

		holder.nameText.setText(appInfo.getAppName());
		holder.iconView.setImageDrawable(appInfo.getIcon());
		holder.statusText.setText(strBuilder.toString());

		// The label follows the app's state: enabled apps offer disable, and disabled apps offer
		// enable.
		holder.actionButton.setText(appInfo.isEnabled() ? R.string.disable : R.string.enable);
		// Below API 14 the button is shown only for updated apps, and then it offers uninstalling
		// updates; from API 14 on, its visibility is left as inflated.
		if (Build.VERSION.SDK_INT < 14) {
			if (appInfo.isUpdated()) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText(R.string.uninstall_updates);
			} else {
				holder.actionButton.setVisibility(View.GONE);
			}
		}

		// A new listener is set on each bind, so a recycled button always acts on the app
		// currently shown in its row.
		holder.actionButton.setOnClickListener(new AppItemClickListener(this, appInfo));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) childLists.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			// GroupViewHolder builds the header view and its holder; isExpanded is read only when
			// a new holder is created.
			convertView = GroupViewHolder.inflate(inflater);
			holder = GroupViewHolder.from(convertView, isExpanded);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		AppGroup groupItem = (AppGroup) groupItems.get(groupPosition);
		if (groupItem != null) {
			// The header shows the title followed by a colon, and the child count rather than the
			// summed size.
			holder.title.setText(groupItem.getTitle() + ":");
			holder.size.setText("" + groupItem.getChildCount());

			// Each bind records the header view on its AppGroup, so the group points at the view
			// last drawn for it.
			groupItem.setHeaderView(convertView);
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
}
