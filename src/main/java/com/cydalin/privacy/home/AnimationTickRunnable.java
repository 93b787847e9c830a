/*
 * Advances a ShieldOuterView flash by one step; when flashStep reaches flashSteps it notifies
 * flashListener and clears flashing, and every call requests a redraw.
 */
package com.cydalin.privacy.home;

class AnimationTickRunnable implements Runnable {
    final ShieldOuterView view;

    AnimationTickRunnable(ShieldOuterView view){
        this.view = view;
    }

    @Override
    public void run() {
        ++view.flashStep;
        if (view.flashStep == view.flashSteps) {
            if (view.flashListener != null) {
                view.flashListener.onEnd();
            }
            view.flashing = false;
        }
        view.invalidate();
    }
}
