/*
 * Makes MainActivity's suggestPanel invisible when run; INVISIBLE keeps the panel's layout space,
 * unlike GONE.
 */
package com.cydalin.privacy.home;

import android.view.View;

class HideViewRunnable implements Runnable {
    final MainActivity activity;
    HideViewRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.suggestPanel.setVisibility(View.INVISIBLE);
    }
}
