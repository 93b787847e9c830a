/*
 * Creates each text view that the main prompt ViewSwitcher swaps between, by inflating the prompt
 * item layout with the activity's inflater.
 */
package com.cydalin.privacy.lockscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.cydalin.privacy.R;

class PromptTextViewFactory implements ViewSwitcher.ViewFactory {

    final LockActivity activity;

    PromptTextViewFactory(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        // Inflated with no parent because the ViewSwitcher adds the returned view itself.
        return LayoutInflater.from(activity).inflate(R.layout.item_lock_prompt_textview, null);
    }
}
