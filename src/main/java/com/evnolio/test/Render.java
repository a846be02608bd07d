/*
 * Implements the GLSurfaceView callbacks. Surface creation sets up blending and lets the texture
 * holder and the activity load resources, and a size change rebuilds the projection and tells
 * Engine and SceneManager. Every frame advances any running transition and then draws. setScene
 * and setDialogScene may be called from other threads: they share this renderer's lock with the
 * transition bookkeeping, while drawing works on copies taken under that lock.
 */
package com.evnolio.test;

import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Scene;
import com.evnolio.test.textures.TextureHolder;
import com.evnolio.test.transitions.BaseTransition;
import com.evnolio.test.views.SceneManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current scene on the GL thread, both scenes while a transition between them runs, and
 * the dialog scene over them. The projection is in screen pixels with y pointing down.
 */
public class Render implements GLSurfaceView.Renderer {

    private BaseGameActivity activity;
    private Scene scene;
    private Scene previousScene;
    private Scene dialogScene;
    private BaseTransition transition;
    /**
     * Zero means the transition has not yet had a frame; the first frame drawn sets it to the
     * current time.
     */
    private long transitionStart;
    /**
     * While true, whole frames are skipped, texture collection included.
     */
    private volatile boolean locked;

    public Render(BaseGameActivity activity) {
        this.activity = activity;
    }

    /**
     * With no previous scene there is nothing to move from, so the scene shows at once.
     */
    public synchronized void setScene(Scene scene, BaseTransition transition) {
        // Setting the same scene again, or the first scene, starts no transition. A new transition
        // replaces one that is still running, and the scene being left becomes the previous one.
        if (this.scene != null && this.scene != scene) {
            previousScene = this.scene;
            this.transition = transition;
            transitionStart = 0;
        }
        this.scene = scene;
    }

    public synchronized void setDialogScene(Scene dialogScene) {
        this.dialogScene = dialogScene;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        // The texture holder learns of the new context before the activity loads resources into
        // it.
        TextureHolder.getInstance().onGLCreated(gl);
        activity.onGLCreated(gl);
        activity.onLoadResources(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Top is 0 and bottom is the height, so y grows downwards in pixels.
        gl.glOrthof(0, width, height, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        Engine.acceptScreen(width, height);
        SceneManager.getInstance().invalidate();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (locked) return;
        TextureHolder.getInstance().gc(gl);
        Scene scene, previousScene, dialogScene;
        synchronized (this) {
            if (transition != null) {
                long now = System.currentTimeMillis();
                if (transitionStart == 0) transitionStart = now;
                // modify gets the milliseconds since the transition's first frame and returns true
                // when it is done, which drops the previous scene.
                if (transition.modify(now - transitionStart, this.scene, this.previousScene)) {
                    transition = null;
                    this.previousScene = null;
                }
            }
            scene = this.scene;
            previousScene = this.previousScene;
            dialogScene = this.dialogScene;
        }
        int color = scene != null ? scene.getBackgroundColor() : Color.BLACK;
        gl.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Later draws cover earlier ones: the scene being left, then the current scene, then the
        // dialog.
        if (previousScene != null) previousScene.onDraw(gl);
        if (scene != null) scene.onDraw(gl);
        if (dialogScene != null) dialogScene.onDraw(gl);
    }

}
