/*
 * Checks three PrivacyUtils helpers against fixed inputs: phone-number matching by suffix,
 * count-plus-word button titles built from string resources, and the formatting of durations given
 * in seconds.
 */
package com.cydalin.privacy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydalin.privacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyUtilsTest {

    @Test
    public void numberRules() {
        // Phone numbers: equal, or one ends with the other; empty never matches.
        assertTrue(PrivacyUtils.isEqualOrSuffix("+8613800138000", "13800138000"));
        assertTrue(PrivacyUtils.isEqualOrSuffix("13800138000", "+8613800138000"));
        assertFalse(PrivacyUtils.isEqualOrSuffix("13800138000", "13800138001"));
        // An empty string ends every number, yet it never matches; null is refused in the same way
        // and does not throw.
        assertFalse(PrivacyUtils.isEqualOrSuffix("", "10086"));
        assertFalse(PrivacyUtils.isEqualOrSuffix(null, "10086"));

        // Button titles: singular word for 1 only.
        Context context = RuntimeEnvironment.getApplication();
        String single = context.getString(R.string.button_title_suffix_app_single);
        String plural = context.getString(R.string.button_title_suffix_app_plural);
        // The title is the count, a space and the resource text: 1 takes the singular and 3 the
        // plural.
        assertEquals("1 " + single, PrivacyUtils.buildButtonTitle(1, R.string.button_title_suffix_app_single, R.string.button_title_suffix_app_plural));
        assertEquals("3 " + plural, PrivacyUtils.buildButtonTitle(3, R.string.button_title_suffix_app_single, R.string.button_title_suffix_app_plural));

        // Relock delays are given in seconds.
        assertEquals("30 sec", PrivacyUtils.formatDuration(30));
        assertEquals("1 min 30 sec", PrivacyUtils.formatDuration(90));
        // 5400 seconds gives 1 h 30 min; a whole number of hours, such as 7200, drops the zero
        // minutes.
        assertEquals("1 h 30 min", PrivacyUtils.formatDuration(5400));
        assertEquals("2 h", PrivacyUtils.formatDuration(7200));
    }
}
