/*
 * Runs a full-screen OpenGL game activity. onCreate gets the engine, resources and first scene
 * from subclass hooks, builds a GLSurfaceView driven by a Render, starts a GameThread and a
 * TaskThread, and gives the first scene to the renderer and both threads. Later scene changes go
 * through setScene so all of them keep the same scene. Touch, key, back, lifecycle and screen
 * on/off broadcasts are forwarded to the SceneManager singleton. An EditText kept off screen takes
 * soft-keyboard input and reports text and cursor to SceneManager. onDestroy stops both threads,
 * waiting for each, before releasing textures and bitmaps.
 */
package com.evnolio.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evnolio.test.anime.Anime;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Scene;
import com.evnolio.test.helpers.Task;
import com.evnolio.test.interfaces.IGLSurfaceView;
import com.evnolio.test.textures.BitmapHolder;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.textures.TextureHolder;
import com.evnolio.test.transitions.BaseTransition;
import com.evnolio.test.transitions.TransitionAlpha;
import com.evnolio.test.views.SceneManager;
import com.evnolio.test.views.SceneView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Subclasses must implement onLoadEngine and onLoadScene; onLoadScene must return a SceneView or
 * null, because the result is cast to SceneView.
 */
public abstract class BaseGameActivity extends BaseActivity implements View.OnTouchListener, IGLSurfaceView {

    /** Engine */
    protected Engine engine;
    protected TaskThread taskThread;
    protected GLSurfaceView surface;
    protected GameThread gameThread;
    protected Render render;
    private BaseTransition transition;
    private TouchHolder touchHolder;
    private ScreenReceiver mReceiver;

    /**
     * Receives soft-keyboard input while placed far off screen; it is public so other code can
     * reach it.
     */
    public EditText edit;
    private TextWatcher watcher;
    /**
     * Set by showKeyboard; onTouch hides the keyboard only when more than 500 ms have passed since
     * then, so the touch that opened it does not close it at once.
     */
    private long lastTryShowKeyboardTime;

    /**
     * Display size in pixels, read once in onCreate and passed to Engine.acceptScreen.
     */
    private int parentWidth;
    private int parentHeight;

    /**
     * Set in onCreate and returned by getInstance; each newly created activity overwrites it, and
     * it is not cleared on destroy.
     */
    private static BaseGameActivity instance;

