/*
 * Polling pace set by one transition step: FAST is 100 ms, SLOW is 3000 ms, NORMAL is the
 * configured interval.
 */
package com.cydalin.privacy.appguard;

enum PollSpeed {
    FAST,
    NORMAL,
    SLOW
}
