/*
 * Plays EasyBounceIn over the first half of the pass and EasyBounceOut over the second, each
 * compressed into half the time and half the value range.
 */
package com.evnolio.test.modifiers.easy;

public class EasyBounceInOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyBounceInOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyBounceInOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyBounceInOut getInstance() {
		if (sInstance == null)
			sInstance = new EasyBounceInOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;

		// At p=0.5 both sides give 0.5, so the curve is continuous; p=0.75 gives
		// 0.5·BounceOut(0.5) + 0.5 ≈ 0.5·0.766 + 0.5 ≈ 0.883.
		return pPercentage < 0.5f ? 0.5f * EasyBounceIn
				.getValue(2 * pPercentage) : 0.5f * EasyBounceOut
				.getValue(2 * pPercentage - 1) + 0.5f;
	}

}
