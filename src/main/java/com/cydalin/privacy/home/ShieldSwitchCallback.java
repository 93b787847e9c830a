/*
 * DelayedCallback that, once fired, hands the shield flash-or-flare choice to
 * ShieldSwitchRunnable, which reads MainActivity's state only when it runs.
 */
package com.cydalin.privacy.home;

import android.os.Handler;

class ShieldSwitchCallback implements DelayedCallback {
    final MainActivity activity;
    ShieldSwitchCallback(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDelayed() {
        // Handler() binds to the calling thread's looper; fires after 150 ms.
        new Handler().postDelayed(new ShieldSwitchRunnable(this), 150);
    }
}
