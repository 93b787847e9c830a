/*
 * Page listener for ImagePreviewActivity's ViewPager that reacts only to selection; the scroll
 * callbacks are empty.
 */
package com.cydalin.privacy.privacyfile;

import android.support.v4.view.ViewPager;

/**
 * Keeps ImagePreviewActivity.mediaIndex and the title on the page shown.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

    final ImagePreviewActivity activity;

    PreviewPageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // mediaIndex is set before updateTitle, so both always name the same page.
        activity.mediaIndex = position;
        activity.updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
