/*
 * Represents one falling item: a sprite tied to a Box2D sensor body, with a random type, placed
 * above the screen at a random x. The body stays inactive until a delay set by the fruit's index
 * has passed. Removal takes two steps. setNeedRemove marks the fruit. A later needRemove call
 * destroys the body, then either drops the sprite or shrinks it into the mouth.
 */
package com.lannevel.dgttpnw.jirtoeyum.views;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evnolio.glphysics.box2d.PhysicsConnector;
import com.evnolio.glphysics.box2d.PhysicsFactory;
import com.evnolio.glphysics.box2d.PhysicsWorld;
import com.evnolio.test.anime.AnimeScale;
import com.evnolio.test.anime.AnimeTransition;
import com.evnolio.test.anime.FinishListener;
import com.evnolio.test.entity.Entity;
import com.lannevel.dgttpnw.jirtoeyum.core.FruitType;
import com.lannevel.dgttpnw.jirtoeyum.scenes.GameScene;

import java.util.ArrayList;

public class Fruit extends AnimSprite {
    private static final FixtureDef fixture = PhysicsFactory.createFixtureDef(1, 1, 1);

    private Body body;
    private PhysicsWorld world;
    private boolean needRemove, eat;
    private FruitType fruitType;
    private GameScene scene;
    private long generateTime;
    private boolean active;

    public Fruit(PhysicsWorld world, GameScene scene, int index, boolean bigOnly) {
        super(0, 0, null);
        this.world = world;
        this.scene = scene;
        fruitType = getRandomType(bigOnly);
        setXY((float) (100 + Math.random() * 600), -100);

        // Bombs get a second frame and loop both frames forever at 100 ms each. Other types have a
        // single frame, which AnimSprite never animates.
        textures = new ArrayList<>();
        textures.add(new FrameTexture(fruitType.getFirstTexture(scene), 100));
        if (fruitType == FruitType.BOMB) {
            textures.add(new FrameTexture(fruitType.getSecondTexture(scene), 100));
            play(0, 2, AnimSprite.INFINITE, 0);
        }
        setFrame(0);
        setId(index);
        // As a sensor, the body reports overlaps without bouncing off other bodies.
        fixture.isSensor = true;
        body = fruitType.getBody(world, fixture, this);
        body.setUserData(this);
        body.setAngularVelocity((float) (-2 + Math.random() * 4));
        body.setActive(false);
        world.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
        generateTime = System.currentTimeMillis();
    }

    private FruitType getRandomType(boolean bigOnly) {
        int r;
        // (int)(Math.random() * 2 + 3) gives 3 or 4. Otherwise the base is 0 to 2. With chance 0.1
        // it is replaced by 3 or 4, else with chance 0.9 × 0.13 ≈ 0.117 by 5 to 8. r indexes
        // FruitType.values(), so the outcome depends on the enum order.
        if (bigOnly)
            r = (int) (Math.random() * 2 + 3);
        else {
            r = (int) (Math.random() * 3);
            if (Math.random() > 0.9)
                r = (int) (Math.random() * 2 + 3);
            else if (Math.random() > 0.87)
                r = (int) (5 + Math.random() * 4);
        }
        return FruitType.values()[r];
    }

    public void setNeedRemove(boolean needRemove, boolean eat) {
        this.needRemove = needRemove;
        this.eat = eat;
        // An eaten fruit stays visible for its shrink animation; any other is hidden at once.
        if (!eat)
            setVisible(false);
    }

    public boolean needRemove() {
        if (!needRemove)
            return false;
        // Runs at most once per fruit, because the body is destroyed here and clearFruits drops
        // the fruit after true.
        PhysicsConnector physicsConnector = world.getPhysicsConnectorManager().findPhysicsConnectorByShape(this);
        world.unregisterPhysicsConnector(physicsConnector);
        world.destroyBody(body);
        if (!eat)
            parent.removeChild(this);
        else {
            scene.addAnime(new AnimeScale(this, 1, 0.001f, 200).setFinishListener(new FinishListener() {
                @Override
                public void onAnimeFinish(Entity entity) {
                    parent.removeChild(entity);
                }
            }));
            // Moves the fruit by its offset to the mouth over the same 200 ms as the shrink.
            scene.addAnime(new AnimeTransition(this, scene.getMouth().getX() - getX(), scene.getMouth().getY() - getY(), 200));
        }
        return true;
    }

    public FruitType getType() {
        return fruitType;
    }

    public void setTiltSpeed(float speed, boolean magnit) {
        if (magnit && fruitType != FruitType.BOMB) {
            // In magnet mode, non-bomb fruits left of x 370 gain 3, those right of 430 lose 3, and
            // those in between stop sideways. Example: tilt 2 at x 300 gives 5.
            if (getX() < 370)
                speed += 3;
            else if (getX() > 430)
                speed -= 3;
            else
                speed = 0;
        }
        body.setLinearVelocity(speed, body.getLinearVelocity().y);
    }

    @Override
    public void onModify(long dt) {
        // each fruit starts falling with a delay depending on its index
        int startDelay = getId() * 550 + 1000;
        long current = System.currentTimeMillis();
        if (!active && current - generateTime > startDelay) {
            active = true;
            body.setActive(true);
        }

        super.onModify(dt);
    }

    public int setPaused(boolean paused) {
        // Pausing drops fruits that have not started falling and returns 1 for each, so the caller
        // can count them.
        if (paused && !active) {
            needRemove = true;
            return 1;
        }
        return 0;
    }
}
