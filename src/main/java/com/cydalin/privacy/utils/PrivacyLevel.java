package com.cydalin.privacy.utils;

/**
 * Privacy level shown on the home shield. NONE is the display-only "scanning" state.
 */
public enum PrivacyLevel {
    NONE, DANGER, SAFE_LOW, SAFE_MIDDLE, SAFE_HIGH, EXCELLENT
}
