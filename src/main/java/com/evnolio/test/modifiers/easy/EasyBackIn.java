/*
 * Easing curve that first pulls slightly backwards and then accelerates to the end; a lazily
 * created shared instance implements IEasyFunction, and the static getValue holds the formula so
 * EasyBackInOut can reuse it.
 */
package com.evnolio.test.modifiers.easy;

public class EasyBackIn implements IEasyFunction {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float OVERSHOOT_CONSTANT = 1.70158f;

	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyBackIn sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyBackIn() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyBackIn getInstance() {
		// Created on the first call and reused afterwards.
		if (sInstance == null)
			sInstance = new EasyBackIn();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyBackIn.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pPercentage) {
		// Computes p²·((c+1)p − c), with c the overshoot constant: p=0 gives 0, p=1 gives 1, and
		// p=0.5 gives about −0.088, so the value briefly moves away from the target.
		return pPercentage * pPercentage
				* ((EasyBackIn.OVERSHOOT_CONSTANT + 1) * pPercentage - EasyBackIn.OVERSHOOT_CONSTANT);
	}

}
