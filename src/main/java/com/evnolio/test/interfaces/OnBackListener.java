/*
 * A callback with no arguments, invoked for a back action.
 */
package com.evnolio.test.interfaces;

public interface OnBackListener {
	public void onBack();
}
