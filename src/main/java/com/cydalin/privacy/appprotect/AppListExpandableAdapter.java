/*
 * Shows installed apps under group headers, splitting each group's apps into rows of four tappable
 * tiles. setData copies the group names and a map from group to app list, then expands every
 * group. getChildrenCount and getChild slice that list into chunks of four, and getChildView
 * either builds a new row or rebinds a recycled one. While binding, each tile's marker is recorded
 * under its group index plus package name, so refreshMarkers can update one app in every group
 * without rebuilding rows. The markers reflect lock state in LOCK mode and cover state in COVER
 * mode, both read from AppGuard.
 */
package com.cydalin.privacy.appprotect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.data.ProtectionType;
import com.tormerio.commons.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Binds grouped installed apps to an expandable list view, four apps per row.
 */
class AppListExpandableAdapter extends BaseExpandableListAdapter {

    private static final String TAG = AppListExpandableAdapter.class.getName();
    /**
     * Keyed by a group object from groups; each value is a List of ApplicationInfo in display
     * order.
     */
    private HashMap childrenByGroup;
    private List groups;
    private Context context;
    private ExpandableListView listView;
    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener;
    /**
     * Maps the group index concatenated with the package name to the marker ImageView currently
     * showing that app. Because the views are recycled, entries must move when a tile is rebound.
     */
    private HashMap lockMarkerViews;
    /**
     * Fixed at construction. It chooses which protection type the markers reflect and, for COVER,
     * the marker drawable.
     */
    private ProtectMode mode;

    public AppListExpandableAdapter(Context context, ExpandableListView listView, ProtectMode mode) {
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        groups = new ArrayList();
        childrenByGroup = new HashMap();
        lockMarkerViews = new HashMap();
        this.mode = mode;

        // Disable the collapsing feature.
        listView.setOnGroupClickListener(new AppListGroupClickListener(this));
    }

    /**
     * Inflates one tile, caches its child views in an AppViewHolder stored as the view tag, and
     * binds it. A null source produces an empty placeholder tile.
     */
    private View createAppView(ApplicationInfo source, int groupNumber) {
        View view = inflater.inflate(R.layout.item_app_lock_grid, null);
        AppViewHolder holder = new AppViewHolder(this);
        holder.icon = (ImageView)view.findViewById(R.id.item_applock_grid_icon_image_view);
        holder.name = (TextView)view.findViewById(R.id.item_applock_grid_name_text_view);
        holder.name.setTextColor(context.getResources().getColor(R.color.grey_text_color));
        holder.lockMarker = (ImageView)view.findViewById(R.id.item_applock_grid_lock_marker_image_view);
        if (mode == ProtectMode.COVER) {
            holder.lockMarker.setBackgroundResource(R.drawable.appcover_covered);
        }

        view.setTag(holder);
        bindAppView(view, source, groupNumber);
        return view;
    }

    /**
     * Always builds exactly four tiles, filling positions past the end of elements with
     * placeholders. bindRowView later asserts that count and reuses the same four tiles for any
     * chunk.
     */
    private View createRowView(List elements, int groupNumber) {
        AppLockRowLayout view = new AppLockRowLayout(context);
        List appViews = new ArrayList(4);
        int i = 0;
        while (i < 4) {
            if (i < elements.size()) {
                View appView = createAppView((ApplicationInfo)elements.get(i), groupNumber);
                appViews.add(appView);
            } else {
                View appView = createAppView(null, groupNumber);
                appViews.add(appView);
            }

            i += 1;
        }

        AppRowHolder holder = new AppRowHolder(this);
        holder.apps = appViews;
        view.setTag(holder);
        view.setInnerViews(appViews);
        // itemClickListener is read at this point, so setInnerClickListener must be called before
        // rows are created; rows built earlier keep the old listener.
        view.setOnInnerViewClickListener(itemClickListener);

        return view;
    }

    /**
     * Every group must be expanded after notifyDataSetChanged, because group clicks are consumed
     * and the user has no other way to open a group.
     */
    private void refreshAll() {
        AppLogger.debug(TAG, "Data: " + childrenByGroup);
        notifyDataSetChanged();

        // Show all groups by default.
        for (int i = 0; i < getGroupCount(); ++i) {
            listView.expandGroup(i);
        }
    }

    private void bindAppView(View convertView, ApplicationInfo source, int groupNumber) {
        AppViewHolder holder = (AppViewHolder)convertView.getTag();

        // An empty packageName marks a placeholder tile, and AppLockItemClickListener ignores taps
        // on it.
        if (source == null) {
            holder.icon.setImageDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            holder.name.setText("");
            holder.lockMarker.setVisibility(View.INVISIBLE);
            holder.packageName = "";
        } else {
            String packageName = source.packageName;
            holder.packageName = packageName;
            InstalledAppManager appManager = InstalledAppManager.getInstance();
            holder.icon.setImageDrawable(appManager.getIcon(source));
            holder.name.setText(appManager.getLabel(source));

            // Iterates over a copy of the keys so entries can be removed from lockMarkerViews
            // during the loop. Removing every key that still points at this recycled marker keeps
            // each marker registered only under the app it now shows.
            Set keys = new HashSet();
            keys.addAll(lockMarkerViews.keySet());
            Iterator i = keys.iterator();
            do {
                if (!i.hasNext()) {
                    break;
                }
                String k = (String)i.next();
                if (lockMarkerViews.get(k) == holder.lockMarker) {
                    lockMarkerViews.remove(k);
                }
            }
            while (true);
            // The key is the group index followed by the package name; for example, group 1 and
            // package p give "1p".
            lockMarkerViews.put(String.valueOf(groupNumber) + packageName, holder.lockMarker);

            updateLockMarker(holder.lockMarker, packageName);
        }
    }

