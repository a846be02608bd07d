/*
 * Callback told once, with the animation's sprite, when an Anime finishes or is stopped.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

/**
 * 表示非一组动画的监听，这种动画是可以进行控制的，但是一般情况下没必要控制。
 */
public interface FinishListener {
    public void onAnimeFinish(Entity abstractSprite);
}
