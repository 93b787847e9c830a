/*
 * A click on the chooser's backdrop closes the fragment's add dialog, if one has been created.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final AddContactClickListener addContactListener;

    DismissDialogClickListener(AddContactClickListener addContactListener) {
        this.addContactListener = addContactListener;
    }

    @Override
    public void onClick(View v) {
        if (addContactListener.fragment.addDialog != null) {
            addContactListener.fragment.addDialog.dismiss();
        }
    }
}
