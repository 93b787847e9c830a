/*
 * Binds the fragment's contacts list to rows that show a name, a number, and SMS and call buttons.
 * Selection state lives in the fragment: selectedPositions ticks each check box, and selectionMode
 * swaps the action buttons for the selection area. The list is held by reference, so the
 * fragment's changes to it appear after notifyDataSetChanged.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.Contact;

import java.util.List;

class ContactsAdapter extends BaseAdapter {
    private List contacts;

    Context context;

    final PrivateContactsFragment fragment;

    public ContactsAdapter(PrivateContactsFragment fragment, List contactList) {
        this.fragment = fragment;
        contacts = contactList;
        // This application context inflates the rows. DialClickListener also uses it for the
        // package lookup and the toast.
        context = com.tormerio.app.framework.BaseApplication.getContext();
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list is sorted or
        // shrinks.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A new row view is inflated and its children are cached in the tag. A recycled view
        // reuses the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_private_contact, null);
            holder = new ContactViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.smsButton = (ImageButton) convertView.findViewById(R.id.send_sms);
            holder.callButton = (ImageButton) convertView.findViewById(R.id.call);
            holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.selected);
            holder.selectedClickable = (FrameLayout) convertView.findViewById(R.id.selected_clickable);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        Contact contact = (Contact) contacts.get(position);
        holder.nameView.setText(contact.getDisplayName());
        holder.numberView.setText(contact.getNumber());
        // New listeners are attached on every bind and capture this row's contact; otherwise a
        // recycled view would act on the contact it showed before.
        holder.smsButton.setOnClickListener(new SendSmsClickListener(this, contact));
        holder.callButton.setOnClickListener(new DialClickListener(this, contact));
        // This is reset on each bind so a recycled row does not keep another row's tick.
        holder.selectedCheckBox.setChecked(fragment.selectedPositions.contains(position));
        // In selection mode both buttons become INVISIBLE, keeping their space, and the selection
        // area shows. Outside it the selection area is GONE.
        if (fragment.selectionMode) {
            holder.selectedClickable.setVisibility(TextView.VISIBLE);
            holder.smsButton.setVisibility(TextView.INVISIBLE);
            holder.callButton.setVisibility(TextView.INVISIBLE);
        } else {
            holder.selectedClickable.setVisibility(View.GONE);
            holder.smsButton.setVisibility(TextView.VISIBLE);
            holder.callButton.setVisibility(TextView.VISIBLE);
        }
        return convertView;
    }
}
