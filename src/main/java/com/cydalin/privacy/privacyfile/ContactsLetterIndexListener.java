/*
 * Handles the contacts side index: while a letter is touched it shows that letter in the
 * activity's toast view and scrolls the contacts list to the row stored for it in letterPositions,
 * and it hides the toast again on release.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;

import java.util.Locale;

class ContactsLetterIndexListener implements LetterTouchedListener {
    final SystemContactsActivity activity;

    ContactsLetterIndexListener(SystemContactsActivity host) {
        this.activity = host;
    }

    public void onTouchReleased() {
        activity.letterToast.setVisibility(View.INVISIBLE);
    }

    /**
     * A position of 0 jumps to the top, a-z use letterPositions[0..25], and any other first
     * character uses slot 26.
     */
    public void onLetterTouched(int position, String letter) {
        activity.letterToast.setText(letter);
        activity.letterToast.setVisibility(View.VISIBLE);
        if (position == 0) {
            activity.contactsListView.setSelection(0);
        } else {
            // Lowercasing with Locale.US keeps every ASCII letter inside 'a'..'z'; for example "M"
            // gives 'm' - 'a' = 12.
            char index = letter.toLowerCase(Locale.US).charAt(0);
            if (index <= 'z' && index >= 'a') {
                activity.contactsListView.setSelection(activity.letterPositions[index - 'a']);
            } else {
                activity.contactsListView.setSelection(activity.letterPositions[26]);
            }
        }
    }
}
