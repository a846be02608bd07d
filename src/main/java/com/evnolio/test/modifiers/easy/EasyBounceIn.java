/*
 * Easing curve that bounces near the start and settles firmly at the end, built by mirroring
 * EasyBounceOut in both time and value; its static getValue is reused by EasyBounceInOut.
 */
package com.evnolio.test.modifiers.easy;

public class EasyBounceIn implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyBounceIn sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyBounceIn() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyBounceIn getInstance() {
		// Created on the first call and reused afterwards.
		if (sInstance == null)
			sInstance = new EasyBounceIn();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		final float pPercentage = msElapsed / duration;
		return EasyBounceIn.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(final float pPercentage) {
		// Mirror step: p=0 gives 1 − BounceOut(1) = 0 and p=1 gives 1 − BounceOut(0) = 1, so the
		// bounces of BounceOut now happen early.
		return 1 - EasyBounceOut.getValue(1 - pPercentage);
	}

}
