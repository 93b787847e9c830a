/*
 * List adapter for picking system call records. Each CallRecord row shows its name or number, a
 * repeat count when above one, and the formatted date, with a checkbox; the chosen rows are stored
 * as positions in the activity's selectedCalls set, which getSelectedCalls turns back into
 * records.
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
import com.cydalin.privacy.data.CallRecord;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SystemCallsAdapter extends BaseAdapter {
    final SystemCallsActivity activity;
    private List calls;
    private Context context;
    private LayoutInflater inflater;

    public SystemCallsAdapter(SystemCallsActivity host, List calls) {
        // 该构造函数接受所有的系统callLog，即所有的Call Records
        activity = host;
        this.calls = calls;
        // Rows are inflated from the application context returned by BaseApplication.getContext();
        // the inflater is built once here.
        context = com.tormerio.app.framework.BaseApplication.getContext();
        inflater = LayoutInflater.from(context);
    }

    public CallRecord getRecord(int position) {
        return (CallRecord) calls.get(position);
    }

    public void clearSelection() {
        activity.selectedCalls.clear();
    }

    public Set getSelectedSet() {
        return activity.selectedCalls;
    }

    /**
     * Builds a fresh list of the records at the selected positions, in selectedCalls' iteration
     * order; positions only match the right records while the calls list is unchanged.
     */
    public List getSelectedCalls() {
        List selected = new ArrayList();
        for (Integer i : activity.selectedCalls)
            selected.add(calls.get(i));

        return selected;
    }

    public int getCount() {
        return calls.size();
    }

    public Object getItem(int position) {
        return getRecord(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 该方法获取每一个Record的View

        SystemCallsViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity_system_call, null);
            holder = new SystemCallsViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.selected);
            convertView.setTag(holder);
        } else {
            holder = (SystemCallsViewHolder) convertView.getTag();
        }

        // A record with count 3 for Alice shows "Alice (3)"; a count of exactly 1 shows just the
        // name.
        CallRecord record = getRecord(position);

        // 显示名字为：姓名（记录条数）.

        if (record.getCount() == 1)
            holder.nameView.setText(record.getNameOrNumber());
        else
            holder.nameView.setText(record.getNameOrNumber() + " (" + record.getCount() + ")");

        holder.timeView.setText(PrivacyUtils.formatDate(record.getDate()));
        // Setting the checkbox on every bind clears state left from a recycled row.
        holder.checkBox.setChecked(activity.selectedCalls.contains(position));

        return convertView;
    }
}
