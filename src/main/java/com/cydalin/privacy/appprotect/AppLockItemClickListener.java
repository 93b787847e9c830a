/*
 * Turns a tile tap into a pop-in animation on that tile's icon. The protection change itself
 * happens when the animation ends, in AppLockItemAnimationListener, which reaches the activity
 * through the field kept here.
 */
package com.cydalin.privacy.appprotect;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;

class AppLockItemClickListener implements View.OnClickListener {

    final InstalledAppsActivity activity;

    AppLockItemClickListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppGuard appGuard = AppGuard.getInstance();
        AppViewHolder holder = (AppViewHolder)v.getTag();
        String packageName = holder.packageName;
        // Placeholder tiles carry an empty package name, so taps on them do nothing.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // Prepare the view animation.
        View icon = v.findViewById(R.id.item_applock_grid_icon);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in_icon);
        animation.setAnimationListener(new AppLockItemAnimationListener(this, v, appGuard, packageName));
        icon.startAnimation(animation);
    }
}
