/*
 * Checks that AnimSprite runs its frame animation for the number of cycles it is given and then
 * stops on the end frame. The test feeds the sprite ticks against the wall clock and reads its
 * played state part-way through and after the cycles end.
 */
package com.lannevel.dgttpnw.jirtoeyum.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnolio.test.textures.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

/**
 * The hero's frame animations.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnimSpriteTest {

    /**
     * Ticks the sprite 10 ms at a time until ms have passed since start. Because start is shared,
     * a later call carries on the same timeline.
     */
    private static void playFor(AnimSprite sprite, long start, long ms) throws InterruptedException {
        while (System.currentTimeMillis() - start < ms) {
            sprite.onModify(10);
            Thread.sleep(10);
        }
    }

    @Test
    public void anAnimationPlaysAsManyCyclesAsItIsToldAndRestsOnItsEndFrame() throws Exception {
        ArrayList<FrameTexture> frames = new ArrayList<>();
        for (int i = 0; i < 3; i++) frames.add(new FrameTexture(new Texture(), 100));
        AnimSprite sprite = new AnimSprite(0, 0, frames);
        // three cycles of 201 ms
        sprite.play(0, 2, 3, 2);
        long start = System.currentTimeMillis();
        playFor(sprite, start, 450);
        // At 450 ms the three 201 ms cycles, 603 ms in all, are not yet over.
        assertTrue(sprite.isPlayed());
        playFor(sprite, start, 1200);
        // By 1200 ms every cycle has ended and the sprite rests on frame 2.
        assertFalse(sprite.isPlayed());
        assertEquals(2, sprite.getFrame());
    }

}
