/*
 * Shows a list of contacts as rows with name, number and checkbox, and reuses inflated rows
 * through SystemContactViewHolder. The adapter keeps no selection of its own. On every getView it
 * reads the checked state from the activity's selectedContacts positions. The activity toggles
 * those positions and refreshes the list, and getSelectedContacts maps the positions back to
 * Contact objects from the same shared list.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list adapter; checked rows are the positions held in activity.selectedContacts.
 */
public class SystemContactsAdapter extends BaseAdapter {
    final SystemContactsActivity activity;
    private List contacts;
    private Context context;

    public SystemContactsAdapter(SystemContactsActivity host, List contacts) {
        this.activity = host;
        // Kept by reference, so contacts added by the load thread show after notifyDataSetChanged.
        this.contacts = contacts;
        // The application context is used only to get a LayoutInflater for new rows.
        context = com.tormerio.app.framework.BaseApplication.getContext();
    }

    /**
     * Only empties the activity's collection; visible checkboxes change at the next getView, for
     * example after notifyDataSetChanged.
     */
    public void clearSelection() {
        activity.selectedContacts.clear();
    }

    /**
     * Resolves selected positions to contacts; this is only valid while contacts has not changed
     * since selection.
     */
    public List getSelectedContacts() {
        // The result follows the iteration order of activity.selectedContacts, and each entry
        // indexes the live contacts list.
        List selected = new ArrayList();
        for (Integer i : activity.selectedContacts)
            selected.add(contacts.get(i));

        return selected;
    }

    public int getCount() {
        // Reads the live list, so it counts entries added by the loader since the last refresh.
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions and shift when entries are removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SystemContactViewHolder holder = null;

        // A null convertView means there is no recycled row, so a row is inflated and its views
        // are looked up once here.
        if (convertView == null) {
            // With a null parent the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_system_contact, null);

            // 对每一个联系人的view存储relevant的view

            holder = new SystemContactViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.selected);
            // The tag carries the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (SystemContactViewHolder) convertView.getTag();
        }

        // Every view is set on each call, because a recycled row still shows the previous contact.
        // The checkbox is rebuilt from selectedContacts too: position 3 is checked only while 3 is
        // in that collection. List entries must be Contact objects, or this cast fails.
        Contact contact = (Contact) contacts.get(position);
        holder.nameView.setText(contact.getDisplayName());
        holder.numberView.setText(contact.getNumber());

        // 恢复checkbox状态

        holder.checkBox.setChecked(activity.selectedContacts.contains(position));

        return convertView;
    }
}
