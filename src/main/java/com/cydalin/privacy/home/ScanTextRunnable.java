/*
 * Sets MainActivity's scan label to the highest count seen so far, which is kept in the view's
 * tag. The label is empty for 0, singular text for 1 and plural text otherwise.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.R;

class ScanTextRunnable implements Runnable {

    final MainActivity activity;
    final int count;

    ScanTextRunnable(MainActivity activity, int count){
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        Integer currentCount = (Integer) activity.scanText.getTag();
        // The shown count never goes down: a tag of 5 with count 3 still shows 5. The tag must
        // already hold an Integer, because unboxing a null tag throws.
        if (currentCount < count) {
            currentCount = count;
        }

        if (currentCount == 0) {
            activity.scanText.setText("");
        } else if (currentCount == 1) {
            activity.scanText.setText(activity.getResources().getString(R.string.launch_scan_text_single));
        } else {
            activity.scanText.setText(currentCount + " " + activity.getResources().getString(R.string.launch_scan_text_plural));
        }
        activity.scanText.setTag(currentCount);
    }
}
