/*
 * Elastic easing that shoots to the end value and oscillates around it with shrinking swings;
 * getPercentage forwards elapsed time, duration and progress to a static getValue that
 * EasyElasticInOut also calls.
 */
package com.evnolio.test.modifiers.easy;

import android.util.FloatMath;

import com.evnolio.test.helpers.MathConstants;

public class EasyElasticOut implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyElasticOut sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyElasticOut() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyElasticOut getInstance() {
		if (sInstance == null)
			sInstance = new EasyElasticOut();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyElasticOut.getValue(msElapsed, duration, pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pSecondsElapsed,
			final float pDuration, final float pPercentage) {
		// Endpoints are matched on elapsed time, so an elapsed time of exactly 0 returns 0 and one
		// exactly equal to the duration returns 1, without evaluating the oscillation.
		if (pSecondsElapsed == 0) {
			return 0;
		} else if (pSecondsElapsed == pDuration) {
			return 1;
		} else {
			// As in EasyElasticIn, p = 0.3·D and s = p/4 make the sine argument (pct −
			// 0.075)·PI_TWICE/0.3, which does not depend on the duration.
			final float p = pDuration * 0.3f;
			final float s = p / 4;
			// The 2^(−10·pct) envelope shrinks from 1 at the start to about 0.001 at the end,
			// damping the swings around 1.
			return (float) Math.pow(2, -10.0f * pPercentage)
					* FloatMath.sin(
							(pPercentage * pDuration - s) * MathConstants.PI_TWICE / p) + 1;
		}
	}

}
