/*
 * Runs when the inner shield animation starts and switches the rest of the screen to the given
 * level: the background, the outer shield image and the navigation header. The background goes
 * through movingShapesView when that view exists. Otherwise the container's background is set
 * directly, falling back to a flat color if loading the drawable runs out of memory.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.R;
import com.cydalin.privacy.lockscreen.AnimationStartCallback;
import com.cydalin.privacy.utils.PrivacyLevel;
import com.tormerio.commons.utils.AppLogger;

class ShieldLevelAnimationCallback implements AnimationStartCallback {
    final PrivacyLevel level;
    final boolean animationEnabled;
    final LevelStyle shieldLevelStyle;
    final MainActivity activity;

    ShieldLevelAnimationCallback(MainActivity activity, PrivacyLevel level, boolean animationEnabled, LevelStyle levelStyle) {
        this.activity = activity;
        this.level = level;
        this.animationEnabled = animationEnabled;
        this.shieldLevelStyle = levelStyle;
    }

    @Override
    public void onAnimationStart() {
        AppLogger.info("MainActivity123", "shieldInnerView onAnimationStart, start shieldOuterView & backgroundView changes");
        // These safe background, safe fallback color and green header values apply to every level
        // other than DANGER and EXCELLENT; SAFE_MIDDLE, for example, keeps them.
        int resource = R.drawable.main_safe_bg_no_anim;
        int oomBgColor = R.color.main_background_oom_fallback_safe;
        int leftBgRes = R.drawable.leftside_bg_green;
        if (level == PrivacyLevel.DANGER) {
            resource = R.drawable.main_danger_bg_no_anim;
            oomBgColor = R.color.main_background_oom_fallback_danger;
            leftBgRes = R.drawable.leftside_bg_yellow;
        } else if (level == PrivacyLevel.EXCELLENT) {
            resource = R.drawable.main_excellent_bg_no_anim;
            oomBgColor = R.color.main_background_oom_fallback_excellent;
            leftBgRes = R.drawable.leftside_bg_blue;
        }

        if (activity.movingShapesView != null) {
            activity.movingShapesView.changeLevel(level, animationEnabled);
        } else {
            try {
                activity.container.setBackgroundResource(resource);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                activity.container.setBackgroundColor(activity.getResources().getColor(oomBgColor));
            }
        }
        // The outer shield image comes from the LevelStyle passed in, not from the per-level
        // choices above.
        activity.shieldOuterView.setShield(shieldLevelStyle.outerShieldResId, animationEnabled);
        activity.navigationHeader.setBackgroundResource(leftBgRes);
    }
}
