/*
 * Runnable that loads a ShieldOuterView's bitmaps in advance from its static shieldOuterIds array;
 * the caller chooses how many through count.
 */
package com.cydalin.privacy.home;

/**
 * Loads the first count bitmaps of shieldOuterIds in order; fewer if the array is shorter.
 */
class ShieldBitmapPreloadRunnable implements Runnable{
    final ShieldOuterView view;
    final int count;
    ShieldBitmapPreloadRunnable(ShieldOuterView view, int count){
        this.view = view;
        this.count = count;
    }
    @Override
    public void run() {
        int index = 0;
        for(int resId : ShieldOuterView.shieldOuterIds){
            // With count 0 nothing loads; with count 3, ids 0 to 2 load. A negative count never
            // matches, so every id loads.
            if(index == count){
                break;
            }
            view.loadBitmap(resId);
            index ++;
        }
    }
}
