/*
 * Maps a privacy level to the resources that style it: a shape drawable, a background drawable,
 * inner and outer shield drawables and a fallback color. forLevel builds a new instance on each
 * call. DANGER and EXCELLENT get their own resources, and every other level shares the safe set.
 * The fields are public and mutable, so a caller can change its copy without affecting other
 * callers.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyLevel;

public class LevelStyle
{
    public int shapeResId; // R.drawable.xx
    public int backgroundResId;  // R.drawable.xx
    public int colorResId;  // R.color.xx
    /**
     * FloatingShapesView.changeLevel reads only the shape, background and color ids, not the
     * shield ids.
     */
    public int innerShieldResId;
    public int outerShieldResId;

    public static LevelStyle forLevel( PrivacyLevel level )
    {
        LevelStyle levelStyle = new LevelStyle();

        if ( level == PrivacyLevel.DANGER )
        {
            levelStyle.shapeResId = R.drawable.main_shape_triangle;
            levelStyle.backgroundResId = R.drawable.main_danger_bg;
            levelStyle.colorResId = R.color.main_background_oom_fallback_danger;
            levelStyle.innerShieldResId = R.drawable.main_danger_shield_inner;
            levelStyle.outerShieldResId = R.drawable.main_danger_shield_outer;
        }
        else if ( level == PrivacyLevel.EXCELLENT )
        {
            levelStyle.shapeResId = R.drawable.main_shape_circle;
            levelStyle.backgroundResId = R.drawable.main_excellent_bg;
            levelStyle.colorResId = R.color.main_background_oom_fallback_excellent;
            levelStyle.innerShieldResId = R.drawable.main_excellent_shield_inner;
            levelStyle.outerShieldResId = R.drawable.main_excellent_shield_outer;
        }
        else
        {
            levelStyle.shapeResId = R.drawable.main_shape_rect;
            levelStyle.backgroundResId = R.drawable.main_safe_bg;
            levelStyle.colorResId = R.color.main_background_oom_fallback_safe;
            levelStyle.innerShieldResId = R.drawable.main_safe_shield_inner;
            levelStyle.outerShieldResId = R.drawable.main_safe_shield_outer;
        }

        return levelStyle;
    }
}
