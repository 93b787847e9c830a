/*
 * Clears the gesture view's touch point, dot selections, selected list and drawn path, then sets
 * NORMAL and requests a redraw.
 */
package com.cydalin.privacy.lockscreen;

class ResetGestureTask implements Runnable {

    final GestureUnlockView view;

    ResetGestureTask(GestureUnlockView view) {
        this.view = view;
    }

    public void run() {
        view.touchX = view.touchY = 0;
        for (GestureDot dot : view.nodes) {
            dot.selected = false;
        }
        view.selected.clear();
        view.path.reset();
        view.status = GestureState.NORMAL;
        // postInvalidate lets this reset run from any thread.
        view.postInvalidate();
    }
}
