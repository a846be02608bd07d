/*
 * Cubic easing that is slow at both ends: EasyCubicIn covers the first half of the pass and
 * EasyCubicOut the second, each scaled into half the time and half the value range.
 */
package com.evnolio.test.modifiers.easy;

public class EasyCubicInOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyCubicInOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================
	private EasyCubicInOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyCubicInOut getInstance() {
		if (sInstance == null)
			sInstance = new EasyCubicInOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;

		// p=0.25 gives 0.5·0.125 = 0.0625, p=0.5 gives 0.5, and p=0.75 gives 0.5·0.875 + 0.5 =
		// 0.9375.
		return pPercentage < 0.5f ? 0.5f * EasyCubicIn
				.getValue(2 * pPercentage) : 0.5f * EasyCubicOut
				.getValue(2 * pPercentage - 1) + 0.5f;
	}
}
