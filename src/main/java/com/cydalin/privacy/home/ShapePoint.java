/*
 * Mutable float x,y pair tied to a FloatingShapesView; FloatingShape rewrites these fields in
 * place on every position update.
 */
package com.cydalin.privacy.home;

class ShapePoint {
    final FloatingShapesView owner;

    /**
     * X value
     */
    float x;
    /**
     * Y value
     */
    float y;

    ShapePoint(FloatingShapesView owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }
}
