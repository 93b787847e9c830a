/*
 * Pages through a list of image paths, showing each one in a ZoomableImageView loaded through
 * Universal Image Loader from a file URI. A tap on any page posts a notification through
 * ImageTapListener. getItemPosition returns POSITION_NONE for every page, so each
 * notifyDataSetChanged makes the pager destroy and recreate its pages, and removals from the
 * shared list show at once.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {

    /**
     * Held by reference: the caller edits this list and then calls notifyDataSetChanged.
     */
    private List paths;

    public ImagePagerAdapter(Context context, List paths) {
        this.paths = paths;
    }

    public View createPage(ViewGroup container, int position) {
        String imagePath = (String) paths.get(position);
        View imageLayout = null;
        if (!TextUtils.isEmpty(imagePath)) {
            imageLayout = new ZoomableImageView(container.getContext());
            ZoomableImageView imageView = (ZoomableImageView) imageLayout;
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), imageView, options);

            imageView.setOnViewTapListener(new ImageTapListener(this));
        }

        // The page fills the container. The same view is returned as the key object, which
        // isViewFromObject compares by identity.
        container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
