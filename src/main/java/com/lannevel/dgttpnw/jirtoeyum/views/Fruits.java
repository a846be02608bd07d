/*
 * Holds the fruits of one round in a full-screen panel and runs their per-frame updates.
 * generate() only records a request. The next onModify creates 2 to 6 fruits, or 8 to 12 in
 * many-fruits mode, and reports the count to GameScene. kill() marks fruits and applies power-up
 * effects. clearFruits() later tears down each marked fruit and drops it from the list.
 */
package com.lannevel.dgttpnw.jirtoeyum.views;

import android.graphics.Color;

import com.evnolio.glphysics.box2d.PhysicsWorld;
import com.evnolio.test.anime.AnimeAlpha;
import com.evnolio.test.entity.Panel;
import com.evnolio.test.entity.primitives.GLRect;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.scenes.GameScene;

import java.util.ArrayList;
import java.util.Iterator;

public class Fruits extends Panel {

    private GLRect white;
    private ArrayList<Fruit> fruits;
    private GameScene scene;
    private PhysicsWorld world;
    private boolean manyFruits, needGenerate, onlyBig;

    public Fruits(PhysicsWorld world, GameScene scene) {
        super(400, 640, 800, 1280);
        this.world = world;
        this.scene = scene;
        fruits = new ArrayList<>();
        // A full-screen white overlay that stays transparent until kill() flashes it for a bomb.
        white = new GLRect(400, 640, 800, 1280, Color.WHITE);
        white.setAlpha(0);
        addChild(white);
    }

    @Override
    public void onModify(long dt) {
        if (needGenerate) {
            generateSynchro();
            needGenerate = false;
        }
        for (int i = 0; i < fruits.size(); i++) {
            fruits.get(i).onModify(dt);
        }
    }

    private void generateSynchro() {
        // (int)(2 + random * 5) gives 2 to 6; (int)(8 + random * 5) gives 8 to 12.
        int fruitsCount = (int) (2 + Math.random() * 5);
        if (manyFruits)
            fruitsCount = (int) (8 + Math.random() * 5);
        scene.setFruitsCount(fruitsCount);
        for (int i = 0; i < fruitsCount; i++) {
            // Passing i as the index staggers the fall: fruit i starts 1000 + 550·i ms after it is
            // created.
            Fruit fruit = new Fruit(world, scene, i, onlyBig);
            addChild(fruit);
            fruits.add(fruit);
        }
    }

    public void generate(boolean onlyBig, boolean many) {
        this.needGenerate = true;
        this.onlyBig = onlyBig;
        this.manyFruits = many;
    }

    public Texture tx(int index) {
        return scene.loadTextureNative("gfx/fruits/" + index + ".png");
    }

    /**
     * Returns how many fruits were marked, or 0 for null. Power-ups switch the scene mode before
     * marking the eaten fruit.
     */
    public int kill(Fruit fruit, boolean eat) {
        if (fruit == null) return 0;
        if (eat) {
            switch (fruit.getType()) {
                case MANY_FRUITS:
                    scene.setManyFruitsMode();
                    fruit.setNeedRemove(true, eat);
                    return 1;
                case MAGNIT:
                    scene.setMagnitMode();
                    fruit.setNeedRemove(true, eat);
                    return 1;
                case ONLY_BIG:
                    scene.setOnlyBigMode();
                    fruit.setNeedRemove(true, eat);
                    return 1;
                case BOMB:
                    // a bomb clears every fruit and flashes the screen white
                    int sz = fruits.size();
                    for (int i = 0; i < sz; i++) {
                        fruits.get(i).setNeedRemove(true, false);
                    }
                    AnimeAlpha animeWhite = new AnimeAlpha(white, 1, 0, 500);
                    animeWhite.setDelay(300);
                    scene.addAnime(animeWhite);
                    // Alpha jumps to 1 now; after 300 ms it fades to 0 over 500 ms.
                    white.setAlpha(1);
                    // The count includes the bomb itself and any fruit already marked but not yet
                    // cleared.
                    return sz;
                default:
                    fruit.setNeedRemove(true, eat);
                    return 1;
            }
        } else {
            fruit.setNeedRemove(true, eat);
            return 1;
        }
    }

    public void clearFruits() {
        Iterator<Fruit> it = fruits.iterator();
        while (it.hasNext()) {
            // needRemove() destroys the body, so the fruit leaves the list the first time it
            // returns true.
            if (it.next().needRemove())
                it.remove();
        }
    }

    public void setTiltSpeed(float speed, boolean magnitMode) {
        for (int i = 0; i < fruits.size(); i++) {
            fruits.get(i).setTiltSpeed(speed, magnitMode);
        }
    }

    /**
     * Every fruit is hidden at once but torn down only at the next clearFruits().
     */
    public void release() {
        for (int i = 0; i < fruits.size(); i++) {
            fruits.get(i).setNeedRemove(true, false);
        }
    }

    public int setPaused(boolean paused) {
        int count = 0;
        for (int i = 0; i < fruits.size(); i++) {
            count += fruits.get(i).setPaused(paused);
        }
        return count;
    }
}
