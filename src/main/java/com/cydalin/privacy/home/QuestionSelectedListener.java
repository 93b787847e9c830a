/*
 * Shows the keyboard whenever a security question is selected in the adapter view; clearing the
 * selection does nothing.
 */
package com.cydalin.privacy.home;

import android.view.View;
import android.widget.AdapterView;

class QuestionSelectedListener implements AdapterView.OnItemSelectedListener {

    final SecurityQuestionActivity activity;
    QuestionSelectedListener(SecurityQuestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.showKeyboard();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
