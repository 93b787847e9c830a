package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.tormerio.a.d.a_2;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * Turns a tap on an image into the "IMAGE_TAP_NOTIFICATION" passed to a_2.b.
 */
class ImageTapListener implements OnViewTapListener {

    final ImagePagerAdapter adapter;

    ImageTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        a_2.b("IMAGE_TAP_NOTIFICATION");
    }
}
