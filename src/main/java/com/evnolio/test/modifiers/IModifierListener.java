/*
 * Callbacks BaseModifier fires when a modifier's first pass begins and when its last repeat ends.
 */
package com.evnolio.test.modifiers;

/**
 * IModifierListener<br>
 *
 */
public interface IModifierListener {
	// ===========================================================
	// Methods
	// ===========================================================
	public void onModifierStarted();

	public void onModifierFinished();
}
