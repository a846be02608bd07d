/*
 * Robolectric tests that build bodies through PhysicsFactory in a PhysicsWorld. They check the
 * metre conversion, that a registered connector moves its entity and an unregistered one does not,
 * and that sensor fixtures report contacts to the listener.
 */
package com.evnolio.glphysics.box2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.primitives.GLCircle;
import com.evnolio.test.entity.primitives.GLRect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Bodies made from entities, entities following their bodies, contacts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhysicsTest {

    private PhysicsWorld world;

    @Before
    public void world() {
        new Engine(800, 1280);
        Engine.acceptScreen(800, 1280);
        // Positive y gravity pulls bodies down the screen, whose y grows downwards; with sleeping
        // off, bodies stay awake.
        world = new PhysicsWorld(new Vector2(0, 9.8f), false);
    }

    @Test
    public void bodiesStandWhereTheirEntitiesAreAndConnectedEntitiesFollowThem() {
        GLCircle ball = new GLCircle(96, 160, 16);
        Body body = PhysicsFactory.createCircleBody(world, ball, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0, 0));
        // (96, 160) / 32 = (3, 5) metres, and a radius of 0.5 m means a width of 32 units.
        assertEquals(new Vector2(3, 5), body.getPosition());
        assertEquals(0.5f, body.getFixtureList().get(0).getShape().getRadius(), 1e-6);
        GLRect box = new GLRect(320, 640, 64, 32);
        Body floor = PhysicsFactory.createBoxBody(world, box, BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0));
        Vector2 corner = new Vector2();
        ((PolygonShape) floor.getFixtureList().get(0).getShape()).getVertex(2, corner);
        assertEquals(new Vector2(1, 0.5f), corner);
        // (320, 640) / 32 = (10, 20).
        assertEquals(new Vector2(10, 20), floor.getPosition());

        PhysicsConnector connector = new PhysicsConnector(ball, body, true, true);
        world.registerPhysicsConnector(connector);
        assertSame(connector, world.getPhysicsConnectorManager().findPhysicsConnectorByShape(ball));
        body.setAngularVelocity((float) Math.PI);
        world.onUpdate(0.5f);
        // Half a second of gravity has moved the ball down the screen with no sideways motion, and
        // has turned it by the body's angle in degrees.
        assertTrue(ball.getY() > 160);
        assertEquals(96, ball.getX(), 0.01);
        assertEquals(Math.toDegrees(body.getAngle()), ball.getRotation(), 0.01);
        world.unregisterPhysicsConnector(connector);
        float y = ball.getY();
        world.onUpdate(0.5f);
        // Once unregistered, the entity keeps its last place although the body goes on falling.
        assertEquals(y, ball.getY(), 0);
        assertNull(world.getPhysicsConnectorManager().findPhysicsConnectorByShape(ball));
    }

    @Test
    public void sensorsReportBeginAndEndOfContactAlsoWhenABodyIsDestroyed() {
        List<String> contacts = new ArrayList<>();
        world.setContactListener(new ContactListener() {
            public void beginContact(Contact contact) {
                contacts.add("begin");
            }

            public void endContact(Contact contact) {
                contacts.add("end");
            }

            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
        // The same sensor def serves both bodies; each factory call gives it a new shape before
        // the fixture is made.
        FixtureDef sensor = PhysicsFactory.createFixtureDef(1, 0, 0);
        sensor.isSensor = true;
        PhysicsFactory.createBoxBody(world, new GLRect(400, 200, 800, 40), BodyDef.BodyType.StaticBody, sensor);
        Body fruit = PhysicsFactory.createCircleBody(world, new GLCircle(400, 100, 20), BodyDef.BodyType.DynamicBody, sensor);
        // Sensors do not collide, so the fruit falls through the bar, giving one begin and one end
        // within at most 100 steps of 1/60 s.
        for (int i = 0; i < 100 && contacts.size() < 2; i++) world.onUpdate(1 / 60f);
        assertEquals(List.of("begin", "end"), contacts);
        // Moving the fruit back onto the bar, at (12.5, 6.25) m, gives a new begin on the next
        // step; destroying the body must then report the end.
        fruit.setTransform(400 / 32f, 200 / 32f, 0);
        world.onUpdate(1 / 60f);
        world.destroyBody(fruit);
        assertEquals(List.of("begin", "end", "begin", "end"), contacts);
    }

}
