/*
 * Callbacks that Anime fires when a cycle starts after its delay, and once when the animation
 * finishes.
 */
package com.evnolio.test.anime;

/**
 * 用于表示多个动画之间的监听，当动画开始和动画结束时候触发。动画动作的改变是不应该在此写的。
 */
public interface AnimeListener {
    public void onAnimeStart();
    public void onAnimeFinish();
}
