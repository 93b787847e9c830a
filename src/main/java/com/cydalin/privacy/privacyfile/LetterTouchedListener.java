/*
 * Two callbacks; implementers get the letter and its index together.
 */
package com.cydalin.privacy.privacyfile;

/**
 * Callback of AlphabetSideBar: a letter touched at its position in the bar, and the finger lifted.
 */
public interface LetterTouchedListener {
    void onTouchReleased();
    void onLetterTouched(int position, String letter);
}
