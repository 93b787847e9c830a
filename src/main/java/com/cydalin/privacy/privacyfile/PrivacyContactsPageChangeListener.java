/*
 * Keeps the tab strip of PrivacyContactsMainActivity in step with its pager: when a page is
 * selected, it deselects the previously selected tab and selects the new one. Selecting page 0
 * also clears the unread-SMS flag, and page 1 clears the missed-call flag. The scroll callbacks do
 * nothing.
 */
package com.cydalin.privacy.privacyfile;

import android.support.v4.view.ViewPager;

import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.SmsController;

class PrivacyContactsPageChangeListener implements ViewPager.OnPageChangeListener {

    final PrivacyContactsMainActivity activity;

    PrivacyContactsPageChangeListener(PrivacyContactsMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 change nothing, which matches the three pages that the pager
        // adapter reports.
        switch (position){
            case 0:
                SmsController.getInstance().setHasUnreadSms(false);
                // deselectTab receives the activity's selectedTab as it stands before
                // selectTab(position) runs.
                activity.deselectTab(activity.selectedTab);
                activity.selectTab(position);
                break;
            case 1:
                CallManager.getInstance().setHasMissedCall(false);
                activity.deselectTab(activity.selectedTab);
                activity.selectTab(position);
                break;
            case 2:
                activity.deselectTab(activity.selectedTab);
                activity.selectTab(position);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
