/*
 * Runs a real TaskThread with tasks that log the time of each run, and checks the timing and the
 * scene and focus gate by sleeping the test thread.
 */
package com.evnolio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnolio.test.entity.Scene;
import com.evnolio.test.helpers.Task;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks run after their delay, as many times as they are told, and only while the game has a
 * scene and the window focus.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TaskThreadTest {

    private final TaskThread thread = new TaskThread();
    private final List<Long> runs = new ArrayList<>();

    private Task task(long delay, int count) {
        return new Task(delay, count) {
            @Override
            public void run() {
                runs.add(System.currentTimeMillis());
            }
        };
    }

    @After
    public void stop() {
        // Stops the thread so that no test leaves one running.
        thread.requestExitAndWait();
    }

    @Test
    public void aTaskRunsAfterItsDelayAsManyTimesAsItsCount() throws Exception {
        thread.setScene(new Scene(10, 10));
        thread.onFocusChange(true);
        // Scene and focus are set before start, so the clock runs from the first tick.
        thread.start();
        long start = System.currentTimeMillis();
        thread.addTask(task(200, 3));
        Thread.sleep(100);
        assertEquals(0, runs.size());
        Thread.sleep(1000);
        assertEquals(3, runs.size());
        assertTrue(runs.get(0) - start >= 200);
        // The runs after the first must come at least 150 ms apart.
        assertTrue(runs.get(2) - runs.get(1) >= 150);
    }

    @Test
    public void withoutFocusOrSceneNoTimePassesForTasks() throws Exception {
        thread.start();
        thread.addTask(task(200, 1));
        Thread.sleep(300);
        // A scene without focus still keeps the loop idle.
        thread.setScene(new Scene(10, 10));
        Thread.sleep(300);
        assertEquals(0, runs.size());
        // Focus restarts the clock, so the 600 ms before it do not count towards the 200 ms delay.
        thread.onFocusChange(true);
        Thread.sleep(100);
        assertEquals(0, runs.size());
        // 500 ms after focus the delay has passed, and the single run has happened.
        Thread.sleep(400);
        assertEquals(1, runs.size());
    }

}
