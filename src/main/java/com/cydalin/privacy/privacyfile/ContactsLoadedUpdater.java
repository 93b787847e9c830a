package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.cydalin.privacy.R;

class ContactsLoadedUpdater implements Runnable {
    final ContactsLoaderThread loader;

    ContactsLoadedUpdater(ContactsLoaderThread loader) {
        this.loader = loader;
    }

    /**
     * On the main thread: appends the loaded contacts, shows the contact empty hint only if nothing
     * loaded, hides the spinner and redraws the list.
     */
    @Override
    public void run() {
        loader.fragment.contacts.addAll(loader.loaded);
        if (loader.fragment.contacts.isEmpty()) {
            loader.icon.setImageResource(R.drawable.empty_contact);
            loader.emptyText.setText(loader.fragment.getResources().getString(R.string.to_hide_your_SMS_calls));
            loader.fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            loader.fragment.emptyView.setVisibility(View.INVISIBLE);
        }
        loader.fragment.progressBar.setVisibility(View.INVISIBLE);
        loader.fragment.contactsAdapter.notifyDataSetChanged();
    }
}
