package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.tormerio.commons.notification.NotificationCenter;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * Turns a tap on an image into the "IMAGE_TAP_NOTIFICATION" posted to NotificationCenter.
 */
class ImageTapListener implements OnViewTapListener {

    final ImagePagerAdapter adapter;

    ImageTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        NotificationCenter.postNotification("IMAGE_TAP_NOTIFICATION");
    }
}
