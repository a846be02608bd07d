/*
 * Easing curve that rushes toward the end, overshoots it and settles back; it is exposed as a
 * shared instance and as a static getValue that EasyBackInOut reuses.
 */
package com.evnolio.test.modifiers.easy;

public class EasyBackOut implements IEasyFunction {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float OVERSHOOT_CONSTANT = 1.70158f;

	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyBackOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyBackOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyBackOut getInstance() {
		// Created on the first call and reused afterwards.
		if (sInstance == null)
			sInstance = new EasyBackOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyBackOut.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pPercentage) {
		// Shifting to p−1 mirrors EasyBackIn, so the result equals 1 − EasyBackIn.getValue(1 − p).
		final float p = pPercentage - 1;
		// p=0 gives 1·(−2.70158 + 1.70158) + 1 = 0, p=1 gives 1, and p=0.5 gives about 1.088, past
		// the target.
		return p
				* p
				* ((EasyBackOut.OVERSHOOT_CONSTANT + 1) * p + EasyBackOut.OVERSHOOT_CONSTANT) + 1;
	}

}
