/*
 * Sorts Long values largest first: compare casts both arguments to Long and returns 1 when the
 * second is greater, 0 when equal, otherwise -1.
 */
package com.cydalin.privacy.appguard;

import java.util.Comparator;

class DescendingLongComparator implements Comparator {

    DescendingLongComparator(ForegroundAppDetector outer) {
        this.outer = outer;
    }

    public int compareDescending(Long o1, Long o2) {
        return o2 > o1 ? 1 : (o2.equals(o1) ? 0 : -1);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDescending((Long) lhs, (Long) rhs);
    }

    final ForegroundAppDetector outer;
}
