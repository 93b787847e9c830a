/*
 * Builds a filterable, grouped list of installed apps and lets the user protect them in the mode
 * taken from the intent. refreshData() is the single path that fills the adapter: it filters by
 * label, splits the apps by the config white list, sorts each part with AppInfoComparator, and
 * hands group titles plus a title-to-apps map to listAdapter. The search bar feeds typed text back
 * into refreshData() through InstalledAppsSearchListener, and hideSearchBar() resets it with an
 * empty filter. The toolbar is the anchor for the more-options popup.
 */
package com.cydalin.privacy.appprotect;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SessionLockActivity;
import com.tormerio.config.CommonsFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The installed apps to lock, or with INTENT_KEY_ACTIVITY_MODE 1 to cover: the recommended apps
 * (the config's white list) first, then the rest.
 */
public class InstalledAppsActivity extends SessionLockActivity {

    ProtectMode mode;
    /**
     * Set once the usage-status alert has been shown.
     */
    boolean usageAlertShown = false;
    AppListExpandableAdapter listAdapter;
    /**
     * Whether the soft keyboard is shown.
     */
    boolean isKeyboardVisible = false;

    private Toolbar toolbar;
    private SearchBar searchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed_apps);

        // Any extra other than 1, including a missing one (default 0), gives LOCK.
        mode = getIntent().getIntExtra("INTENT_KEY_ACTIVITY_MODE", 0) == 1 ? ProtectMode.COVER : ProtectMode.LOCK;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mode == ProtectMode.COVER ? R.string.app_cover_btn_title : R.string.app_lock_btn_title);

        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setSearchCallback(new InstalledAppsSearchListener(this));

        View root = findViewById(R.id.installed_apps_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new InstalledAppsLayoutListener(this, root));

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.installed_apps_list_view);
        listAdapter = new AppListExpandableAdapter(this, listView, mode);
        listAdapter.setInnerClickListener(new AppLockItemClickListener(this));
        listView.setAdapter(listAdapter);
        // Fills the list once on create with an empty filter, so every installed app is shown.
        refreshData("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item reuses R.id.search_bar as its item id, which onOptionsItemSelected
        // matches to open the bar.
        MenuItem searchItem = menu.add(Menu.NONE, R.id.search_bar, Menu.NONE, R.string.appprotect_search);
        searchItem.setIcon(android.R.drawable.ic_menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The more item has no id of its own; its click goes through AppLockMenuItemClickListener
        // instead of onOptionsItemSelected.
        MenuItem moreItem = menu.add(R.string.appprotect_more);
        moreItem.setIcon(R.drawable.btn_settings);
        moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        moreItem.setOnMenuItemClickListener(new AppLockMenuItemClickListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.search_bar:
                searchBar.setVisibility(View.VISIBLE);
                // Focus goes to the text field first, so the keyboard request below has a focused
                // view to type into.
                searchBar.getSearchText().requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchBar.getSearchText(), 0);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * A popup whose only item opens the advanced protection settings.
     */
    final void showPopupMenu() {
        ListPopupWindow popupMenu = new ListPopupWindow(this);
        popupMenu.setAnchorView(toolbar);
        popupMenu.setDropDownGravity(Gravity.END);
        popupMenu.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.appprotect_advanced_protection)}));
        // 250 dp converted to pixels for this device.
        popupMenu.setContentWidth(PrivacyUtils.dpToPixelsRounded(250));
        popupMenu.setOnItemClickListener(new AdvancedProtectionItemClickListener(this, popupMenu));
        popupMenu.show();
    }

    /**
     * Hides the search bar and shows all apps again.
     */
    final void hideSearchBar() {
        searchBar.setVisibility(View.GONE);
        refreshData("");
    }

    /**
     * Shows the apps whose label holds the filter, ignoring case; an empty filter shows all.
     */
    final void refreshData(String filter) {
        List whiteList = new ArrayList();
        // The config value is a list of lists; every inner list is merged into one flat list that
        // is matched against package names.
        for (List group : (List<List>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")) {
            whiteList.addAll(group);
        }

        InstalledAppManager appManager = InstalledAppManager.getInstance();
        List recommended = new ArrayList();
        List others = new ArrayList();
        for (ApplicationInfo appInfo : (List<ApplicationInfo>) appManager.getInstalledApps()) {
            // Both sides are lower-cased, so a filter of "mail" keeps an app labelled "Gmail".
            if (!appManager.getLabel(appInfo).toLowerCase().contains(filter.toLowerCase())) {
                continue;
            }
            // An app whose package name appears anywhere in the merged white list goes to the
            // recommended group; everything else goes to others.
            if (whiteList.contains(appInfo.packageName)) {
                recommended.add(appInfo);
            } else {
                others.add(appInfo);
            }
        }
        // Each group is sorted on its own, so recommended apps stay ahead of the rest whatever
        // order the comparator gives.
        Collections.sort(recommended, new AppInfoComparator(this));
        Collections.sort(others, new AppInfoComparator(this));

        // Empty groups are left out; a single group is shown without its title.
        List groups = new ArrayList();
        HashMap children = new HashMap();
        // The group title string is both the entry in groups and the key in children, so the two
        // must use the same string.
        if (!recommended.isEmpty()) {
            groups.add(getString(R.string.appprotect_group_recommended));
            children.put(getString(R.string.appprotect_group_recommended), recommended);
        }
        if (!others.isEmpty()) {
            groups.add(getString(R.string.appprotect_group_others));
            children.put(getString(R.string.appprotect_group_others), others);
        }
        // Replaces the adapter's data, with recommended before others.
        listAdapter.setData(groups, children);
    }
}
