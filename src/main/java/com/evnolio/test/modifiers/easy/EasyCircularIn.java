/*
 * Quarter-circle easing that starts slowly and steepens sharply at the end; a shared instance
 * implements IEasyFunction and the static getValue is reused by EasyCircularInOut.
 */
package com.evnolio.test.modifiers.easy;

import android.util.FloatMath;

public class EasyCircularIn implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyCircularIn sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyCircularIn() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyCircularIn getInstance() {
		if (sInstance == null)
			sInstance = new EasyCircularIn();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyCircularIn.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pPercentage) {
		// Computes 1 − √(1 − p²): p=0 gives 0, p=0.5 gives about 0.134 and p=1 gives 1. When
		// BaseModifier drives it, p stays within 0..1, which keeps 1 − p² non-negative.
		return -(FloatMath.sqrt(1 - pPercentage * pPercentage) - 1);
	}

}
