/*
 * Picks an EGL config for GLSurfaceView: it first asks for 5-6-5 colour with a multisample buffer
 * of at least two samples and, if no config matches, for the same colour without multisampling.
 */
package com.evnolio.test;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses a config with multisample buffers, or a plain one where the device has none.
 */
public class MultisamplingEGLConfig implements GLSurfaceView.EGLConfigChooser {

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig config = chooseConfig(egl, display, new int[]{
                EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 2, EGL10.EGL_NONE});
        if (config == null) {
            config = chooseConfig(egl, display, new int[]{
                    EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_NONE});
        }
        return config;
    }

    private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, int[] spec) {
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for at most one config; a failed call or zero matches gives null, so the caller can
        // try the next spec.
        if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) return null;
        return configs[0];
    }

}
