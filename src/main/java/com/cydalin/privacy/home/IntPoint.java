/*
 * Plain pair of int coordinates with no methods beyond its constructor.
 */
package com.cydalin.privacy.home;

/**
 * Mutable integer point; fields are public and changed in place.
 */
class IntPoint {

    /**
     * X value
     */
    public int x;
    /**
     * Y value
     */
    public int y;

    IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
