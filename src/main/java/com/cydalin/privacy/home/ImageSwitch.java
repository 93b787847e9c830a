/*
 * Shows an on/off switch as an image, where index 0 of both arrays is the off state and index 1
 * the on state, and setOn picks which one to display. Each drawable is decoded on first use by
 * getStateDrawable and cached until setImageResources swaps the resource ids.
 */
package com.cydalin.privacy.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydalin.privacy.R;

public class ImageSwitch extends ImageView{
    private Context context;
    private int[] switchResIds = new int[]{R.drawable.switch_off, R.drawable.switch_on};
    private Drawable[] stateDrawables = new Drawable[2];

    public ImageSwitch(Context context) {
        super(context);
        init(context);
    }

    public ImageSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private Drawable getStateDrawable(int state)
    {
        // A cached drawable is reused, so it is loaded at most once per id pair.
        if (stateDrawables[state] == null)
            stateDrawables[state] = ContextCompat.getDrawable(context, switchResIds[state]);

        return stateDrawables[state];
    }


    private void init(Context context) {
        this.context = context;

        setOn(false);
    }

    public synchronized void setImageResources(int offImageRes, int onImageRes)
    {
        switchResIds[0] = offImageRes;
        switchResIds[1] = onImageRes;

        // Clearing the cache makes the next setOn load the new ids. The image already on screen
        // does not change until setOn is called again, so callers set resources before calling
        // setOn.
        stateDrawables[0] = stateDrawables[1] = null;
    }



    public void setOn(boolean on){
        if (on)
            setImageDrawable(getStateDrawable(1));
        else
            setImageDrawable(getStateDrawable(0));
    }
}
