package com.evnolio.test.entity;

import com.evnolio.test.anime.Anime;
import com.evnolio.test.anime.AnimeRotation;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.textures.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Спрайт-индикатор прогресса, бесконечно вращающийся вокруг своей оси
 */
public class ProgressorSprite extends Sprite {
    private AnimeRotation progressorAnimation;
    private long lastTime;

    public ProgressorSprite(float x, float y, int duration, Texture texture) {
        super(x, y, texture);
        setVisible(false);

        // Поворот от 0 до 360 градусов с повтором
        progressorAnimation = new AnimeRotation(this, 0, 360, duration);
        // The 0 to 360 turn loops endlessly instead of stopping after one turn.
        progressorAnimation.setRepeatCount(Anime.INFINITE);
        progressorAnimation.setRepeatMode(Anime.RESTART);

        lastTime = System.currentTimeMillis();
        // Corrects the horizontal stretch from unequal sprite ratios, so the spinner stays round
        // on screens with a different aspect.
        setScaleX(Engine.spriteRatioY / Engine.spriteRatioX);
    }

    /**
     * The elapsed time is measured from the previous draw, so lastTime is refreshed even while the
     * sprite is hidden. Otherwise the first visible frame would jump by the whole hidden period.
     */
    public void onDraw(GL10 gl) {
        super.onDraw(gl);
        if (visible && progressorAnimation != null) {
            progressorAnimation.run(System.currentTimeMillis() - lastTime);
        }
        lastTime = System.currentTimeMillis();
    }
}
