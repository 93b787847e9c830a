/*
 * Extends ImageSwitcher so a caller can swap images with or without animation and get a callback
 * either way. On the animated path, the callback is wrapped in SwitcherAnimationListener on the
 * out animation before the swap starts. On the plain path, the current view's image is replaced
 * and the callback runs at once. The two animation setters only delegate to the superclass.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

/**
 * A general ImageSwitcher with animation utilities.
 * <p>
 * It enables switching between images with animation and letting the caller know when
 * the animation is done.
 */
public class PMImageSwitcher extends ImageSwitcher {

    public PMImageSwitcher(Context context) {
        super(context);
    }

    public PMImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the image resource with optional animation and a callback at the start of the animation.
     *
     * @param   resId           new image resource to set
     * @param   hasAnimation    if the image switching should be animated
     * @param   callback        the callback method when animation starts
     */
    public void setImageAnimated(int resId, boolean hasAnimation, AnimationStartCallback callback) {
        if (hasAnimation) {
            // The listener replaces any earlier one on the shared out animation; with no out
            // animation, the callback is not attached at all.
            if (getOutAnimation() != null) {
                getOutAnimation().setAnimationListener(new SwitcherAnimationListener(this, callback));
            }
            super.setImageResource(resId);
        } else {
            ((ImageView)(getCurrentView())).setImageResource(resId);
            if (callback != null) {
                callback.onAnimationStart();
            }
        }
    }

    /**
     * Set the in animation resource, referenced with its id.
     *
     * @param   context     current context
     * @param   aniId       id of the animation resource to set
     */
    @Override
    public void setInAnimation(Context context, int aniId) {
        super.setInAnimation(context, aniId);
    }

    /**
     * Set the out animation resource, referenced with its id.
     *
     * @param   context     current context
     * @param   aniId       id of the animation resource to set
     */
    @Override
    public void setOutAnimation(Context context, int aniId) {
        super.setOutAnimation(context, aniId);
    }
}
