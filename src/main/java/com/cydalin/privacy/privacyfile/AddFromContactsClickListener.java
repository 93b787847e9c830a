/*
 * Opens SystemContactsActivity for a result, logs the page view, then closes the add chooser.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.view.View;

class AddFromContactsClickListener implements View.OnClickListener {

    final AddContactClickListener addContactListener;

    AddFromContactsClickListener(AddContactClickListener addContactListener) {
        this.addContactListener = addContactListener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(addContactListener.fragment.getActivity(), SystemContactsActivity.class);
        // Started through the fragment with request code 0, so the fragment's onActivityResult
        // receives the result and may show the rate alert.
        addContactListener.fragment.startActivityForResult(intent, 0);
        com.tormerio.app.analytics.Analytics.logEvent("Page_AddFromContacts_Viewed");
        // addDialog is null until the chooser has been shown once.
        if (addContactListener.fragment.addDialog != null) {
            addContactListener.fragment.addDialog.dismiss();
        }
    }
}
