/*
 * Follows EasyCircularIn for the first half of the pass and EasyCircularOut for the second, each
 * compressed into half the time and half the value range, giving a curve that is slow at both
 * ends.
 */
package com.evnolio.test.modifiers.easy;

public class EasyCircularInOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyCircularInOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyCircularInOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyCircularInOut getInstance() {
		if (sInstance == null)
			sInstance = new EasyCircularInOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;

		// p=0.25 gives 0.5·CircularIn(0.5) ≈ 0.067, p=0.5 gives exactly 0.5, and p=0.75 gives
		// 0.5·0.866 + 0.5 ≈ 0.933.
		return pPercentage < 0.5f ? 0.5f * EasyCircularIn
				.getValue(2 * pPercentage) : 0.5f * EasyCircularOut
				.getValue(2 * pPercentage - 1) + 0.5f;
	}

}
