/*
 * Runnable that asks a FloatingShapesView to load bitmaps ahead of use, walking the view's static
 * levelBitmapIds array.
 */
package com.cydalin.privacy.home;

/**
 * Loads only the first two levelBitmapIds, or fewer if the array is shorter.
 */
class LevelBitmapPreloadRunnable implements Runnable {
    final FloatingShapesView view;
    LevelBitmapPreloadRunnable(FloatingShapesView view){
        this.view = view;
    }
    @Override
    public void run() {
        int index = 0;
        for (int resId : FloatingShapesView.levelBitmapIds) {
            // Checked before loading, so ids 0 and 1 load and the loop stops at the third.
            if (index == 2)
                break;
            view.loadBitmap(resId);
            index++;
        }
    }
}
