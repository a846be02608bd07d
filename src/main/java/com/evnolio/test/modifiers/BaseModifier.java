/*
 * Drives a timed effect on an Entity: each onUpdate call advances elapsed time by a frame delta,
 * clamped to the duration, and hands the step to the subclass's onModifierUpdate. When a pass
 * reaches the duration the repeat counter drops. While repeats remain, onRevert prepares the next
 * pass; otherwise the modifier is marked finished and the listener, if set, is told. Subclasses
 * must implement onModifierUpdate and onRevert.
 */
package com.evnolio.test.modifiers;

import com.evnolio.test.entity.Entity;

/**
 * BaseModifier<br>
 * 
 */
public abstract class BaseModifier {

	// ===========================================================
	// Fields
	// ===========================================================
	private boolean finished = false;
	private float timeElapsed = 0;
	protected IModifierListener modifierListener = null;
	/**
	 * 当动画播放完毕后，是否自动删除此对象。
	 */
	public boolean autoRemove = true;

	/**
	 * repeatsLeft counts down from repeatCount; the two are equal only until the first pass
	 * completes, and that equality gates the start callback.
	 */
	private int repeatCount = 1;
	private int repeatsLeft = repeatCount;
	protected final float duration;

	// ===========================================================
	// Constructors
	// ===========================================================
	public BaseModifier(float duration, IModifierListener modifierListener) {
		this.duration = duration;
		this.modifierListener = modifierListener;
	}

	public BaseModifier(float duration) {
		this(duration, null);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	/**
	 * 默认是1。
	 * 
	 * @param count
	 */
	public void setRepeatCount(int count) {
		repeatCount = count;
		repeatsLeft = repeatCount;
	}

	public void setAutoRemove(boolean autoRemove) {
		this.autoRemove = autoRemove;
	}

	public void setModifierListener(IModifierListener modifierListener) {
		this.modifierListener = modifierListener;
	}

	public float getSecondsElapsed() {
		return timeElapsed;
	}

	public float getDuration() {
		return duration;
	}

	public boolean isFinished() {
		return finished;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	public void onUpdate(float dt, Entity item) {
		if (!finished) {
			// Fires only at the start of the first pass, because after onRevert resets the time,
			// repeatsLeft is already below repeatCount.
			if (timeElapsed == 0 && repeatsLeft == repeatCount) {
				onModifierStarted();
			}
			float secondsPast;
			// Clamps the step so elapsed time never passes the duration; e.g. duration 1, elapsed
			// 0.9 and dt 0.3 give secondsPast 0.1, and the extra 0.2 is dropped. A zero duration
			// finishes on the first call.
			if (timeElapsed + dt < duration) {
				secondsPast = dt;
			} else {
				secondsPast = duration - timeElapsed;
			}
			timeElapsed += secondsPast;
			onModifierUpdate(secondsPast, item);
			if (timeElapsed >= duration) {
				timeElapsed = duration;
				repeatsLeft--;
				if (repeatsLeft <= 0) {
					finished = true;
					onModifierFinished();
				} else {
					onRevert();
				}
			}
		}
	}

	public abstract void onModifierUpdate(float secondsPast, Entity pItem);

	public abstract void onRevert();

	public void reset() {
		finished = false;
		timeElapsed = 0;
	}

	public void onModifierStarted() {
		if (modifierListener != null) {
			modifierListener.onModifierStarted();
		}
	}

	public void onModifierFinished() {
		if (modifierListener != null) {
			modifierListener.onModifierFinished();
		}
	}

}
