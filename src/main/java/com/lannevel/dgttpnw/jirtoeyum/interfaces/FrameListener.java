/*
 * Callback that reports the number of the frame just changed to.
 */
package com.lannevel.dgttpnw.jirtoeyum.interfaces;

public interface FrameListener {

	void onFrameChange(int frame);

}
