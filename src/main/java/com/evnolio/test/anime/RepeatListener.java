/*
 * Callback Anime fires when a cycle ends with repeats left, just before the next cycle begins.
 */
package com.evnolio.test.anime;

/**
 * 表示非一组动画的监听，这种动画是可以进行控制的，但是一般情况下没必要控制。
 */
public interface RepeatListener {
    public void onAnimeRepeat();
}
