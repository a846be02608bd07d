/*
 * Plays a frame animation on a sprite. play() sets a frame range and a repeat count. Each onModify
 * uses the wall-clock time since the start to pick the frame to show. When the repeats run out,
 * playback stops on a chosen end frame. setFrame tells an optional FrameListener about every frame
 * change.
 */
package com.lannevel.dgttpnw.jirtoeyum.views;

import com.evnolio.test.entity.Sprite;
import com.lannevel.dgttpnw.jirtoeyum.interfaces.FrameListener;

import java.util.ArrayList;

public class AnimSprite extends Sprite {

    /**
     * Starts at -1 so the first setFrame call always loads a texture.
     */
    private int frame = -1;
    protected static int INFINITE = -1;
    protected ArrayList<FrameTexture> textures;
    private int repeatCount, endFrame, fromFrame, toFrame, totalDuration;
    private long startPlayTime;
    private FrameListener frameListener;

    public AnimSprite(float x, float y, ArrayList<FrameTexture> textures) {
        super(x, y, null);
        this.textures = textures;
    }

    void setTextures(ArrayList<FrameTexture> textures) {
        this.textures = textures;
    }

    void play(int from, int to, int repeatCount, int endFrame) {
        this.startPlayTime = System.currentTimeMillis();
        this.fromFrame = from;
        this.toFrame = to;
        this.repeatCount = repeatCount;
        this.endFrame = endFrame;
        // Starting at 1 keeps totalDuration above zero, so the modulo in onModify never divides by
        // zero, even when every frame lasts 0 ms. Example: frames 1 and 2 at 50 ms each give 1 +
        // 50 + 50 = 101.
        totalDuration = 1;
        for (int i = from; i < to; i++) {
            totalDuration += textures.get(i).duration;
        }
    }

    @Override
    public void onModify(long dt) {
        if (startPlayTime == 0 || textures.size() <= 1) return;
        long time = System.currentTimeMillis();
        long delta = time - startPlayTime;
        long summa;
        if (delta > totalDuration) {
            // Wrapping keeps the leftover time, so a late tick does not reset the phase. A repeat
            // count of 1 drops to 0 here and stops playback.
            delta %= totalDuration;
            startPlayTime = time - delta;
            if (repeatCount != INFINITE)
                repeatCount--;
            if (repeatCount == 0)
                startPlayTime = 0;
        }
        if (repeatCount == 0)
            setFrame(endFrame);
        else {
            // pick the last frame whose start time has passed
            summa = 0;
            int ind = fromFrame;
            for (int i = fromFrame; i < toFrame; i++) {
                // Example: frames 1 and 2 at 50 ms each with delta 70. Since 70 > 0, frame 1 is
                // picked; since 70 > 50, frame 2 replaces it.
                if (delta > summa) ind = i;
                summa += textures.get(i).duration;
            }
            setFrame(ind);
            super.onModify(dt);
        }
    }

    public void setFrame(int frame) {
        if (this.frame != frame) {
            this.frame = frame;
            updateTexture(textures.get(frame).texture);
            if (frameListener != null)
                frameListener.onFrameChange(frame);
        }
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public int getFrame() {
        return frame;
    }

    public boolean isPlayed() {
        return startPlayTime != 0;
    }

    public void setDuration(int frame, int duration) {
        // The new duration changes timing only from the next play(), because totalDuration is
        // summed there.
        textures.get(frame).duration = duration;
    }
}
