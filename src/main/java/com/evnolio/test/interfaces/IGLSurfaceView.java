/*
 * A callback that receives the GL10 context once the GL surface is created.
 */
package com.evnolio.test.interfaces;

import javax.microedition.khronos.opengles.GL10;

public interface IGLSurfaceView {
    public void onGLCreated(GL10 gl);
}
