/*
 * A callback invoked with the new frame number whenever the frame changes.
 */
package com.evnolio.test.interfaces;

public interface FrameListener {
	public void onFrameChanged(int frame);
}
