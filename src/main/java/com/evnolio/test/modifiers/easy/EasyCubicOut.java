/*
 * Cubic easing that moves quickly at first and decelerates into the end value; it mirrors
 * EasyCubicIn, and its static getValue is reused by EasyCubicInOut.
 */
package com.evnolio.test.modifiers.easy;

public class EasyCubicOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyCubicOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================
	private EasyCubicOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyCubicOut getInstance() {
		// Created on the first call and reused afterwards.
		if (sInstance == null)
			sInstance = new EasyCubicOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyCubicOut.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pPercentage) {
		// Shifting to p−1 mirrors the cubic, so the result equals 1 − (1 − p)³.
		final float p = pPercentage - 1;
		// p=0 gives −1 + 1 = 0, p=0.5 gives −0.125 + 1 = 0.875, and p=1 gives 1.
		return p * p * p + 1;
	}
}
