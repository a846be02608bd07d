package com.lannevel.dgttpnw.jirtoeyum;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.MultilineTextSprite;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.views.SceneManager;
import com.evnolio.test.views.SceneView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import gpu.StandInGL;

/**
 * Does the host's part for the game under Robolectric: starts it as Android does, plays the GL
 * thread with the stand-in GL, and turns a player's actions (tap, back, tilt) into the events a
 * phone would send. Used by the launcher and the tests alike.
 */
public class Host {

    /**
     * 16 ms per frame, about 60 frames a second.
     */
    private static final long FRAME = 16;

    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GLSurfaceView surface;
    public final GLSurfaceView.Renderer renderer;
    /**
     * One GPU hands out all texture names, so that no two textures share one.
     */
    private static final GL10 GPU = StandInGL.create();

    /**
     * Every host draws on the one shared GPU.
     */
    public final GL10 gl = GPU;
    private final SensorManager sensorManager;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    public Host() {
        // Must come before the activity is built, so the application's onCreate finds the media
        // info.
        application();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Gives the activity window focus, as a phone's foreground activity has.
        controller.windowFocusChanged(true);
        activity = controller.get();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Registered so that tilt has a sensor to send from.
        shadowOf(sensorManager).addSensor(accelerometer);
        surface = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The renderer is driven by hand from this thread, in place of the GL thread.
        renderer = ReflectionHelpers.getField(surface, "mRenderer");
        // Created, then sized to the display, in the order a GL thread starts a surface.
        renderer.onSurfaceCreated(gl, null);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        renderer.onSurfaceChanged(gl, dm.widthPixels, dm.heightPixels);
    }

    /**
     * The Application, created as the host creates it: media info must be there before its
     * onCreate prepares the music. Tracks last an hour: the host's player posts twice the events
     * at each turn of a looping track, so a short one would flood the main thread.
     */
    public static Context application() {
        // 3600000 ms is one hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Touches down and up at a point of the game field, in game units.
     */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Game units are scaled to screen pixels, as a finger on the screen would give.
        MotionEvent event = MotionEvent.obtain(time, time, action, x * Engine.spriteRatioX, y * Engine.spriteRatioY, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public void tilt(float x) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, 0, 9.8f}).setTimestamp(System.nanoTime()).build());
    }

    /**
     * Lets time pass as on a phone: the main thread's clock follows, running posted work when it
     * is due, and frames are drawn.
     */
    public void waitFor(long ms) throws InterruptedException {
        // Each pass moves the main looper 16 ms, draws a frame, and sleeps 16 ms, so code timed by
        // the real clock sees time pass too. The body runs at least once, so waitFor(0) still
        // draws a frame.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
            renderer.onDrawFrame(gl);
            Thread.sleep(FRAME);
        } while (System.currentTimeMillis() < end);
    }

    public void waitUntil(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        // Returns at the time limit without failing. The caller asserts.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            waitFor(FRAME);
        }
    }

    public SceneView scene() {
        return SceneManager.getInstance().getCurrentScene();
    }

    public SceneView dialog() {
        // currentDialogScene is read by reflection and is null when no dialog is open.
        return ReflectionHelpers.getField(SceneManager.getInstance(), "currentDialogScene");
    }

    /**
     * What the screen shows: the scene and dialog, then each visible sprite (texture name and
     * centre) and text (text and centre), in drawing order.
     */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        SceneView scene = scene();
        SceneView dialog = dialog();
        lines.add("scene " + (scene == null ? "none" : scene.getClass().getSimpleName())
                + ", dialog " + (dialog == null ? "none" : dialog.getClass().getSimpleName()));
        describe(scene, lines);
        describe(dialog, lines);
        return lines;
    }

    private void describe(Entity entity, List<String> lines) {
        // A hidden or fully transparent entity is left out together with its children.
        if (entity == null || !entity.isVisible() || entity.getAlpha() == 0) return;
        RectF rect = entity.getScreenRect();
        // Locale.US keeps the digits the same on any machine. %.0f rounds the centre to whole
        // units.
        String at = String.format(Locale.US, " %.0f %.0f", rect.centerX(), rect.centerY());
        if (entity instanceof TextSprite) {
            lines.add("text \"" + ((TextSprite) entity).getText() + "\"" + at);
        } else if (entity instanceof MultilineTextSprite) {
            lines.add("text \"" + ((MultilineTextSprite) entity).getText() + "\"" + at);
        } else if (entity instanceof Sprite) {
            // a sprite without a texture draws neither itself nor its children
            if (((Sprite) entity).getTexture() == null) return;
            lines.add("sprite " + ((Sprite) entity).getTexture().name + at);
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            describe(entity.getChild(i), lines);
        }
    }

    /**
     * The GPU, recording each call with its number and int arguments.
     */
    public static GL10 recordingGl(List<String> calls) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            if (args != null) {
                for (Object arg : args) {
                    // Numbers are written as they are, and an int array only by its first element,
                    // so glDeleteTextures(1, {id}, 0) records "glDeleteTextures 1 id 0". Buffers
                    // are left out.
                    if (arg instanceof Number) call.append(' ').append(arg);
                    if (arg instanceof int[]) call.append(' ').append(((int[]) arg)[0]);
                }
            }
            // The line is built before the call, so an array that the call fills, as glGenTextures
            // does, is recorded with its earlier value. A call that throws is not recorded.
            Object result = method.invoke(GPU, args);
            calls.add(call.toString());
            return result;
        });
    }

    public void finish() {
        // Pause, stop and destroy, in the order Android ends an activity.
        controller.pause().stop().destroy();
    }

}
