/*
 * Plays a frame animation on a sprite by swapping its texture on each draw according to the wall
 * clock. The constructor and setDurations build a table of frame start offsets. onDraw turns the
 * time since start, minus paused time, into a position within one cycle and picks the frame from
 * that table. start, pause, resume and stop only move the timestamps that onDraw reads, and a zero
 * startTime means stopped.
 */
package com.evnolio.test.entity;

import com.evnolio.test.anime.Anime;
import com.evnolio.test.anime.AnimeListener;
import com.evnolio.test.interfaces.FrameListener;
import com.evnolio.test.textures.Texture;

import javax.microedition.khronos.opengles.GL10;

public class AnimatedSprite extends Sprite {

	/**
	 * These are parallel per-frame arrays: textures[i] is shown for durations[i] milliseconds, and
	 * the constructor demands equal, nonzero lengths.
	 */
	private Texture[] textures;
	private long[] durations;
	//текущий кадр
	private int frame;
	/**
	 * The animation is stopped while startTime is 0 and paused while pauseTime is nonzero;
	 * allPauseTime sums finished pauses and is taken off the clock in onDraw.
	 */
	private long startTime;
	private long pauseTime, allPauseTime;
	private long elapsed;
	//Anime.INFINITE - бесконечное повторение
	private int repeatCount;
	private long mTotalDuration;
	//время начала каждого кадра от начала анимации
	private long changeTime[];

	public AnimatedSprite(float x, float y, long[] durations, Texture[] textures) {
		super(x, y, textures.length > 0 ? textures[0] : null);
		if (textures.length == 0 || durations.length == 0 || textures.length != durations.length)
			throw new RuntimeException("Arguments count must greater zero and equals");
		this.textures = textures;
		this.durations = durations;
		calcDurations();
	}

	/**
	 * changeTime holds each frame's start offset, so durations {100,200,300} give {0,100,300} and
	 * a total of 600.
	 */
	public synchronized void calcDurations() {
		mTotalDuration = 0;
		changeTime = new long[durations.length];
		for (int i = 0; i < durations.length; i++) {
			changeTime[i] = mTotalDuration;
			mTotalDuration += durations[i];
		}
	}

	public void setTextures(Texture[] textures) {
		this.textures = textures;
	}

	public void setDurations(long[] durations) {
		this.durations = durations;
		calcDurations();
	}

	public void setDuration(int index, int time) {
		if (index >= 0 && index < durations.length) {
			durations[index] = time;
			calcDurations();
		}
	}

	@Override
	public synchronized void onDraw(GL10 gl) {
		if (startTime != 0 && pauseTime == 0) {
			// With that example, 750 ms after start and no pauses gives elapsed 150, which lies
			// inside [100,300), so frame 1 is chosen.
			elapsed = (System.currentTimeMillis() - startTime - allPauseTime) % mTotalDuration;
			int fr = 0;
			for (int i = 0; i < changeTime.length - 1; i++) {
				if (elapsed >= changeTime[i] && elapsed < changeTime[i + 1]) {
					fr = i;
					break;
				}
			}
			// The loop only tests bounded ranges, so the last frame, which runs up to the total,
			// is checked here.
			if (elapsed >= changeTime[changeTime.length - 1]) {
				fr = changeTime.length - 1;
			}
			if (fr != frame) {
				frame = fr;
				if (frameListener != null) frameListener.onFrameChanged(frame);
				updateTexture(textures[frame]);
				// Anime.INFINITE marks endless repetition; otherwise each return to frame 0 uses
				// up one repeat.
				if (repeatCount != Anime.INFINITE) {
					if (frame == 0) {
						repeatCount--;
						if (repeatCount == 0) stop();
					}
				}
			}
		}
		super.onDraw(gl);
	}

	private void start(int repeat, int deltaTime) {
		// setFrame calls stop, which sends onAnimeFinish only if an earlier run is still going.
		setFrame(0);
		pauseTime = 0;
		allPauseTime = 0;
		repeatCount = repeat;
		// deltaTime backdates the start so that play begins that many milliseconds into the cycle.
		startTime = System.currentTimeMillis() - deltaTime;
		if (animeListener != null) animeListener.onAnimeStart();
	}

	public void start() {
		start(Anime.INFINITE, 0);
	}

	public void start(int repeat) {
		start(repeat, 0);
	}

	public void pause() {
		pauseTime = System.currentTimeMillis();
	}

	public void resume() {
		allPauseTime += System.currentTimeMillis() - pauseTime;
		pauseTime = 0;
	}

	public void stop() {
		// Only a running animation reports its finish.
		if (startTime != 0 && animeListener != null) animeListener.onAnimeFinish();
		startTime = 0;
	}


	public int getCurrentFrame() {
		return frame;
	}

	public int getFrameCount() {
		return textures == null ? 0 : textures.length;
	}

	public void setFrame(int iFrame) {
		stop();
		// stop has already run, so an out-of-range index still halts the animation and keeps the
		// current frame.
		if (iFrame < 0 || iFrame >= textures.length) return;
		frame = iFrame;
		if (frameListener != null) frameListener.onFrameChanged(frame);
		updateTexture(textures[iFrame]);
	}

	private AnimeListener animeListener;

	public void setAnimeListener(AnimeListener listener) {
		animeListener = listener;
	}

	private FrameListener frameListener;

	public void setFrameListener(FrameListener listener) {
		frameListener = listener;
	}

	public int getElapsedTime() {
		return startTime != 0 ? (int) (System.currentTimeMillis() - startTime) : 0;
	}


}
