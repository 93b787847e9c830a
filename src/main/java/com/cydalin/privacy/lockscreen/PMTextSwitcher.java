/*
 * Extends TextSwitcher so a caller chooses per call between an animated switch, using setText with
 * the in and out animations, and an instant replacement of the current view, using setCurrentText.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

/**
 * A general TextSwitcher with animation utilities.
 * <p>
 * It enables switching between text with or without animation.
 */
public class PMTextSwitcher extends TextSwitcher {

    public PMTextSwitcher(Context context) {
        super(context);
    }

    public PMTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Sets the text to show with optional animation.
     *
     * @param   text            new text to show
     * @param   hasAnimation    if the text switching should be animated
     */
    public void setTextAnimated(CharSequence text, boolean hasAnimation) {
        if (hasAnimation) {
            setText(text);
        } else {
            setCurrentText(text);
        }
    }

}
