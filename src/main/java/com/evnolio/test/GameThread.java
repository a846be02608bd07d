/*
 * Runs the game update loop on its own thread. Each pass measures milliseconds since the previous
 * pass, calls onModify with that delay on the scene and dialog scene, advances their animations
 * and the shared game animations, then sleeps the rest of the frame. While no scene is set or the
 * window lacks focus, it sleeps in 100 ms steps. requestExitAndWait sets a volatile flag and joins
 * the thread.
 */
package com.evnolio.test;

import android.util.Log;

import com.evnolio.test.anime.Anime;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.helpers.SyncStorage;
import com.evnolio.test.views.SceneView;

public class GameThread extends Thread {

    public static final int FPS_DEFAULT = 60;
    public static final int FPS_SLOW = 5;
    public static final long PAUSE = 100;
    /**
     * Volatile so the flag set from another thread is seen by the loop.
     */
    private volatile boolean mDone;
    private SceneView scene;
    private SceneView dialogScene;
    private long lastTime;
    private boolean hasFocus;
    private long fpsTime;
    public SyncStorage<Anime> gameAnimes = new SyncStorage<>();
    private long logTime;

    public GameThread() {
        super();
        setName("GameThread");
        setFPS(FPS_DEFAULT);
        setPriority(NORM_PRIORITY);
    }

    private void msleep(long time) {
        try {
            sleep(time);
        } catch(InterruptedException e) {

        }
    }

    @Override
    public void run() {
        while(!mDone) {
            if(!needToWait()) {
                // The first pass after start gets a delay of zero.
                if(lastTime == 0) lastTime = System.currentTimeMillis();
                long frameTime = System.currentTimeMillis();
                long delay = System.currentTimeMillis() - lastTime;
                lastTime = System.currentTimeMillis();
                modify(scene, delay);
                modify(dialogScene, delay);
                frameTime = System.currentTimeMillis() - frameTime;
                // Example at 60 FPS: fpsTime is 1000 / 60 = 16; a frame taking 5 ms sleeps 11 ms,
                // a frame taking 20 ms does not sleep.
                if(frameTime < fpsTime) msleep(fpsTime - frameTime);
                if(Engine.debug) {
                    // Counts frame budgets, not measured time; after 1000 ms worth it logs the
                    // scene's anime count and starts again.
                    logTime += fpsTime;
                    if(logTime >= 1000) {
                        if(scene != null) Log.i("GameThread", "Active animes " + scene.animes.size());
                        logTime = 0;
                    }
                }
            } else {
                msleep(PAUSE);
                if(mDone) break;
            }
        }
    }

    /**
     * A null scene is skipped; otherwise unfinished animes are pushed and finished ones removed.
     */
    private void modify(SceneView scene, long delay) {
        if(scene != null) {
            scene.onModify(delay);
            if(!scene.animes.isEmpty()) {
                for(int i = 0; i < scene.animes.size(); i++) {
                    Anime anime = scene.animes.get(i);
                    if(anime != null) {
                        if(anime.isFinished()) {
                            scene.animes.remove(anime);
                        } else {
                            anime.push();
                        }
                    }
                }
            }
            if(!gameAnimes.isEmpty()) {
                for(int i = 0; i < gameAnimes.size(); i++) {
                    Anime anime = gameAnimes.get(i);
                    if(anime != null) {
                        if(anime.isFinished()) {
                            gameAnimes.remove(anime);
                        } else {
                            anime.push();
                        }
                    }
                }
            }
        }
    }

    private boolean needToWait() {
        // Waits while no scene is set or, unless exit was requested, while the window lacks focus.
        return scene == null || (!hasFocus && !mDone);
    }

    public void onFocusChange(boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Resetting lastTime on regained focus keeps the first delay from covering the time
        // without focus.
        if(hasFocus) {
            lastTime = System.currentTimeMillis();
        }
    }

    public void requestExitAndWait() {
        mDone = true;
        try {
            join();
        } catch(InterruptedException ex) {
            // Restores the interrupt flag for the caller when the join is interrupted.
            Thread.currentThread().interrupt();
        }
    }

    public void setScene(SceneView scene) {
        this.scene = scene;
    }

    public void setDialogScene(SceneView scene) {
        dialogScene = scene;
    }

    public void setFPS(int fps) {
        // Zero means no frame sleep; otherwise the budget is whole milliseconds, e.g. FPS_SLOW 5
        // gives 200 ms.
        fpsTime = fps == 0 ? 0 : 1000 / fps;
    }

    public void addGameAnime(Anime anime) {
        gameAnimes.add(anime);
    }

}
