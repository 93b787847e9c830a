package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.Random;

/**
 * Shape circling its start point on a randomised orbit.
 */
class FloatingShape {
    final FloatingShapesView owner;
    /**
     * Current shape's speed (px/frame)
     */
    public final float speed;

    /**
     * Base orbit radius (px)
     */
    public final int radius;

    /**
     * Current center (x,y)
     */
    private ShapePoint center;

    /**
     * Current position (x,y) of the shape
     */
    private ShapePoint result;

    /**
     * Current position angle (in rad) relative to the center.
     */
    private double angle;

    /**
     * Rotation direction
     */
    private boolean clockwise;

    /**
     * Orbit radius (px) around the center
     */
    private float orbitRadius;

    /**
     * Random generator
     */
    private Random random;

    /**
     * Creates a shape orbiting around its initial position
     */
    FloatingShape(FloatingShapesView owner, ShapePoint start) {
        this.owner = owner;
        // 0.4 dp per frame, jittered per step in nextPosition.
        speed = PrivacyUtils.dpToPixels(0.4f);
        radius = PrivacyUtils.dpToPixelsRounded(17);

        // start itself is moved every frame; center is a separate copy fixed at the start point.
        result = start;
        center = new ShapePoint(owner, start.x, start.y);
        random = new Random();
        angle = 2 * Math.PI * random.nextDouble();
        // Even or odd pick gives each direction an equal chance.
        clockwise = random.nextInt(2) % 2 == 0;
        // Orbit radius in px, 0.8 to 1.2 times radius.
        orbitRadius = (float)(radius * (0.8 + 0.4 * random.nextFloat()));
    }

    /**
     * Compute the next position of the current shape.
     *
     * @return the updated position (x,y)
     */
    public ShapePoint nextPosition() {
        // Arc length for this frame, 0.8 to 1.2 times speed.
        float arcLength = (float)(speed * (0.8 + 0.4 * random.nextFloat()));
        if (clockwise) {
            // Arc length over orbit radius gives radians: 0.8 px on a 34 px orbit is about 0.0235
            // rad.
            angle -= arcLength / orbitRadius;
        } else {
            angle += arcLength / orbitRadius;
        }

        // The same ShapePoint is returned each call, so callers must not keep it as a snapshot.
        result.x = (float)(center.x + orbitRadius * Math.cos(angle));
        result.y = (float)(center.y + orbitRadius * Math.sin(angle));
        return result;
    }

}
