/*
 * Easing curve that reaches the end value and bounces back toward it three times with shrinking
 * height, built from four parabolas; the static getValue is shared with EasyBounceIn and
 * EasyBounceInOut.
 */
package com.evnolio.test.modifiers.easy;

public class EasyBounceOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyBounceOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyBounceOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyBounceOut getInstance() {
		if (sInstance == null)
			sInstance = new EasyBounceOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyBounceOut.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pPercentage) {
		float f;
		// 7.5625 equals 121/16, so at p=4/11 the first parabola reaches exactly 1, and each later
		// parabola also touches 1 at both of its ends.
		if (pPercentage < 4 / 11.0f) {
			f = 7.5625f * pPercentage * pPercentage;
		} else if (pPercentage < 8 / 11.0f) {
			final float p = pPercentage - 6 / 11.0f;
			// The second arc dips to 0.75 at p=6/11; e.g. p=0.5 gives 7.5625·(−0.0455)² + 0.75 ≈
			// 0.766.
			f = 7.5625f * p * p + 0.75f;
		} else if (pPercentage < 10 / 11.0f) {
			final float p = pPercentage - 9 / 11.0f;
			// The third and fourth arcs dip only to 15/16 and 63/64, so each bounce is a quarter
			// as deep as the one before.
			f = 7.5625f * p * p + 15 / 16.0f;
		} else {
			final float p = pPercentage - 21 / 22.0f;
			f = 7.5625f * p * p + 63 / 64.0f;
		}
		return f;
	}

}
