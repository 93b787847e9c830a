/*
 * Outcome of one computeTransitions step: whether a cover or lock screen is needed, and the pace
 * of the next poll.
 */
package com.cydalin.privacy.appguard;

class StateResult {

    public StateResult(AppGuard guard)
    {
        needsCover = false;
        speed = PollSpeed.NORMAL;
        this.guard = guard;
    }

    final AppGuard guard;

    public boolean needsCover;

    public PollSpeed speed;
}
