/*
 * Elastic easing that wobbles at both ends: EasyElasticIn covers the first half and EasyElasticOut
 * the second, each fed doubled elapsed time and progress so its own endpoint checks line up with
 * the half boundaries.
 */
package com.evnolio.test.modifiers.easy;

public class EasyElasticInOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyElasticInOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyElasticInOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyElasticInOut getInstance() {
		if (sInstance == null)
			sInstance = new EasyElasticInOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		// At p=0.5 the second branch passes elapsed 2·(D/2) − D = 0, so ElasticOut returns 0 and
		// the result is exactly 0.5; at p=1 it passes D, and the result is exactly 1.
		return pPercentage < 0.5f ? 0.5f * EasyElasticIn.getValue(
				2 * msElapsed, duration, 2 * pPercentage) : 0.5f
				* EasyElasticOut.getValue(2 * msElapsed - duration, duration,
						2 * pPercentage - 1) + 0.5f;
	}

}
