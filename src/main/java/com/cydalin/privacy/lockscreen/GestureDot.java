/*
 * One dot of the gesture grid: its centre, radius, selection flag and index.
 */
package com.cydalin.privacy.lockscreen;

class GestureDot {

    final GestureUnlockView owner;

    GestureDot(GestureUnlockView view) {
        owner = view;
    }

    public int x, y;
    public float radius;
    public boolean selected;
    public Integer index;

    public boolean isHit(int xPosition, int yPosition) {
        // A point hits when its squared distance is below 1.5625 r², which means within 1.25
        // radii; for radius 40 that reaches 50 pixels from the centre.
        return (double) ((xPosition - x) * (xPosition - x) + (yPosition - y) * (yPosition - y)) < 1.5625F * radius * radius;
    }
}