    private void updateLockMarker(ImageView lockMarker, String packageName) {
        if (mode == ProtectMode.LOCK) {
            if (AppGuard.getInstance().isProtectedBy(ProtectionType.LOCK, packageName)) {
                lockMarker.setVisibility(View.VISIBLE);
            } else {
                lockMarker.setVisibility(View.INVISIBLE);
            }
        } else {
            if (AppGuard.getInstance().isProtectedBy(ProtectionType.COVER, packageName)) {
                lockMarker.setVisibility(View.VISIBLE);
            } else {
                lockMarker.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebinds a recycled row in place. elements may hold fewer than four apps, in which case the
     * trailing tiles become placeholders.
     */
    private void bindRowView(AppLockRowLayout convertView, List elements, int groupNumber) {
        AppRowHolder holder = (AppRowHolder)convertView.getTag();
        if (holder.apps.size() != 4) {
            AppLogger.debug(TAG, "Error rowHolder item count: " + holder.apps.size());
            throw new AssertionError("Internal error: every row must have 4 items, including one or more placeholders.");
        }

        int i = 0;
        while (i < 4) {
            View appView = (View)holder.apps.get(i);
            ApplicationInfo appInfo = null;
            if (i < elements.size()) {
                appInfo = (ApplicationInfo)elements.get(i);
            }
            bindAppView(appView, appInfo, groupNumber);
            i += 1;
        }
    }

    public void setInnerClickListener(View.OnClickListener l) {
        itemClickListener = l;
    }

    /**
     * Updates the marker for packageName in each group where it is currently bound, so an app
     * shown in two groups changes in both. With only one group it returns at once, since the
     * tapped tile, already updated by the caller, is the only one.
     */
    public void refreshMarkers(String packageName) {
        if (getGroupCount() == 1) {
            return;
        }
        int i = 0;
        while (i < getGroupCount()) {
            ImageView lockMarker = (ImageView)lockMarkerViews.get(String.valueOf(i) + packageName);
            if (lockMarker != null) {
                updateLockMarker(lockMarker, packageName);
            }
            i += 1;
        }
    }

    /**
     * The adapter must already be set on listView, because refreshAll expands groups through it.
     * The contents are copied, and lockMarkerViews is cleared because old keys may name different
     * groups.
     */
    public void setData(List groups, HashMap children) {
        if (listView.getExpandableListAdapter() != this) {
            throw new IllegalStateException("You must call setAdapter() on your list view before calling setData()");
        }
        this.groups.clear();
        this.groups.addAll(groups);
        childrenByGroup.clear();
        childrenByGroup.putAll(children);
        lockMarkerViews.clear();
        refreshAll();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the apps at indexes childPosition*4 through childPosition*4+3, cut off at the
        // end of the list. For example, 10 apps with childPosition 2 give items 8 and 9.
        List group = (List)childrenByGroup.get(groups.get(groupPosition));
        List fourItems = new ArrayList();
        int i = childPosition * 4;
        while (i < childPosition * 4 + 4 && i < group.size()) {
            fourItems.add(group.get(i));
            i += 1;
        }
        return fourItems;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        List data = (List)getChild(groupPosition, childPosition);
        View bestView;
        if (convertView == null) {
            bestView = createRowView(data, groupPosition);
        } else {
            bestView = convertView;
            bindRowView((AppLockRowLayout)convertView, data, groupPosition);
        }
        return bestView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty group yields 0 rows, and 9 apps yield (9 + 3) / 4 = 3 rows.
        int size = ((List)childrenByGroup.get(groups.get(groupPosition))).size();
        // Round up by 4 items, that is, 1, 2, 3 all get converted to 1.
        return (size + 3) / 4;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only positions 0 and 1 get a header layout; any later group gets no header view.
        View headerView = null;
        switch (groupPosition) {
            case 0: // "Recommended" header.
                headerView = inflater.inflate(R.layout.item_app_group_header_recommended_list, null);
                break;
            case 1: // "Not in Recommended" header.
                headerView = inflater.inflate(R.layout.item_app_group_header_normal_list, null);
                break;
            default:
                headerView = null;
                break;
        }

        TextView titleView = null;
        if (headerView != null) {
            titleView = (TextView)headerView.findViewById(R.id.app_lock_group_title);
            if (titleView != null) {
                titleView.setText((String)getGroup(groupPosition));
            }
        }
        // With a single group, the title and separator are hidden so that no group heading
        // appears.
        if (getGroupCount() == 1) {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }

            if (headerView != null) {
                View separatorView = headerView.findViewById(R.id.item_app_group_header_separater);
                separatorView.setVisibility(View.GONE);
            }
        }

        return headerView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when setData replaces the content, so they are not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps go to the individual tiles through the inner click
        // listener.
        return false;
    }
}
