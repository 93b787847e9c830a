/*
 * Shows apps as a single always-expanded group whose children are rows of four cells, each with an
 * icon, a label and a lock marker that shows when the package is in the locked list. setData swaps
 * in the app list and locked names, clears the marker map and expands the group. getChildView then
 * builds a new row through createRowView or rebinds a recycled one through bindRowView, and both
 * fill each cell through bindAppView. Cells past the end of the list become blank placeholders, so
 * every row holds four views. Cell clicks go to one shared listener and group clicks to a separate
 * one.
 */
package com.cydalin.privacy.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appprotect.AppLockRowLayout;
import com.cydalin.privacy.data.InstalledAppManager;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AppLockExpandableAdapter extends BaseExpandableListAdapter
{
    private static final String logTag = AppLockExpandableAdapter.class.getName();

    /**
     * -1 means no cell has been bound yet. The first bind stores the clock here, and staggered
     * cell animations count their delay from that moment.
     */
    private long firstAnimationTime = -1l;

    /**
     * Read once in the constructor with a default of true, so a later preference change does not
     * reach an existing adapter.
     */
    private boolean animationEnabled;
    private ExpandableListView listView;
    private Context context;
    /**
     * Maps the group position joined with a package name to the lock marker view showing that
     * package. bindAppView removes a marker's old keys before adding its new one, so each marker
     * is filed under one key at a time.
     */
    private HashMap markersByKey;
    private LayoutInflater inflater;
    private View.OnClickListener innerViewClickListener;

    /**
     * Package names that updateLockMarker checks. setData stores the caller's list itself.
     */
    List<String> lockedPackageNames;
    /**
     * Flat list of ApplicationInfo; getChild cuts it into rows of four.
     */
    List apps;

    public AppLockExpandableAdapter( Context context, ExpandableListView listView, LinearLayout footer, TextView countView )
    {
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from( context );
        apps = new ArrayList();
        lockedPackageNames = new ArrayList();
        markersByKey = new HashMap();
        animationEnabled = AppPreferences.getInstance().getBoolean( "PREF_KEY_ENABLE_ANIMATION", true );
        Animation lockMarkerAnimation = AnimationUtils.loadAnimation( context, R.anim.pop_in_icon );
        // One marker animation and one click listener are built here and shared by every row
        // created later.
        innerViewClickListener = new AppLockItemClickListener( this, lockMarkerAnimation, footer, countView, context );
        // Group clicks go to a separate listener created with this adapter.
        listView.setOnGroupClickListener( new GroupClickBlocker( this ) );
    }

    /**
     * Create a single app view (corresponding to an item_app_lock_grid template defined in layout/item_app_lock_grid.xml).
     * 
     * @param appPosition
     *            The position of the app in the activity's app list.
     * @param appInfo
     *            The app info to be used to populate the view.
     * @return A view with the given app data.
     */
    private View createAppView( int appPosition, ApplicationInfo appInfo, int appGroupPosition )
    {
        // Inflate the basic view and create an AppItemHolder as its tag.
        View view = inflater.inflate( R.layout.item_app_lock_grid, null );
        AppItemHolder holder = new AppItemHolder( this );
        holder.icon = (ImageView)view.findViewById( R.id.item_applock_grid_icon_image_view );
        holder.title = (TextView)view.findViewById( R.id.item_applock_grid_name_text_view );
        holder.title.setTextColor( Color.WHITE );
        holder.lockMarker = (ImageView)view.findViewById( R.id.item_applock_grid_lock_marker_image_view );
        // The holder is stored as the tag so bindAppView and bindRowView can reach the child views
        // again without new findViewById calls.
        view.setTag( holder );

        // Bind data to the view.
        bindAppView( appPosition, view, appInfo, appGroupPosition );

        return view;
    }

    /**
     * Create a row view holding four app views.
     * 
     * @param rowPosition
     *            The position of the row.
     * @param appInfoList
     *            The 0~4 app items in this row.
     * @return A View with proper tag and data.
     */
    private View createRowView( int rowPosition, List appInfoList, int appGroupPosition )
    {
        AppLockRowLayout rowView = new AppLockRowLayout( context );
        // Exactly four cells are made, placeholders included; bindRowView throws AssertionError on
        // any other count.
        List innerViews = new ArrayList( 4 );

        for ( int itemIndex = 0; itemIndex < 4; itemIndex++ )
        {
            View innerView = null;
            // Actual app info exists and we should render actual views.
            if ( itemIndex < appInfoList.size() )
            {
                // This is the absolute index in apps, for example row 2 cell 1 gives 2 * 4 + 1 =
                // 9. bindAppView uses it to stagger animations.
                int appListPosition = rowPosition * 4 + itemIndex;
                ApplicationInfo appInfo = (ApplicationInfo)appInfoList.get( itemIndex );
                innerView = createAppView( appListPosition, appInfo, appGroupPosition );
            }
            // There are not enough items to fill the whole row. We should use placeholders below.
            else
            {
                // Position -1 with null info gives a transparent cell with no label, a hidden
                // marker and an empty package name.
                innerView = createAppView( -1, null, appGroupPosition );
            }
            innerViews.add( innerView );
        }

        // Create a holder and store all items (actual or placeholder) in the holder.
        AppListHolder holder = new AppListHolder( this );
        holder.items = innerViews;
        rowView.setTag( holder );

        // The row lays out these cells and sends their clicks to the listener. The holder keeps
        // the same list so the row can be rebound later.
        rowView.setInnerViews( innerViews );
        rowView.setOnInnerViewClickListener( innerViewClickListener );

        return rowView;
    }

    /**
     * Refreshes the list, then expands every group so the rows stay visible. getGroupCount returns
     * 1, so only group 0 is expanded.
     */
    private void notifyAndExpand()
    {
        AppLogger.debug( logTag, "Data: " + apps );
        notifyDataSetChanged();
        for ( int i = 0; i < getGroupCount(); i++ )
        {
            listView.expandGroup( i );
        }
    }

    /**
     * Fills one cell. Null info blanks it. Otherwise it sets the icon and label from
     * InstalledAppManager, files the marker under its new key, sets the marker's visibility and
     * may schedule a staggered scale-in.
     */
    private void bindAppView( int position, View view, ApplicationInfo appInfo, int appGroupPosition )
    {
        AppItemHolder holder = (AppItemHolder)view.getTag();
        if ( appInfo == null )
        {
            holder.icon.setImageDrawable( new ColorDrawable( context.getResources().getColor( android.R.color.transparent ) ) );
            holder.title.setText( "" );
            holder.lockMarker.setVisibility( View.INVISIBLE );
            holder.packageName = "";
        }
        else
        {
            String appPackageName = appInfo.packageName;
            holder.packageName = appPackageName;

            InstalledAppManager appManager = InstalledAppManager.getInstance();
            holder.icon.setImageDrawable( appManager.getIcon( appInfo ) );
            holder.title.setText( appManager.getLabel( appInfo ) );

            // The keys are copied first because removing from markersByKey while iterating its own
            // key set would throw ConcurrentModificationException.
            Set<String> markersByKeyKeySet = new HashSet<String>();
            markersByKeyKeySet.addAll( markersByKey.keySet() );
            for ( String key : markersByKeyKeySet )
            {
                ImageView existingMarker = (ImageView)markersByKey.get( key );
                // A recycled cell's marker may still be filed under the package it showed before.
                // Dropping that key stops the old entry from pointing at a view that now shows
                // another app.
                if ( existingMarker == holder.lockMarker )
                {
                    markersByKey.remove( key );
                }
            }
            // The key is the group position followed by the package name, for example group 0 and
            // "com.example.app" give "0com.example.app".
            markersByKey.put( appGroupPosition + appPackageName, holder.lockMarker );
            updateLockMarker( holder.lockMarker, appPackageName );

            if ( firstAnimationTime < 0 )
            {
                firstAnimationTime = System.currentTimeMillis();
            }
            if ( position >= 0 && animationEnabled )
            {
                // An existing layout animation is first replaced with one built from the none
                // animation. If the delay worked out below has already passed, that replacement is
                // what remains.
                if ( ( (ViewGroup)view ).getLayoutAnimation() != null )
                {
                    Animation smoothStartAnim = AnimationUtils.loadAnimation( context, R.anim.none );
                    LayoutAnimationController runUpController = new LayoutAnimationController( smoothStartAnim );
                    ( (ViewGroup)view ).setLayoutAnimation( runUpController );
                }

                Animation anim = AnimationUtils.loadAnimation( context, R.anim.scale_in );
                anim.setDuration( 150l );
                // Each cell waits 80 ms per list position, counted from firstAnimationTime, minus
                // the time already gone. For example, position 5 bound 100 ms after the first bind
                // gives 5 * 80 - 100 = 300 ms. When the result is zero or less, no scale-in is
                // set.
                long startTime = position * 80 - ( System.currentTimeMillis() - firstAnimationTime );
                if ( startTime > 0 )
                {
                    anim.setStartOffset( startTime );
                    LayoutAnimationController controller = new LayoutAnimationController( anim );
                    ( (ViewGroup)view ).setLayoutAnimation( controller );
                }
            }
        }
    }

    /**
     * Rebinds a recycled row. Cells past the end of appInfoList get null info and become
     * placeholders, so a last row with 2 apps blanks cells 2 and 3.
     */
    private void bindRowView( int rowPosition, AppLockRowLayout rowView, List appInfoList, int appGroupPosition )
    {
        AppListHolder rowHolder = (AppListHolder)rowView.getTag();
        if ( rowHolder.items.size() != 4 )
        {
            AppLogger.debug( logTag, "Error rowHolder item count: " + rowHolder.items.size() );
            throw new AssertionError( "Internal error: every row must have 4 items, including one or more placeholders." );
        }

        for ( int itemIndex = 0; itemIndex < 4; itemIndex++ )
        {
            View innerView = (View)rowHolder.items.get( itemIndex );
            ApplicationInfo appInfo = null;
            if ( itemIndex < appInfoList.size() )
            {
                appInfo = (ApplicationInfo)appInfoList.get( itemIndex );
            }
            bindAppView( rowPosition * 4 + itemIndex, innerView, appInfo, appGroupPosition );
        }
    }

    /**
     * The marker uses INVISIBLE rather than GONE, so the cell keeps its layout space whether or
     * not the app is locked.
     */
    private void updateLockMarker( ImageView markerView, String packageName )
    {
        if ( packageName.equals( "jp.naver.line.android" ) )
        {
            AppLogger.debug( logTag, "" );
        }
        // Show the marker only if the package is in the locked list.
        boolean isLocked = false;
        for ( Iterator iterator = lockedPackageNames.iterator(); iterator.hasNext(); )
        {
            String pkgName = (String)iterator.next();
            if ( TextUtils.equals( pkgName, packageName ) )
            {
                isLocked = true;
                break;
            }
        }
        markerView.setVisibility( isLocked ? View.VISIBLE : View.INVISIBLE );
    }

    /**
     * Clearing markersByKey drops entries for views that showed the old data. The binds that
     * follow notifyDataSetChanged file the visible markers again.
     */
    public void setData( List appList, List lockedPackages )
    {
        if ( listView.getExpandableListAdapter() != this )
        {
            throw new IllegalStateException( "You must call setAdapter() on your list view before calling setData()" );
        }
        apps = appList;
        lockedPackageNames = lockedPackages;

        markersByKey.clear();
        notifyAndExpand();
    }

    @Override
    public Object getChild( int groupPosition, int childPosition )
    {
        // Each child is a row of up to four apps.
        final int appStartPosition = childPosition * 4;
        final List applicationInfos = new ArrayList();
        // The loop stops at apps.size(), so the last row may hold only one to three apps.
        for ( int appIndex = appStartPosition; appIndex < ( appStartPosition + 4 ) && appIndex < apps.size(); appIndex++ )
        {
            applicationInfos.add( apps.get( appIndex ) );
        }
        return applicationInfos;
    }

    @Override
    public long getChildId( int groupPosition, int childPosition )
    {
        // The row index serves as the id. hasStableIds returns false, so these ids are not
        // expected to stay valid across data changes.
        return childPosition;
    }

    @Override
    public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
    {
        List appInfoList = (List)getChild( groupPosition, childPosition );
        // A non-null convertView is treated as an AppLockRowLayout that createRowView built, with
        // its four-item holder tag.
        if ( convertView == null )
        {
            convertView = createRowView( childPosition, appInfoList, groupPosition );
        }
        else
        {
            bindRowView( childPosition, (AppLockRowLayout)convertView, appInfoList, groupPosition );
        }

        return convertView;
    }

    @Override
    public int getChildrenCount( int groupPosition )
    {
        // Ceiling division into rows of four: 9 apps give (9 + 3) / 4 = 3 rows, 8 give 2, and an
        // empty list gives 0.
        return ( this.apps.size() + 3 ) / 4;
    }

    @Override
    public Object getGroup( int groupPosition )
    {
        return null;
    }

    @Override
    public int getGroupCount()
    {
        return 1;
    }

    @Override
    public long getGroupId( int groupPosition )
    {
        return groupPosition;
    }

    @Override
    public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
    {
        // A new header is inflated on every call and convertView is not reused. The title and
        // separator are hidden, leaving only the layout's other content.
        View indicatorView = inflater.inflate( R.layout.item_app_group_header_recommended_list, null );
        TextView indicatorTextView = (TextView)indicatorView.findViewById( R.id.app_lock_group_title );
        View indicatorSeparator = indicatorView.findViewById( R.id.item_app_group_header_separater );
        indicatorTextView.setVisibility( View.GONE );
        indicatorSeparator.setVisibility( View.GONE );

        return indicatorView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable( int groupPosition, int childPosition )
    {
        // Rows are not selectable; taps reach the cells through the row's inner-view click
        // listener.
        return false;
    }
}
