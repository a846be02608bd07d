/*
 * Background thread that, about every 1000 / FPS_DEFAULT ms, passes each queued task the
 * milliseconds since the previous tick, runs the tasks that report ready and drops finished ones.
 * setScene and onFocusChange gate the loop, and requestExitAndWait stops it.
 */
package com.evnolio.test;

import com.evnolio.test.entity.Scene;
import com.evnolio.test.helpers.SyncStorage;
import com.evnolio.test.helpers.Task;

/**
 * Runs the delayed and repeated tasks that scenes add. Like GameThread, it idles while there is
 * no scene or no window focus, and that idle time does not count towards any delay.
 */
public class TaskThread extends Thread {

    private volatile boolean mDone;
    private volatile boolean hasFocus;
    private volatile Scene scene;
    private long lastTime;
    private SyncStorage<Task> tasks = new SyncStorage<Task>();

    public TaskThread() {
        super();
        setName("TaskThread");
    }

    @Override
    public void run() {
        while (!mDone) {
            if (scene == null || !hasFocus) {
                msleep(GameThread.PAUSE);
                continue;
            }
            long now = System.currentTimeMillis();
            // The first tick passes 0, as no earlier time exists.
            long delay = lastTime == 0 ? 0 : now - lastTime;
            lastTime = now;
            for (int i = 0; i < tasks.size(); i++) {
                Task task = tasks.get(i);
                if (task == null) continue;
                task.onWait(delay);
                if (task.isReady() && !task.isFinished()) {
                    task.run();
                    task.onRun();
                }
                if (task.isFinished()) {
                    tasks.remove(task);
                    // i is stepped back so that the loop visits the same index again after the
                    // removal.
                    i--;
                }
            }
            msleep(1000 / GameThread.FPS_DEFAULT);
        }
    }

    private void msleep(long time) {
        try {
            // An interrupt only cuts the sleep short; the loop ends only through mDone.
            sleep(time);
        } catch (InterruptedException e) {

        }
    }

    public void addTask(Task task) {
        tasks.add(task);
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public void onFocusChange(boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Restarting the clock when focus returns keeps the unfocused time out of the next delay.
        if (hasFocus) lastTime = System.currentTimeMillis();
    }

    public void requestExitAndWait() {
        mDone = true;
        try {
            // Waits for the loop to see mDone, which can take up to the sleep already in progress.
            join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

}
