/*
 * Wraps a libGDX Box2D World and the connectors registered with it; the game loop calls onUpdate
 * with the elapsed seconds, which steps the world and then has every registered connector copy its
 * body's new state onto its entity.
 */
package com.evnolio.glphysics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

/**
 * A Box2D world stepped by the game loop; after each step the registered connectors move their
 * entities to their bodies.
 */
public class PhysicsWorld {

    /**
     * Game units (pixels of the game field) per Box2D metre.
     */
    public static final float PIXEL_TO_METER_RATIO = 32f;

    /**
     * Solver passes per step: more passes give more accurate results and cost more time.
     */
    private static final int VELOCITY_ITERATIONS = 8;
    private static final int POSITION_ITERATIONS = 3;

    private World world;
    private PhysicsConnectorManager connectors = new PhysicsConnectorManager();

    public PhysicsWorld(Vector2 gravity, boolean allowSleep) {
        world = new World(gravity, allowSleep);
    }

    public void setContactListener(ContactListener listener) {
        world.setContactListener(listener);
    }

    public void setGravity(Vector2 gravity) {
        world.setGravity(gravity);
    }

    public void onUpdate(float seconds) {
        // The step must come first so that the connectors read the positions it has just produced.
        world.step(seconds, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        for (int i = 0; i < connectors.size(); i++) {
            connectors.get(i).onUpdate();
        }
    }

    public void registerPhysicsConnector(PhysicsConnector connector) {
        connectors.add(connector);
    }

    public void unregisterPhysicsConnector(PhysicsConnector connector) {
        // Removes the first entry equal to the connector; if the connector was never registered,
        // the list stays as it is.
        connectors.remove(connector);
    }

    public PhysicsConnectorManager getPhysicsConnectorManager() {
        return connectors;
    }

    public Body createBody(BodyDef def) {
        return world.createBody(def);
    }

    public void destroyBody(Body body) {
        world.destroyBody(body);
    }

}
