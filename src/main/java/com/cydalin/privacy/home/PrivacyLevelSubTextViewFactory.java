/*
 * Supplies a ViewSwitcher with new views by inflating the privacy level sub-text item layout
 * through the activity's shared inflater, with no parent given.
 */
package com.cydalin.privacy.home;

import android.view.View;
import android.widget.ViewSwitcher;

import com.cydalin.privacy.R;

class PrivacyLevelSubTextViewFactory implements ViewSwitcher.ViewFactory {
    final MainActivity activity;

    PrivacyLevelSubTextViewFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        return activity.layoutInflater.inflate(R.layout.item_privacy_level_sub_textview, null);
    }
}
