/*
 * Draws the hero and five hit-effect sprites, all at x 400, y 1070, and runs their animations from
 * onModify. The hero holds 15 frames: 0 to 4 for the mouth and 5 to 14 for a clip sequence. Each
 * action method plays one slice of those frames. onFrameChange plays a sound when frame 12
 * appears.
 */
package com.lannevel.dgttpnw.jirtoeyum.views;

import com.evnolio.glphysics.box2d.PhysicsWorld;
import com.evnolio.test.engine.Align;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Panel;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;
import com.lannevel.dgttpnw.jirtoeyum.interfaces.FrameListener;
import com.lannevel.dgttpnw.jirtoeyum.scenes.GameScene;

import java.util.ArrayList;

public class Hero extends Panel implements FrameListener {

    private AnimSprite hero, hits[];
    private GameScene scene;

    public Hero(PhysicsWorld world, GameScene scene) {
        super(0, 0);
        this.scene = scene;
        setAlign(Align.BOTTOM);

        ArrayList<FrameTexture> txHero = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            txHero.add(new FrameTexture(tx(i), 50));
        for (int i = 0; i < 10; i++) {
            long duration = 50;
            // Clip frames 4 and 7 (hero frames 9 and 12) are held for 300 ms instead of 50.
            if (i == 4 || i == 7) duration = 300;
            txHero.add(new FrameTexture(tx("clip/" + i), duration));
        }

        hero = new AnimSprite(400, 1070, txHero);
        hero.setFrame(0);
        hero.setFrameListener(this);
        addChild(hero);

        int fruitsTypesCount = 5, hitFramesCount = 5;
        hits = new AnimSprite[fruitsTypesCount];
        for (int i = 0; i < fruitsTypesCount; i++) {
            ArrayList<FrameTexture> txFruitHit = new ArrayList<>();
            for (int j = 0; j < hitFramesCount; j++)
                txFruitHit.add(new FrameTexture(tx("hits/" + i + "/" + j), 70));
            hits[i] = new AnimSprite(400, 1070, txFruitHit);
            hits[i].setFrame(0);
            addChild(hits[i]);
        }
    }

    @Override
    public void onModify(long dt) {
        hero.onModify(dt);
        for (int i = 0; i < 5; i++) {
            hits[i].onModify(dt);
        }
    }

    public void eatFruit(int index) {
        // Restores frame 4's duration, which closeMouth sets to 0, before playing from the current
        // frame through frame 4 and back to 0.
        hero.setDuration(3, 50);
        hero.setDuration(4, 50);
        hero.play(hero.getFrame(), 5, 1, 0);
        // Only fruit types 0 to 4 have a hit effect, and a hit effect that is already running is
        // not restarted.
        if (index < hits.length && !hits[index].isPlayed()) {
            hits[index].play(1, 5, 1, 0);
        }
    }

    Texture tx(String n) {
        return scene.loadTextureNative("gfx/hero/" + n + ".png");
    }

    Texture tx(int n) {
        return scene.loadTextureNative("gfx/hero/" + n + ".png");
    }

    @Override
    public void onClick() {
        // Plays frames 6 to 14 once and rests on frame 6.
        hero.play(6, 15, 1, 6);
    }

    public void openMouth() {
        if (!hero.isPlayed() && hero.getFrame() != 3)
            hero.play(1, 3, 1, 3);
    }

    public void closeMouth() {
        if (hero.getFrame() == 3) {
            // With frame 4 at 0 ms, totalDuration is 1 + 50 + 0 = 51, so frame 4 shows for at most
            // 1 ms.
            hero.setDuration(4, 0);
            hero.play(hero.getFrame(), 5, 1, 0);
        }
    }

    public Entity getHero() {
        return hero;
    }

    public void clip() {
        hero.play(5, 15, 1, 0);
    }

    public void release() {
        closeMouth();
    }

    @Override
    public void onFrameChange(int frame) {
        if (frame == 12)
            SoundPlayer.playClip();
    }
}
