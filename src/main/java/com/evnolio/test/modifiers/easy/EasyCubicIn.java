/*
 * Cubic easing that starts slowly and accelerates toward the end; a shared instance implements
 * IEasyFunction and the static getValue is also used by EasyCubicInOut.
 */
package com.evnolio.test.modifiers.easy;

public class EasyCubicIn implements IEasyFunction {
	// ===========================================================
	// Fields
	// ===========================================================

	private static EasyCubicIn sInstance;

	// ===========================================================
	// Constructors
	// ===========================================================
	private EasyCubicIn() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static EasyCubicIn getInstance() {
		if (sInstance == null)
			sInstance = new EasyCubicIn();
		return sInstance;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(float msElapsed, float duration) {
		// Progress is elapsed time over duration, both in the same unit, so the caller's time unit
		// does not matter.
		float pPercentage = msElapsed / duration;
		return EasyCubicIn.getValue(pPercentage);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static float getValue(float pPercentage) {
		// p³: p=0.5 gives 0.125, so only an eighth of the change is done at half time.
		return pPercentage * pPercentage * pPercentage;
	}
}
