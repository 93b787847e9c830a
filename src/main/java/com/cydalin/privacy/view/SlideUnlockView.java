/*
 * Lays out a SeekBar and a close button in one horizontal row, registers this view as the listener
 * of both, and forwards their events to one SlideCallback.
 */
package com.cydalin.privacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A slider that reports a success when dragged to its end (released short of it, it slides back),
 * and a close button.
 */
public class SlideUnlockView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private SlideCallback callback;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        SeekBar slider = new SeekBar(context);
        slider.setOnSeekBarChangeListener(this);
        // Width 0 with weight 1 gives the slider all the width the close button leaves.
        addView(slider, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(this);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSlideButtonListener(SlideCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on any change that reaches max, whether it comes from a drag or from a setProgress
        // call, since fromUser is not checked; with no callback set, nothing happens.
        if (progress == seekBar.getMax() && callback != null) {
            callback.onSlideSuccess();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() < seekBar.getMax()) {
            // Released short of max, the slider snaps back to 0; released at max, the progress
            // stays.
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCloseClicked();
        }
    }
}