    /**
     * Compared in onUserLeaveHint to tell whether leaving the activity followed closely on a user
     * interaction.
     */
    private long userInteractionTime;
    public boolean isInBackground;
    /**
     * Gates the SceneManager resume in onResume, so a resume while the screen is locked waits for
     * ACTION_USER_PRESENT.
     */
    private boolean isScreenOn = true;
    public boolean keyboardTouchHiding = true;
    /**
     * When true, the back key pressed in the EditText goes to SceneManager.keyboardOnBack instead
     * of the field.
     */
    public boolean finishOnKeyboardBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // requestFeature must be called before any content is set, so this precedes setContentView
        // below.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        transition = new TransitionAlpha(300);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Set before the subclass hooks run, so getInstance already returns this activity inside
        // onLoadEngine, onLoadResources and onLoadScene.
        instance = this;
        SceneManager.getInstance().initialize(this);
        // The result must be non-null: useMultisampling is read from it further down.
        engine = onLoadEngine();
        // Tracing started here, named after the package, is stopped in onDestroy under the same
        // flag.
        if(Engine.tracing) android.os.Debug.startMethodTracing("" + getBaseContext().getPackageName());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        parentWidth = dm.widthPixels;
        parentHeight = dm.heightPixels;
        Engine.acceptScreen(parentWidth, parentHeight);
        touchHolder = new TouchHolder();
        // Runs before the GL surface and threads exist, so only work that needs no GL context
        // belongs here.
        onLoadResources();
        render = new Render(this);
        surface = new GLSurfaceView(this) {

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    final boolean isWidthSmaller;
                    final int pw = MeasureSpec.getSize(widthMeasureSpec);
                    final int ph = MeasureSpec.getSize(heightMeasureSpec);
                    if(pw > ph) {
                        if(parentWidth > parentHeight) {
                            isWidthSmaller = false;
                        } else {
                            isWidthSmaller = true;
                        }
                    } else {
                        if(parentWidth > parentHeight) {
                            isWidthSmaller = true;
                        } else {
                            isWidthSmaller = false;
                        }
                    }
                    if(isWidthSmaller) {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    } else {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            };
        surface.setOnTouchListener(this);
        // Multisampling uses a custom config chooser; otherwise setEGLConfigChooser(false)
        // requests a config without a depth buffer.
        if(engine.useMultisampling) {
            surface.setEGLConfigChooser(new MultisamplingEGLConfig());
        } else {
            surface.setEGLConfigChooser(false);
        }
        // The config chooser has to be set before setRenderer, which is why this order is kept.
        surface.setRenderer(render);
        setContentView(surface);
        // Both threads start before any scene exists; GameThread sleeps while its scene is null.
        gameThread = new GameThread();
        gameThread.start();
        taskThread = new TaskThread();
        taskThread.start();
        // Texture memory is cleared before the first scene loads its textures.
        TextureHolder.getInstance().releaseAll();
        Scene scene = onLoadScene();
        if(scene != null) {
            // The first scene appears with a zero-length transition; later setScene calls use the
            // stored transition, 300 ms alpha unless setTransition changed it.
            render.setScene(scene, new TransitionAlpha(0));
            this.scene = (SceneView)scene;
            gameThread.setScene((SceneView)scene);
            taskThread.setScene(scene);
        }
        // The receiver is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
        watcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sends the whole current text and cursor position, not the changed span.
                    SceneManager.getInstance().onEditTextChanged(edit.getText().toString(), edit.getSelectionStart());
                }

            };
        edit = new EditText(this) {

            private long lastKeyEventTime;

            @Override
            public boolean dispatchKeyEventPreIme(KeyEvent event) {
                // Key events more than 500 ms apart update lastKeyEventTime; a back key among them
                // is consumed and reported. Example: back at 0 ms is consumed, a second back at
                // 300 ms falls through.
                if(finishOnKeyboardBack) {
                    if(System.currentTimeMillis() - lastKeyEventTime > 500) {
                        lastKeyEventTime = System.currentTimeMillis();
                        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                            SceneManager.getInstance().keyboardOnBack();
                            return true;
                        }
                    }
                }
                return super.dispatchKeyEvent(event);
            }

        };
        // Single-line text with a Done action, limited to 14 characters by the length filter.
        edit.addTextChangedListener(watcher);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        // keep the hidden text field off screen
        final int offset = -1000;
        params.setMargins(offset, offset, 0, 0);
        // Added beside the surface rather than replacing it, so the GL view stays as content while
        // the field can take keyboard focus.
        addContentView(edit, params);
    }

    public void exit() {
        finish();
    }

    public void onLoadResources() {

    }

    public void onLoadResources(GL10 gl) {

    }

    public abstract Engine onLoadEngine();

    public abstract Scene onLoadScene();

    /**
     * Keeps renderer, game thread, task thread and this field on the same scene; the renderer uses
     * the stored transition.
     */
    public void setScene(SceneView scene) {
        this.scene = scene;
        render.setScene(scene, transition);
        gameThread.setScene(scene);
        taskThread.setScene(scene);
    }

    /**
     * Affects only later setScene calls.
     */
    public void setTransition(BaseTransition transition) {
        this.transition = transition;
    }

    /**
     * The dialog scene is drawn and updated alongside the main scene.
     */
    public void showDialog(SceneView scene) {
        render.setDialogScene(scene);
        gameThread.setDialogScene(scene);
    }

    public void dismissDialog() {
        render.setDialogScene(null);
    }

    private SceneView scene;

    public Scene getScene() {
        return scene;
    }

    /**
     * Losing focus pauses the game thread; regaining it resets its timer so the paused time is not
     * counted as frame delay.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameThread.onFocusChange(hasFocus);
        taskThread.onFocusChange(hasFocus);
    }

    @Override
    public void onUserInteraction() {
        this.userInteractionTime = System.currentTimeMillis();
        isInBackground = false;
        super.onUserInteraction();
    }

    /**
     * Example: last interaction at 1000 ms, leave hint at 1300 ms, delta 300 < 500, so
     * isInBackground becomes true and ACTION_USER_PRESENT will not resume scenes.
     */
    @Override
    public void onUserLeaveHint() {
        long uiDelta = System.currentTimeMillis() - userInteractionTime;
        super.onUserLeaveHint();
        if(uiDelta < 500) isInBackground = true;
    }

    @Override
    public void onGLCreated(GL10 gl) {

    }

    /**
     * TouchHolder sees each event before SceneManager; returning true consumes it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchHolder.onTouch(event);
        SceneManager.getInstance().onTouch(event);
        if(keyboardTouchHiding) {
            if(System.currentTimeMillis() - lastTryShowKeyboardTime > 500) hideKeyboard();
        }
        try {
            Thread.sleep(16);
        } catch(InterruptedException e) {
            Debug.print(e);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(SceneManager.getInstance().onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Forwards back with a null event and does not call super, so back never finishes the
        // activity here; exit() does that.
        SceneManager.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    public void addTouchArea(Entity sprite) {
        touchHolder.addTouchArea(sprite);
    }

    public void removeTouchArea(Entity sprite) {
        touchHolder.removeTouchArea(sprite);
    }

    public void releaseTexture(String path) {
        TextureHolder.getInstance().releaseTexture(path);
    }

    public void releaseTexture(int resId) {
        TextureHolder.getInstance().releaseTexture(resId);
    }

    /**
     * Loads by path or resource id pass this activity as context to the TextureHolder singleton.
     */
    public Texture loadTextureNative(String path) {
        return TextureHolder.getInstance().loadTextureNative(this, path);
    }

    public Texture loadTextureNative(int resId) {
        return TextureHolder.getInstance().loadTextureNative(this, resId);
    }

    public Texture loadTextureNative(Bitmap bmp) {
        return TextureHolder.getInstance().loadTextureNative(bmp);
    }

    public void releaseTexture(Texture tex) {
        TextureHolder.getInstance().releaseTexture(tex);
    }

    public Bitmap loadBitmap(String path) {
        return TextureHolder.getInstance().loadBitmap(this, path);
    }

    public TextureHolder getTextureHolder() {
        return TextureHolder.getInstance();
    }

    public TouchHolder getTouchHolder() {
        return touchHolder;
    }

    /**
     * Tasks added before the task thread exists are dropped silently.
     */
    public void addTask(Task task) {
        if(taskThread != null) {
            taskThread.addTask(task);
        }
    }

    public GameThread getGameThread() {
        return gameThread;
    }

    @Override
    protected void onDestroy() {
        // Both threads are stopped and joined before textures and bitmaps are released, so neither
        // thread is still running when they go.
        super.onDestroy();
        hideKeyboard();
        gameThread.requestExitAndWait();
        taskThread.requestExitAndWait();
        TextureHolder.getInstance().releaseAll();
        BitmapHolder.get().releaseAll();
        // Nulling the field after unregistering stops a second unregister if this runs again.
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if(Engine.tracing) android.os.Debug.stopMethodTracing();
        System.gc();
    }

    public void loadScene(SceneView sceneView) {
        SceneManager.getInstance().loadScene(sceneView);
    }

    public void unloadScene(Class<? extends SceneView> sceneView) {
        SceneManager.getInstance().unloadScene(sceneView);
    }

    public void unloadScene(SceneView sceneView) {
        SceneManager.getInstance().unloadScene(sceneView);
    }

    /**
     * Screen off pauses scenes; ACTION_USER_PRESENT, sent after unlock, resumes them unless the
     * activity was sent to the background.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                SceneManager.getInstance().pause();
                isScreenOn = false;
            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                isScreenOn = false;
            } else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                isScreenOn = true;
                if(!isInBackground) SceneManager.getInstance().resume();
            }
        }

    }

    public static BaseGameActivity getInstance() {
        return instance;
    }

    @Override
    protected void onPause() {
        SceneManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Skipped while the screen is marked off, leaving the resume to ScreenReceiver.
        if(isScreenOn) SceneManager.getInstance().resume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInBackground = false;
    }

    private InputMethodManager imm;

    /**
     * Records the time so onTouch will not hide the keyboard within the next 500 ms.
     */
    public void showKeyboard() {
        lastTryShowKeyboardTime = System.currentTimeMillis();
        imm.showSoftInput(edit, 0);
    }

    public void hideKeyboard() {
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * The watcher is detached while text is set, so code-driven changes are not echoed back to
     * SceneManager; curStart must lie within the new text, or setSelection throws.
     */
    public void setEditText(String text, int curStart) {
        edit.removeTextChangedListener(watcher);
        edit.setText(text);
        edit.addTextChangedListener(watcher);
        edit.setSelection(curStart, curStart);
    }

    public void setRenderLocked(boolean lock) {
        render.setLocked(lock);
    }

    public void addGameAnime(Anime anime) {
        gameThread.addGameAnime(anime);
    }

    public void addGameAnimes(Anime ... anime) {
        for(Anime a : anime) {
            addGameAnime(a);
        }
    }

}
