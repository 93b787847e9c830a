/*
 * Supplies the three pages of PrivacyContactsMainActivity's pager from the activity's fragments
 * list. Each page gets a localised title: messages for position 0, calls for 1 and contacts for 2.
 */
package com.cydalin.privacy.privacyfile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydalin.privacy.R;

class PrivacyContactsPagerAdapter extends FragmentPagerAdapter {

    final PrivacyContactsMainActivity activity;

    PrivacyContactsPagerAdapter(PrivacyContactsMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int index) {
        // fragments must hold a Fragment at each index from 0 to 2. FragmentPagerAdapter asks for
        // an item only when it has none stored for that position.
        return (Fragment)activity.fragments.get(index);
    }

    @Override
    public int getCount() {
        // Fixed at three, so the size of the fragments list is never consulted.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.title_tab_message);
            case 1:
                return activity.getString(R.string.title_tab_calls);
            case 2:
                return activity.getString(R.string.title_tab_contacts);
        }
        // Reached only for positions other than 0 to 2, where null means no title.
        return null;
    }
}
