/*
 * Runs EasyBackIn over the first half of the pass and EasyBackOut over the second, each squeezed
 * into half the time and half the output range.
 */
package com.evnolio.test.modifiers.easy;

public class EasyBackInOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyBackInOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyBackInOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyBackInOut getInstance() {
		if (sInstance == null)
			sInstance = new EasyBackInOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;

		// Progress is doubled into each half; at p=0.5 the second branch gives 0.5·0 + 0.5 = 0.5,
		// so the halves join, while p=0.25 gives 0.5·(−0.088) ≈ −0.044.
		return pPercentage < 0.5f ? 0.5f * EasyBackIn
				.getValue(2 * pPercentage) : 0.5f * EasyBackOut
				.getValue(2 * pPercentage - 1) + 0.5f;
	}

}
