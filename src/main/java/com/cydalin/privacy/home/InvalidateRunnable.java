/*
 * Requests a redraw of a ShieldOuterView each time it runs.
 */
package com.cydalin.privacy.home;

class InvalidateRunnable implements Runnable {
    final ShieldOuterView view;

    InvalidateRunnable(ShieldOuterView view){
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
