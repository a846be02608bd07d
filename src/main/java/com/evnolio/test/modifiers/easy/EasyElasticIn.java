/*
 * Elastic easing that wobbles around the start with growing swings before snapping to the end;
 * getPercentage forwards elapsed time, duration and progress to a static getValue that
 * EasyElasticInOut also calls.
 */
package com.evnolio.test.modifiers.easy;

import android.util.FloatMath;

import com.evnolio.test.helpers.MathConstants;

public class EasyElasticIn implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyElasticIn sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyElasticIn() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyElasticIn getInstance() {
		if (sInstance == null)
			sInstance = new EasyElasticIn();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyElasticIn.getValue(msElapsed, duration, pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pSecondsElapsed,
			final float pDuration, final float pPercentage) {
		// Endpoints are detected from elapsed time, not from the fraction, which is why getValue
		// takes all three values.
		if (pSecondsElapsed == 0) {
			return 0;
		} else if (pSecondsElapsed == pDuration) {
			return 1;
		} else {
			// Period p is 0.3 of the duration and s a quarter of p, so in the sine argument (t·D −
			// 0.075D)·PI_TWICE/(0.3D) the duration cancels and the number of wobbles is the same
			// for any duration.
			final float p = pDuration * 0.3f;
			final float s = p / 4;
			final float t = pPercentage - 1;
			// The 2^(10t) envelope grows from 2^−10 ≈ 0.001 at t=−1 (start) to 1 at t=0 (end).
			return -((float) Math.pow(2, 10 * t) * FloatMath
					.sin((t * pDuration - s) * MathConstants.PI_TWICE / p));
		}
	}

}
