/*
 * Copies a Box2D body's state onto an entity each time onUpdate is called, which PhysicsWorld does
 * after every step; the two flags choose whether the position, the rotation or both are copied.
 */
package com.evnolio.glphysics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.evnolio.test.entity.Entity;

/**
 * Makes an entity follow a body: its anchor point the body's position, its rotation, in degrees,
 * the body's angle.
 */
public class PhysicsConnector {

    private Entity shape;
    private Body body;
    private boolean updatePosition;
    private boolean updateRotation;

    public PhysicsConnector(Entity shape, Body body, boolean updatePosition, boolean updateRotation) {
        this.shape = shape;
        this.body = body;
        this.updatePosition = updatePosition;
        this.updateRotation = updateRotation;
    }

    public Entity getShape() {
        return shape;
    }

    public void onUpdate() {
        if (updatePosition) {
            Vector2 position = body.getPosition();
            // Body positions are in metres, so they are scaled back to game units: a body at (3,
            // 5) puts the entity at (96, 160).
            shape.setXY(position.x * PhysicsWorld.PIXEL_TO_METER_RATIO, position.y * PhysicsWorld.PIXEL_TO_METER_RATIO);
        }
        if (updateRotation) {
            shape.setRotation((float) Math.toDegrees(body.getAngle()));
        }
    }

}
