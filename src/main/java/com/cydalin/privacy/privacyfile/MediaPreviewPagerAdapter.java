/*
 * ViewPager adapter over a list of media paths: each page inflates a preview layout, loads the
 * path's thumbnail through ThumbnailCache and attaches a PreviewImageClickListener for that path.
 * The list is held by reference, so the owner's edits appear after notifyDataSetChanged.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.ThumbnailCache;

import java.util.List;

class MediaPreviewPagerAdapter extends PagerAdapter {
    Context context;
    private final LayoutInflater inflater;

    private List paths;

    public MediaPreviewPagerAdapter(Context context, List paths) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.paths = paths;
    }

    public View instantiatePage(ViewGroup pager, int position) {
        // 初始化视频的预览图片

        FrameLayout container = null;
        String path = (String) paths.get(position);
        if (!TextUtils.isEmpty(path)) {
            // With a null root the layout's own params are dropped; addView below gives the page
            // MATCH_PARENT in both directions.
            container = (FrameLayout) inflater.inflate(R.layout.video_preview_single_page, null);
            ImageView imagePreview = (ImageView) container.findViewById(R.id.video_preview_image_view);

            // 添加点击事件

            imagePreview.setOnClickListener(new PreviewImageClickListener(this, path));
            ThumbnailCache.getInstance().loadThumbnail(path, imagePreview);
        }

        pager.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return container;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return paths.size();
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so a
        // removed path no longer leaves a stale page.
        return POSITION_NONE;
    }

    public Object instantiateItem(ViewGroup view, int position) {
        return instantiatePage(view, position);
    }

    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so identity is the match test.
        return view == obj;
    }
}
