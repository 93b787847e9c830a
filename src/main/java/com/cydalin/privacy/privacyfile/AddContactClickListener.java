/*
 * Builds and shows the add-contact chooser when the fragment's add button is clicked. Each option
 * in the inflated layout gets its own listener holding this object, which reaches the fragment
 * through the fragment field.
 */
package com.cydalin.privacy.privacyfile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cydalin.privacy.R;

class AddContactClickListener implements View.OnClickListener {

    final PrivateContactsFragment fragment;

    AddContactClickListener(PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.activity_add_private_contact, null);
        LinearLayout suggestBackgroundAlpha = (LinearLayout) view.findViewById(R.id.suggest_background_alpha);
        // A click on this backdrop area only dismisses the chooser and starts nothing.
        suggestBackgroundAlpha.setOnClickListener(new DismissDialogClickListener(this));
        view.findViewById(R.id.from_sms).setOnClickListener(new AddFromSmsClickListener(this));
        view.findViewById(R.id.from_calls).setOnClickListener(new AddFromCallsClickListener(this));
        view.findViewById(R.id.from_contacts).setOnClickListener(new AddFromContactsClickListener(this));
        view.findViewById(R.id.new_number).setOnClickListener(new AddNewNumberClickListener(this));

        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(fragment.getActivity(), R.style.Translucent_NoTitle);
        dialogBuilder.setView(view);
        // Stored on the fragment before show() so the option listeners, which read
        // fragment.addDialog, can dismiss it. Each click replaces the previous reference.
        fragment.addDialog = dialogBuilder.create();
        fragment.addDialog.show();

        com.tormerio.app.analytics.Analytics.logEvent("Page_AddContacts_Viewed");
    }
}
