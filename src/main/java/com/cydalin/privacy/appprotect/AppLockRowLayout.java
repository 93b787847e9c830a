/*
 * A horizontal row that lays out a given list of views side by side with equal weight. It adds
 * blank views until its child count is a multiple of four.
 */
package com.cydalin.privacy.appprotect;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;

public class AppLockRowLayout extends LinearLayout {

    /**
     * Null until setInnerViews is called, and setOnInnerViewClickListener needs it set first.
     */
    private List innerViews = null;

    public AppLockRowLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    private void populateInnerViews() {
        if (innerViews == null) {
            return;
        }
        int oldCount = innerViews.size();
        for (int i = 0; i < oldCount; ++i) {
            View view = (View) innerViews.get(i);
            // A view can have only one parent, so it is detached from any previous parent before
            // being added here.
            ViewGroup parent = (ViewGroup)view.getParent();
            if (parent != null) {
               parent.removeView(view);
            }
            addInnerView(view);
        }
        // Pad the row with empty placeholder views.
        for (int i = oldCount; !isRowFull(); ++i) {
            View view = new View(getContext());
            addInnerView(view);
        }
    }

    private void addInnerView(View view) {
        // Weight 1 with full width splits the row evenly among its children.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.gravity = Gravity.TOP;
        addView(view, lp);
    }

    private boolean isRowFull() {
        return getChildCount() % 4 == 0 && getChildCount() > 0;
    }

    public void setInnerViews(List innerViews) {
        this.innerViews = innerViews;
        populateInnerViews();
    }

    public void setOnInnerViewClickListener(OnClickListener l) {
        Iterator i = innerViews.iterator();
        while (i.hasNext()) {
            View v = (View)i.next();
            v.setOnClickListener(l);
        }
    }
}
