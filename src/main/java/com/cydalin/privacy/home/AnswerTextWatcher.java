/*
 * Enables the security question activity's done menu item only while the answer text is non-empty,
 * switching its icon between the enabled and disabled drawables after each edit.
 */
package com.cydalin.privacy.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.cydalin.privacy.R;

class AnswerTextWatcher implements TextWatcher {
    final SecurityQuestionActivity activity;

    AnswerTextWatcher(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs after the edit is applied, so deleting the last character disables done at
        // once.
        if (editable.length() == 0) {
            activity.doneItem.setIcon(R.drawable.files_btn_done_disable);
            activity.doneItem.setEnabled(false);
        } else {
            activity.doneItem.setIcon(R.drawable.files_btn_done);
            activity.doneItem.setEnabled(true);
        }
    }
}
