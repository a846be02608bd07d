/*
 * Drives the whole game through Host and checks what reaches GL. frame() draws one frame with
 * recordingGl and returns the logged calls, and bind() builds the glBindTexture line for an asset,
 * so drawing order is read from where each bind sits in the list. Other tests cover loading at
 * start, an activity's first scene, touch routing under a dialog, pausing on screen broadcasts,
 * and the soft keyboard behind EditSprite.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.EditSprite;
import com.evnolio.test.entity.Scene;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.textures.TextureHolder;
import com.evnolio.test.views.SceneManager;
import com.evnolio.test.views.SceneView;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.HtpDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.SettingsDialog;
import com.lannevel.dgttpnw.jirtoeyum.scenes.MenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Jobs 14-16 and 19, the engine as the game uses it: drawing, textures, touch routing and the soft
 * keyboard's text.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EngineTest extends GameTestBase {

    /**
     * Looks the texture up when called. A released asset returns null (see the logo test), so call
     * this only for loaded assets.
     */
    private static String bind(String asset) {
        return "glBindTexture 3553 " + TextureHolder.getInstance().getTexture(asset).id;
    }

    private List<String> frame() {
        List<String> calls = new ArrayList<>();
        host.renderer.onDrawFrame(Host.recordingGl(calls));
        return calls;
    }

    @Test
    public void framesDrawTheSceneTheDialogOverItAndBothScenesOfATransition() throws Exception {
        startToMenu();
        open(400, 1000, HtpDialog.class);
        List<String> calls = frame();
        // The menu background is bound before the help picture, so the dialog is drawn over the
        // scene.
        int menu = calls.indexOf(bind("gfx/menu.jpg"));
        int help = calls.indexOf(bind("gfx/dialogs/howtoplay.png"));
        assertTrue(menu >= 0 && help > menu);
        // The private best-score text must already have an uploaded texture and a measured width.
        TextSprite best = ReflectionHelpers.getField(host.scene(), "textScore");
        assertTrue(best.getTexture().id > 0 && best.getWidth() > 100);
        host.back();
        host.tap(400, 400);
        // Mid-transition, a single frame binds both the menu and the game backgrounds.
        calls = frame();
        assertTrue(calls.contains(bind("gfx/menu.jpg")) && calls.contains(bind("gfx/bg.jpg")));
        // After 400 only the game background is drawn.
        host.waitFor(400);
        calls = frame();
        assertFalse(calls.contains(bind("gfx/menu.jpg")));
        assertTrue(calls.contains(bind("gfx/bg.jpg")));
    }

    @Test
    public void assetsBecomePowerOfTwoTexturesAndTheLogoIsFreedOnTheGlThreadOnceItStops() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Background loads are collected instead of run, so the first frame shows only the logo.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        host = new Host();
        List<String> calls = new ArrayList<>();
        GL10 gl = Host.recordingGl(calls);
        host.renderer.onDrawFrame(gl);
        assertTrue(calls.contains("glClearColor 1.0 1.0 1.0 1.0"));
        Texture logo = TextureHolder.getInstance().getTexture("gfx/logo.png");
        // 500 wide pads to 512, and the height pads to 256.
        assertEquals(500, logo.width, 0);
        assertEquals(512, logo.glWidth);
        assertEquals(256, logo.glHeight);
        assertTrue(logo.id > 0);
        // Runs the held loads, then moves the main looper on in steps of 16, at most 100 times,
        // until the menu is current.
        loads.forEach(Runnable::run);
        for (int i = 0; i < 100 && !(host.scene() instanceof MenuScene); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The logo is deleted only when the next frame runs on the GL side, and from then on it is
        // gone from the cache.
        host.renderer.onDrawFrame(gl);
        assertTrue(calls.contains("glDeleteTextures 1 " + logo.id + " 0"));
        assertNull(TextureHolder.getInstance().getTexture("gfx/logo.png"));
        Texture background = TextureHolder.getInstance().getTexture("gfx/bg.jpg");
        assertEquals(800, background.width, 0);
        assertEquals(1280, background.height, 0);
        // 800 by 1280 pads to 1024 by 2048.
        assertEquals(1024, background.glWidth);
        assertEquals(2048, background.glHeight);
        Texture hero = TextureHolder.getInstance().getTexture("gfx/hero/0.png");
        assertEquals(300, hero.height, 0);
        assertEquals(512, hero.glHeight);
        Texture menu = TextureHolder.getInstance().getTexture("gfx/menu.jpg");
        assertTrue(menu.id > 0 && menu.buffered);
    }

    /**
     * Keeps the scene its onLoadScene returns in first, so the test can compare it with the
     * activity's scene.
     */
    public static class FirstSceneActivity extends BaseGameActivity {
        SceneView first;

        @Override
        public Engine onLoadEngine() {
            return new Engine(Const.GAME_WIDTH, Const.GAME_HEIGHT);
        }

        @Override
        public Scene onLoadScene() {
            return first = new SceneView(this) {
            };
        }
    }

    @Test
    public void theSceneThatAGameLoadsFirstIsTheActivitysScene() {
        // Sets the media info before the activity is built.
        Host.application();
        ActivityController<FirstSceneActivity> controller = Robolectric.buildActivity(FirstSceneActivity.class).setup();
        assertSame(controller.get().first, controller.get().getScene());
        controller.pause().stop().destroy();
    }

    @Test
    public void touchesGoToTheOpenDialogAndNotToTheSceneBelowIt() throws Exception {
        startToMenu();
        open(400, 850, SettingsDialog.class);
        // This point starts the game when the menu is in front; with the settings dialog open, the
        // menu must stay.
        host.tap(400, 400);
        host.waitFor(100);
        assertTrue(host.scene() instanceof MenuScene);
        assertTrue(host.dialog() instanceof SettingsDialog);
    }

    @Test
    public void theScreenTurnedOffPausesTheSceneUntilTheUserUnlocks() throws Exception {
        startToMenu();
        // Each idle runs the broadcast's handling. Screen on alone leaves the music paused; only
        // the user unlocking resumes it.
        host.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(music(R.raw.menu).isPlaying());
        host.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(music(R.raw.menu).isPlaying());
        host.activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music(R.raw.menu).isPlaying());
    }

    @Test
    public void anEditFieldOpensTheKeyboardAndItsTextReachesTheOpenScene() throws Exception {
        startToMenu();
        List<String> edits = new ArrayList<>();
        // Records each change as text@cursor.
        SceneView dialog = new SceneView(host.activity) {
            @Override
            public void onEditTextChanged(String text, int cursor) {
                edits.add(text + "@" + cursor);
            }
        };
        Texture field = host.activity.loadTextureNative("gfx/dialogs/bt.png");
        EditSprite edit = new EditSprite(host.activity, field, field, 400, 640);
        edit.setText("name");
        dialog.addChild(edit);
        dialog.addTouchArea(edit);
        SceneManager.getInstance().showDialogScene(dialog);
        // The tap shows the keyboard and copies "name" into the activity's edit view, but setting
        // it reports no change.
        host.tap(400, 640);
        InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertEquals("name", host.activity.edit.getText().toString());
        assertEquals(List.of(), edits);
        // Appending one letter reports the new text with the cursor at its end, 5.
        host.activity.edit.append("s");
        assertEquals(List.of("names@5"), edits);
    }

    @Test
    public void aTapOnALeftAlignedEditFieldPutsTheCursorAtTheCharacterUnderTheFinger() throws Exception {
        host = new Host();
        SceneView dialog = new SceneView(host.activity) {
        };
        Texture field = host.activity.loadTextureNative("gfx/dialogs/bt.png");
        // The 40 is the same offset the tap below adds to the field's left edge.
        EditSprite edit = new EditSprite(host.activity, field, field, 40, 400, 640);
        edit.setText("name");
        dialog.addChild(edit);
        dialog.addTouchArea(edit);
        SceneManager.getInstance().showDialogScene(dialog);
        // the text is measured when it is drawn
        host.waitFor(50);
        // One unit past the first character's width lands after "n", so the cursor goes to 1.
        host.tap(edit.getScreenRect().left + 40 + edit.textSprite.getCharsWidth(1) + 1, 640);
        assertEquals(1, host.activity.edit.getSelectionStart());
    }

}
