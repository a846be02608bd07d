/*
 * Creates a Box2D body for an entity in three steps: a FixtureDef of material values, a circle or
 * box shape sized from the entity, and a body at the entity's position and rotation that takes
 * that fixture.
 */
package com.evnolio.glphysics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.evnolio.test.entity.Entity;

/**
 * Builds bodies where their entities stand, converting game units to metres.
 */
public class PhysicsFactory {

    public static FixtureDef createFixtureDef(float density, float elasticity, float friction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        // The elasticity argument becomes Box2D's restitution, how much speed a body keeps after a
        // bounce.
        fixtureDef.restitution = elasticity;
        fixtureDef.friction = friction;
        return fixtureDef;
    }

    /**
     * A circle of half the entity's width.
     */
    public static Body createCircleBody(PhysicsWorld world, Entity entity, BodyDef.BodyType type, FixtureDef fixtureDef) {
        CircleShape shape = new CircleShape();
        // A width of 32 gives a radius of 32 / 2 / 32 = 0.5 m.
        shape.setRadius(entity.getWidth() / 2 / PhysicsWorld.PIXEL_TO_METER_RATIO);
        return createBody(world, entity, type, fixtureDef, shape);
    }

    public static Body createBoxBody(PhysicsWorld world, Entity entity, BodyDef.BodyType type, FixtureDef fixtureDef) {
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half-extents, so a 64 x 32 entity gives 1 x 0.5 m.
        shape.setAsBox(entity.getWidth() / 2 / PhysicsWorld.PIXEL_TO_METER_RATIO, entity.getHeight() / 2 / PhysicsWorld.PIXEL_TO_METER_RATIO);
        return createBody(world, entity, type, fixtureDef, shape);
    }

    private static Body createBody(PhysicsWorld world, Entity entity, BodyDef.BodyType type, FixtureDef fixtureDef, Shape shape) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        bodyDef.position.set(entity.getX() / PhysicsWorld.PIXEL_TO_METER_RATIO, entity.getY() / PhysicsWorld.PIXEL_TO_METER_RATIO);
        bodyDef.angle = (float) Math.toRadians(entity.getRotation());
        Body body = world.createBody(bodyDef);
        // This writes the shape into the caller's FixtureDef, so a def reused for several bodies
        // has its shape replaced on each call.
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the native shape can be freed here.
        shape.dispose();
        return body;
    }

}
