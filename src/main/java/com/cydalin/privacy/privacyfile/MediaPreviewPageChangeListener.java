/*
 * Page listener for VideoPreviewActivity's ViewPager that reacts only to selection; the scroll and
 * scroll-state callbacks do nothing.
 */
package com.cydalin.privacy.privacyfile;

import android.support.v4.view.ViewPager;

/**
 * Keeps VideoPreviewActivity.currentIndex and the title on the page shown.
 */
class MediaPreviewPageChangeListener implements ViewPager.OnPageChangeListener {

    final VideoPreviewActivity activity;

    MediaPreviewPageChangeListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is set before the title, so showTitleForIndex sees the new index if it
        // reads the field.
        activity.currentIndex = position;
        activity.showTitleForIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
