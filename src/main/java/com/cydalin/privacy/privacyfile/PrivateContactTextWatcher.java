/*
 * Keeps the done item of AddOrEditPrivateContactActivity disabled, with its disabled icon, while
 * the watched text is empty, and enables it once there is at least one character.
 */
package com.cydalin.privacy.privacyfile;

import android.text.Editable;
import android.text.TextWatcher;

import com.cydalin.privacy.R;

class PrivateContactTextWatcher
    implements TextWatcher {

    final AddOrEditPrivateContactActivity activity;

    PrivateContactTextWatcher(AddOrEditPrivateContactActivity addoreditprivatecontactactivity) {
        activity = addoreditprivatecontactactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so deleting the last character turns the item off again.
        if(editable.length() == 0) {
            activity.doneItem.setIcon(R.drawable.files_btn_done_disable);
            activity.doneItem.setEnabled(false);
        } else {
            activity.doneItem.setIcon(R.drawable.files_btn_done);
            activity.doneItem.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

}
