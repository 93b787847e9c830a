package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.cydalin.privacy.R;

class CallsLoadedUpdater implements Runnable {
    final CallsLoaderThread loader;

    CallsLoadedUpdater(CallsLoaderThread loader) {
        this.loader = loader;
    }

    /**
     * Runs on the main thread and adds the loaded calls. The empty hint gets its call icon and text
     * only when nothing loaded; the spinner is hidden either way.
     */
    @Override
    public void run() {
        loader.fragment.items.addAll(loader.loaded);
        if (loader.fragment.items.isEmpty()) {
            loader.icon.setImageResource(R.drawable.empty_call);
            loader.emptyText.setText(loader.fragment.getResources().getString(R.string.to_hide_your_calls));
            loader.fragment.emptyHintView.setVisibility(View.VISIBLE);
        } else {
            loader.fragment.emptyHintView.setVisibility(View.INVISIBLE);
        }
        loader.fragment.adapter.notifyDataSetChanged();
        loader.fragment.loadingSpinner.setVisibility(View.INVISIBLE);
    }
}
