/*
 * Groups animations so they can be started, paused, resumed and stopped together on a SceneView.
 * It reports to its own listener when the finish count matches the list size. It registers itself
 * as each member's AnimeListener and counts their finish callbacks.
 */
package com.evnolio.test.anime;

import com.evnolio.test.views.SceneView;

import java.util.ArrayList;

/**
 * 用来运行一组动画
 * 动画并不是一个常驻对象，所以不需要时候就请回收
 */
public class AnimeSet implements AnimeListener {
    private AnimeListener listener;
    private ArrayList<Anime> list;
    private SceneView scene;//动画运行时候必须挂那儿

    public AnimeSet(SceneView scene) {
        this.scene=scene;
        this.list = new ArrayList<Anime>();
    }

    public void add(Anime... animes) {
        for (Anime anime : animes) {
            list.add(anime);
            // Replaces any AnimeListener the member already had, so the set sees its start and
            // finish.
            anime.setAnimeListener(this);
        }
    }

    /**
     * Adds each member to the scene to be run; the set's own start listener fires at once, not
     * after member delays.
     */
    public void start() {
        for (Anime anime : list) {
            scene.addAnime(anime);
        }
        if (listener != null) {
            listener.onAnimeStart();
        }
    }

    public void pause() {
        for (Anime anime : list) {
            anime.pause();
        }
    }

    /**
     * Each member's stop can report a finish here while the list is still full, so the set's
     * finish listener may fire during stop.
     */
    public void stop() {
        for (Anime anime : list) {
            anime.stop();
        }
        list.clear();
    }

    public void resume() {
        for (Anime anime : list) {
            anime.resume();
        }
    }

    public void setAnimeListener(AnimeListener listener) {
        this.listener = listener;
    }

    /**
     * Finishes counted since the last member start; every member start, including each repeat
     * cycle, resets it to zero.
     */
    private int finished;

    @Override
    public void onAnimeStart() {
        finished = 0;
    }

    @Override
    public void onAnimeFinish() {
        finished++;
        if (finished == list.size()) {
            if (listener != null) {
                listener.onAnimeFinish();
            }
        }
    }
}
