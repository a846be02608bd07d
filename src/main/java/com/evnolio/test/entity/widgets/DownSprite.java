/*
 * A sprite that moves down by spriteDown while touched and back up on release; touch down and up
 * must come in pairs, or the offset builds up.
 */
package com.evnolio.test.entity.widgets;

import com.evnolio.test.entity.Sprite;
import com.evnolio.test.textures.Texture;

public class DownSprite extends Sprite {
    private int spriteDown;

    public DownSprite(float x, float y, int spriteDown, Texture textureUp) {
        super(x, y, textureUp);

        this.spriteDown = spriteDown;
    }

    @Override
    public void onTouchDown(float x, float y) {
        setY(getY() + spriteDown);
    }

    @Override
    public void onTouchUp(float x, float y) {
        setY(getY() - spriteDown);
    }
}
