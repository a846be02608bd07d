package com.lannevel.dgttpnw.jirtoeyum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;

import com.evnolio.test.GameSettings;
import com.evnolio.test.audio.SoundEngine;
import com.evnolio.test.views.SceneManager;
import com.evnolio.test.views.SceneView;
import com.lannevel.dgttpnw.jirtoeyum.scenes.MenuScene;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Starts the game as the host does and plays it as a player would; each test class adds
 * @RunWith(RobolectricTestRunner.class) and @LazyApplication(ON), the one sandbox all share.
 */
public abstract class GameTestBase {

    protected Host host;

    /**
     * The tests share one process: each starts as a fresh one, with no scenes and no sounds.
     */
    @Before
    public void freshProcess() {
        // Nulling the singletons makes the next getInstance build new ones, with no scenes or
        // sounds carried over from the last test.
        ReflectionHelpers.setStaticField(SceneManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SoundEngine.class, "instance", null);
    }

    /**
     * What the phone has saved before the game starts.
     */
    protected GameSettings saved() {
        // A new GameSettings on each call, so it reads whatever is stored at that moment.
        return new GameSettings(Host.application());
    }

    protected void startToMenu() throws InterruptedException {
        host = new Host();
        // Loading may take up to 10 seconds before the test fails.
        host.waitUntil(() -> host.scene() instanceof MenuScene, 10000);
        assertTrue(host.scene() instanceof MenuScene);
        // the menu fades in
        host.waitFor(300);
    }

    @After
    public void finishGame() {
        // Tests that never start a game leave host null.
        if (host != null) host.finish();
    }

    /**
     * Taps and lets a dialog's window pop in (200 ms delay, 500 ms scale).
     */
    protected void open(float x, float y, Class<? extends SceneView> dialog) throws InterruptedException {
        host.tap(x, y);
        // 800 ms covers the 200 ms delay and the 500 ms scale, with 100 ms to spare.
        host.waitFor(800);
        assertTrue(dialog.isInstance(host.dialog()));
    }

    protected boolean shows(String line) {
        List<String> screen = host.screen();
        for (String shown : screen) {
            // Matched as a prefix, so a check may leave out the centre coordinates.
            if (shown.startsWith(line)) return true;
        }
        return false;
    }

    protected boolean played(int resId) {
        SoundPool pool = ReflectionHelpers.getField(SoundEngine.getInstance(), "soundPool");
        return shadowOf(pool).wasResourcePlayed(resId);
    }

    protected void clearPlayed() {
        SoundPool pool = ReflectionHelpers.getField(SoundEngine.getInstance(), "soundPool");
        shadowOf(pool).clearPlayed();
    }

    protected MediaPlayer music(int resId) {
        SparseArray<MediaPlayer> musics = ReflectionHelpers.getField(SoundEngine.getInstance(), "musics");
        // Null when the track was never loaded.
        return musics.get(resId);
    }

}
