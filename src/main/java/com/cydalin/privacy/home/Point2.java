package com.cydalin.privacy.home;

/**
 * Mutable integer point; fields are public and changed in place.
 */
class Point2 {

    /**
     * X value
     */
    public int x;
    /**
     * Y value
     */
    public int y;

    Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
