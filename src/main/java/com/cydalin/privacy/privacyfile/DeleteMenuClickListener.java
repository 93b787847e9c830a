/*
 * Menu handler on PrivacyContactsMainActivity that finds the visible tab by using the view pager's
 * current item as an index into fragments.
 */
package com.cydalin.privacy.privacyfile;

import android.view.MenuItem;

/**
 * Deletes the selection of the visible tab, disables delete, then turns edit mode off.
 */
class DeleteMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final PrivacyContactsMainActivity activity;

    DeleteMenuClickListener(PrivacyContactsMainActivity privacyContacts) {
        activity = privacyContacts;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ((EditableListFragment) activity.fragments.get(activity.viewPager.getCurrentItem())).deleteSelected();
        activity.setDeleteEnabled(false);
        activity.setEditMode(false);
        activity.setCurrentFragmentEditMode(false);
        // true consumes the click.
        return true;
    }

}
