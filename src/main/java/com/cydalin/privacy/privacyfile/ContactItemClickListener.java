/*
 * Handles taps on contact rows. In selection mode a tap toggles the row's index in the fragment's
 * selectedPositions; otherwise it opens AddOrEditPrivateContactActivity for that contact.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final PrivateContactsFragment fragment;

    ContactItemClickListener(PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectionMode) {
            if (!fragment.selectedPositions.contains(position)) {
                fragment.selectedPositions.add(position);
            } else {
                fragment.selectedPositions.remove(position);
            }

            // Delete stays enabled only while at least one index is selected, e.g. deselecting the
            // last row disables it.
            if (fragment.selectedPositions.size() > 0) {
                ((PrivacyContactsMainActivity) fragment.getActivity()).setDeleteEnabled(true);
            } else {
                ((PrivacyContactsMainActivity) fragment.getActivity()).setDeleteEnabled(false);
            }

            // Redraws the rows so the toggled check box matches the set.
            fragment.contactsAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), AddOrEditPrivateContactActivity.class);
            // The position indexes fragment.contacts, the same list the adapter draws. Name,
            // number and unique id go as extras under the keys "NAME", "NUMBER" and "CONTACT".
            intent.putExtra("NAME", fragment.contacts.get(position).getDisplayName());
            intent.putExtra("NUMBER", fragment.contacts.get(position).getNumber());
            intent.putExtra("CONTACT", fragment.contacts.get(position).getUniqueId());
            fragment.startActivity(intent);
        }
    }
}
