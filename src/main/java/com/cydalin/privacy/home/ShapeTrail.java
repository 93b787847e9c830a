package com.cydalin.privacy.home;

/**
 * Pairs a moving shape with the scale its bitmap is drawn at.
 */
class ShapeTrail {
    final FloatingShapesView owner;

    /**
     * Current moving shape.
     */
    FloatingShape shape;

    /**
     * Distance (zoom) of the shape
     */
    float distance;

    ShapeTrail(FloatingShapesView owner, float distance, FloatingShape shape) {
        this.owner = owner;
        this.shape = shape;
        this.distance = distance;
    }

    /**
     * Proxy to shape.nextPosition()
     *
     * @return shape.nextPosition().
     */
    public ShapePoint nextPoint() {
        // Moves the shape; each call advances it one step.
        return shape.nextPosition();
    }
}
