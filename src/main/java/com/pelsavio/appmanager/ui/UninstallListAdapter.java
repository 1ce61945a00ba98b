/*
 * Backs an expandable list with a single group, created in the constructor, whose child list holds
 * the RecentAppInfo rows. Items arrive through addItem, are reordered by sortItems with one of
 * four comparators, and are removed by package name. Every change ends in notifyDataSetChanged,
 * which calls the Refreshable listener before the list redraws. Each row's checkbox flag
 * (hasCacheFlag) is what getChildView displays, what ChildCheckedListener writes, and what
 * getSelectedItems collects. The fragment supplies the sort type used for sorting and drawing;
 * with a null fragment the constructor sets nothing.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.pelsavio.appmanager.Refreshable;
import com.pelsavio.appmanager.model.AppCacheComparator;
import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.appmanager.model.AppNameComparator;
import com.pelsavio.appmanager.model.AppSizeComparator;
import com.pelsavio.appmanager.model.RecentAppInfo;
import com.pelsavio.appmanager.model.RecentUsedComparator;
import com.pelsavio.appmanager.model.UsageFrequency;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UninstallListAdapter extends BaseExpandableListAdapter {
    /**
     * Created once from the fragment's activity and used to inflate both child rows and header
     * rows.
     */
    private LayoutInflater inflater;

    /**
     * Parallel to groups: children.get(i) is the List of RecentAppInfo for group i. It is
     * package-private so ChildCheckedListener can index into it with the same positions.
     */
    ArrayList children;
    /**
     * Holds the single AppGroup titled "group"; its size bounds the group loop in removeItem,
     * applyUsageStats and getSelectedItems.
     */
    private ArrayList groups;
    /**
     * Optional; when set, it is refreshed on every notifyDataSetChanged before the list itself is
     * notified.
     */
    private Refreshable listener;
    /**
     * Provides getSortType and descending for sorting and drawing, and is also read by
     * ChildClickListener.
     */
    AppUninstallFragment fragment;
    /**
     * The fragment's activity as it was at construction; used for string lookups and for starting
     * PreInstalledAppsActivity.
     */
    Context context;

    public UninstallListAdapter(AppUninstallFragment context) {
        // With a null argument no field is set, so groups and children stay null.
        if (context != null) {
            this.fragment = context;
            this.context = this.fragment.getActivity();
            inflater = LayoutInflater.from(this.context);
            buildData();
        }
    }

    /**
     * Maps each of the four named UsageFrequency values to its string resource; any other value
     * yields "", which getChildView treats as no label.
     */
    private String frequencyLabel(UsageFrequency frequency) {
        String label = "";
        switch (frequency) {
        case Never: {
            label = context.getString(R.string.use_freq_never);
            break;
        }
        case Rarely: {
            label = context.getString(R.string.use_freq_rarely);
            break;
        }
        case Sometimes: {
            label = context.getString(R.string.use_freq_sometimes);
            break;
        }
        case Often: {
            label = context.getString(R.string.use_freq_often);
            break;
        }
        default:
            break;
        }
        return label;
    }

    /**
     * Index 0 of groups pairs with index 0 of children. clearItems, addItem and sortItems touch
     * only index 0, so this group must exist before any of them is called.
     */
    private void buildData() {
        groups = new ArrayList();
        AppGroup group = new AppGroup();
        group.setTitle("group");
        groups.add(group);

        children = new ArrayList();
        ArrayList childs = new ArrayList();
        children.add(childs);
    }

    public void clearItems() {
        ((List) children.get(0)).clear();
    }

    /**
     * Null items are ignored. With sort true, the whole list is re-sorted by the fragment's
     * current order, and sortItems performs the notify. With sort false, the item is appended at
     * the end and only a notify follows, so bulk loads can sort once afterwards.
     */
    public void addItem(RecentAppInfo item, boolean sort) {
        if (item == null) {
            return;
        }

        ((List) children.get(0)).add(item);
        if (sort) {
            sortItems(fragment.getSortType(), fragment.descending);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setSelectionListener(Refreshable listener) {
        this.listener = listener;
    }

    /**
     * Each case sorts child list 0 in place with its comparator, passing reverse through, and then
     * notifies. A SortType with no case leaves the list and its observers untouched.
     * Collections.sort is stable, so items the comparator treats as equal keep their previous
     * relative order.
     */
    public void sortItems(SortType order, boolean reverse) {
        switch (order) {
        case Size: {
            Collections.sort((List) children.get(0),
                    new AppSizeComparator(reverse));
            notifyDataSetChanged();
            break;
        }

        case Date: {
            Collections.sort((List) children.get(0),
                    new AppCacheComparator(reverse));
            notifyDataSetChanged();
            break;
        }

        case Name: {
            Collections.sort((List) children.get(0),
                    new AppNameComparator(reverse));
            notifyDataSetChanged();
            break;
        }

        case Freq: {
            Collections.sort((List) children.get(0),
                    new RecentUsedComparator(reverse));
            notifyDataSetChanged();
            break;
        }

        default:
            break;
        }
    }

    /**
     * For each group, removes the first child whose package name equals pkg and notifies once per
     * removal. The break leaves only the inner loop, so a later duplicate in the same group stays.
     * For example, [a, b, a] with pkg "a" becomes [b, a].
     */
    public void removeItem(String pkg) {
        for (int index1 = 0; index1 < groups.size(); index1++) {
            for (int index2 = 0; index2 < ((List) children.get(index1))
                    .size(); index2++) {
                if (((RecentAppInfo) ((List) children.get(index1))
                        .get(index2)).getPkgName().equals(pkg)) {
                    ((List) children.get(index1)).remove(index2);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void applyUsageStats(Map usageStats) {
        if (usageStats == null || usageStats.isEmpty()) {
            return;
        }

        for (int index1 = 0; index1 < groups.size(); index1++) {
            for (int index2 = 0; index2 < ((List) children.get(index1))
                    .size(); index2++) {
                RecentAppInfo item = (RecentAppInfo) ((List) children
                        .get(index1)).get(index2);
                UsageStats stats = (UsageStats) usageStats.get(item.getPkgName());
                if (stats == null) {
                    continue;
                }
                item.setLastUsedTime(Math.max(item.getLastUsedTime(),
                        stats.getLastTimeUsed()));
            }
        }
    }

    /**
     * Adds getChildrenCount over every group; with the single group this is the size of child list
     * 0.
     */
    public int countItems() {
        int count = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            count += getChildrenCount(i);
        }
        return count;
    }

    /**
     * Sums getAppSize across all children in a long. For example, sizes 1048576 and 2097152 give
     * 3145728.
     */
    public long getTotalSize() {
        long total = 0;
        int groupCount = getGroupCount();

        for (int i = 0; i < groupCount; i++) {
            int childrenCount = getChildrenCount(i);
            for (int c = 0; c < childrenCount; c++) {
                RecentAppInfo item = (RecentAppInfo) getChild(i, c);
                total += item.getAppSize();
            }
        }
        return total;
    }

    /**
     * Returns a new list of the items whose hasCacheFlag is true, in current display order. When
     * nothing is checked the list is empty, never null.
     */
    public List getSelectedItems() {
        List items = new ArrayList();
        for (int i = 0; i < groups.size(); i++) {
            for (int c = 0; c < ((List) children.get(i)).size(); c++) {
                RecentAppInfo item = (RecentAppInfo) ((List) children.get(i))
                        .get(c);
                if (item.hasCacheFlag()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they change after a sort or removal; hasStableIds returning false
        // is consistent with that.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        ChildViewHolder holder = null;
        // A new row is inflated and its holder is stored as the view tag. A recycled row reads
        // that tag back, so convertView must be a row produced by this method.
        if (convertView == null) {
            view = ChildViewHolder.inflate(inflater);
            holder = ChildViewHolder.from(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }

        // Listeners are replaced on every bind, so a recycled row acts on its new positions. This
        // listener is installed before setChecked below, so when the state flips it receives this
        // item's own flag and writes the same value back.
        holder.checkbox.setOnCheckedChangeListener(new ChildCheckedListener(this,
                groupPosition, childPosition));

        holder.statusLayout.setOnClickListener(new ChildClickListener(this,
                groupPosition, childPosition));

        RecentAppInfo item = (RecentAppInfo) ((List) children
                .get(groupPosition)).get(childPosition);

        holder.title.setText(item.getAppName());
        holder.icon.setImageDrawable(item.getIcon());
        holder.size.setText(SizeFormatter.format(item.getAppSize()));
        holder.checkbox.setChecked(item.hasCacheFlag());

        // In Freq order the status line shows the usage label; in every other order it shows the
        // cache size formatted by NotificationHelper.format. Items whose isSystemApp() is false
        // get the not_installed text when status is shown, and an INVISIBLE checkbox, which keeps
        // its space in the layout.
        if (SortType.Freq == fragment.getSortType()) {
            String label = frequencyLabel(item.getUsage());
            // An empty label hides the status text entirely, while the checkbox follows the same
            // isSystemApp() rule as the other branches.
            if (TextUtils.isEmpty(label)) {
                holder.status.setVisibility(View.GONE);
                holder.checkbox.setVisibility(item.isSystemApp() ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                if (item.isSystemApp()) {
                    holder.status.setText(label);
                    holder.checkbox.setVisibility(View.VISIBLE);
                } else {
                    holder.status.setText(R.string.not_installed);
                    holder.checkbox.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.status.setVisibility(View.VISIBLE);
 
            if (item.isSystemApp()) {
                holder.status.setText(NotificationHelper.format(item
                        .getCacheSize()));
                holder.checkbox.setVisibility(View.VISIBLE);
            } else {
                holder.status.setText(R.string.not_installed);
                holder.checkbox.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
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

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View v;
        GroupHeaderHolder holder;
        if (convertView == null) {
            holder = new GroupHeaderHolder();
            // Every group row uses the uninstall header layout, whose pre-installed apps area
            // becomes the clickable header.
            v = inflater.inflate(R.layout.app_manager_uninstall_header, null);
            holder.headerView = v.findViewById(R.id.ly_pre_installed_apps);
            v.setTag(holder);
        } else {
            // A reused header row takes its GroupHeaderHolder from the tag; the click listener is
            // reattached on every call.
            holder = (GroupHeaderHolder) (v = convertView).getTag();
        }
        
        holder.headerView.setOnClickListener(new PreInstalledClickListener(this));
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as selectable, so the list delivers clicks for all rows.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        if (listener != null) {
            listener.refresh();
        }
        super.notifyDataSetChanged();
    }
}
