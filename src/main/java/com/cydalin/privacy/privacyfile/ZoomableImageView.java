/*
 * PhotoView subclass whose setImageBitmap also refreshes the PhotoViewAttacher after the bitmap
 * changes, catching an IllegalStateException from setting or updating and only printing its stack
 * trace instead of letting it propagate.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

public class ZoomableImageView extends PhotoView {
    public ZoomableImageView(Context context) {
        super(context);
    }

    // update时可能抛出IllegalStateException

    public void setImageBitmap(Bitmap bitmap) {
        try {
            super.setImageBitmap(bitmap);
            // The attacher can be null, in which case update is skipped.
            if (getIPhotoViewImplementation() != null)
                ((uk.co.senab.photoview.PhotoViewAttacher) getIPhotoViewImplementation()).update();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
