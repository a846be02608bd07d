/*
 * Quarter-circle easing that moves fast at first and flattens as it reaches the end; it mirrors
 * EasyCircularIn, and its static getValue is reused by EasyCircularInOut.
 */
package com.evnolio.test.modifiers.easy;

import android.util.FloatMath;

public class EasyCircularOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyCircularOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyCircularOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyCircularOut getInstance() {
		// The instance is created on the first request and shared by later callers.
		if (sInstance == null)
			sInstance = new EasyCircularOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyCircularOut.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pPercentage) {
		// Shifting to p−1 puts the circle's peak at p=1: p=0 gives √0 = 0, p=0.5 gives √0.75 ≈
		// 0.866, and p=1 gives 1.
		final float p = pPercentage - 1;
		return FloatMath.sqrt(1 - p * p);
	}

}
