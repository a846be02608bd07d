/*
 * A repeating delayed job. The caller adds elapsed time with onWait, checks isReady, then calls
 * run and onRun. onRun subtracts one delay, so leftover time carries over, and lowers count unless
 * it is INFINITE.
 */
package com.evnolio.test.helpers;

public abstract class Task {
	public static final int INFINITE = -1;

	public long proceed_time;
	public long delay;
	public int count = 1;

	public Task(long delay) {
		this.delay = delay;
	}

	public Task(long delay, int count) {
		this.delay = delay;
		this.count = count;
	}

	public void onWait(long time) {
		this.proceed_time += time;
	}

	public boolean isReady() {
		return (proceed_time >= delay);
	}

	public abstract void run();

	public void onRun() {
		if (count != 0) {
			this.proceed_time -= delay;

			if (count != INFINITE) {
				count--;
			}
		}
	}

	public boolean isFinished() {
		return (count == 0);
	}

	public void stop() {
		count = 0;
	}
}
