/*
 * Toggles an app's lock selection when its grid item is tapped. It plays the animation on the
 * icon, adds or removes the package in the adapter's lockedPackageNames and shows or hides the
 * lock marker. It then sets the footer button's enabled state and count label from the new
 * selection size.
 */
package com.cydalin.privacy.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

class AppLockItemClickListener implements View.OnClickListener{
    final AppLockExpandableAdapter adapter;
    final Animation animation;
    final LinearLayout footer;
    final TextView countView;
    final Context context;

    AppLockItemClickListener(AppLockExpandableAdapter adapter, Animation animation, LinearLayout footer, TextView countView, Context context) {
        this.adapter = adapter;
        this.animation = animation;
        this.footer = footer;
        this.countView = countView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        AppItemHolder holder = (AppItemHolder) view.getTag();
        String packageName = holder.packageName;
        // Items with no package name are ignored, so no animation or state change happens for
        // them.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        view.findViewById(R.id.item_applock_grid_icon).startAnimation(animation);
        ImageView marker = (ImageView) view.findViewById(R.id.item_applock_grid_lock_marker_image_view);

        String lockedPackage = null;
        // Removal waits until after the loop, because removing from a collection during for-each
        // iteration can throw ConcurrentModificationException.
        for(String pkg : adapter.lockedPackageNames) {
            if(TextUtils.equals(pkg, packageName)) {
                lockedPackage = pkg;
                marker.setVisibility(View.INVISIBLE);
                break;
            }
        }
        if (lockedPackage != null) {
            adapter.lockedPackageNames.remove(lockedPackage);
        } else {
            marker.setVisibility(View.VISIBLE);
            adapter.lockedPackageNames.add(packageName);
        }
        int size = adapter.lockedPackageNames.size();
        // An empty selection disables the footer, leaving nothing to act on.
        if (size == 0) {
            footer.setBackgroundResource(R.drawable.blue_btn_disable);
            footer.setEnabled(false);
        } else {
            footer.setBackgroundResource(R.drawable.blue_btn_bg);
            footer.setEnabled(true);
        }
        //update footer
        if (size == adapter.apps.size()) {
            // The label shows the "all" string only when every app in adapter.apps is locked; for
            // example, 3 of 5 selected gives a count title from buildButtonTitle with the plural
            // suffix.
            countView.setText(context.getResources().getString(R.string.button_title_all));
        } else {
            countView.setText(PrivacyUtils.buildButtonTitle(size, R.string.button_title_suffix_app_single, R.string.button_title_suffix_app_plural));
        }
    }
}
