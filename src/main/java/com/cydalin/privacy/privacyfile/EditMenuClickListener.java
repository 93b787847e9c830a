package com.cydalin.privacy.privacyfile;

import android.view.MenuItem;

/**
 * Leaves edit mode: reloads the visible tab, disables delete, then turns edit mode off.
 */
class EditMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final PrivacyContactsMainActivity activity;

    EditMenuClickListener(PrivacyContactsMainActivity privacyContacts) {
        activity = privacyContacts;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ((EditableListFragment) activity.fragments.get(activity.viewPager.getCurrentItem())).reload();
        activity.setDeleteEnabled(false);
        activity.setEditMode(false);
        activity.setCurrentFragmentEditMode(false);
        return true;
    }

}
