/*
 * Identity easing: progress equals elapsed time over duration. It is the curve used by the
 * modifier constructors that take no easing function.
 */
package com.evnolio.test.modifiers.easy;

public class EasyLinear implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================
	private static EasyLinear sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EasyLinear() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public static EasyLinear getInstance() {
		if (sInstance == null)
			sInstance = new EasyLinear();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float msElapsed, final float duration) {
		// A zero duration returns 1, so a zero-length modifier jumps straight to its end value on
		// its first update instead of dividing 0 by 0.
		return duration != 0 ? msElapsed / duration : 1;
	}
}
