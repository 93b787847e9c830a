/*
 * Shows the relock delays as a list; choosing one and cancelling are handled by
 * PendingTimeItemClickListener and PendingTimeCancelClickListener.
 */
package com.cydalin.privacy.appprotect;

import android.os.Bundle;
import android.widget.ListView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.SessionLockActivity;

/**
 * Chooser of the delay before a protected app that was left is locked again.
 */
public class PendingTimeChoiceActivity extends SessionLockActivity {

    /**
     * The delays offered, in seconds; 0 locks again at once.
     */
    static final int[] timeOptionsSeconds = {0, 30, 60, 300, 600, 1800};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_time_choice);

        ListView listView = (ListView) findViewById(R.id.pending_time_list);
        listView.setAdapter(new PendingTimeChoiceAdapter());
        listView.setOnItemClickListener(new PendingTimeItemClickListener(this));
        // The cancel control has its own listener, separate from the list items.
        findViewById(R.id.pending_time_cancel).setOnClickListener(new PendingTimeCancelClickListener(this));
    }
}
