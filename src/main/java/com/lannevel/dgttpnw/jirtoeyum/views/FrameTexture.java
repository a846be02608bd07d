/*
 * Pairs a texture with how many milliseconds AnimSprite shows it.
 */
package com.lannevel.dgttpnw.jirtoeyum.views;

import com.evnolio.test.textures.Texture;

public class FrameTexture {
    Texture texture;
    long duration;

    public FrameTexture(Texture texture, long duration) {
        this.texture = texture;
        this.duration = duration;
    }
}
