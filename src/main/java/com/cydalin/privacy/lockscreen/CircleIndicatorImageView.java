/*
 * Image view that can draw a circle over its normal image using the paint passed in by the caller.
 * The flag starts false, and each call to setShowCircle calls invalidate so that onDraw repaints.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.cydalin.privacy.utils.PrivacyUtils;

class CircleIndicatorImageView extends ImageView {

    private Paint circlePaint;
    private boolean showCircle;

    public CircleIndicatorImageView(Context context, Paint circlePaint) {
        super(context);
        this.circlePaint = circlePaint;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showCircle) {
            // The centre uses integer halves, so a view 71 px wide centres at 35. The radius is 35
            // dp converted to rounded pixels.
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, PrivacyUtils.dpToPixelsRounded(35), this.circlePaint);
        }
    }
}
