/*
 * Covers the start through the menu. Tests build a Host either directly or through startToMenu,
 * then tap screen points and press back. Each step is checked against the scene or dialog shown,
 * the sprites and texts on screen, the music playing, the saved settings, and Robolectric's record
 * of started activities.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.evnolio.test.GameSettings;
import com.google.ads.AdView;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.HtpDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.RateDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.SettingsDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.StoreDialog;
import com.lannevel.dgttpnw.jirtoeyum.scenes.GameScene;
import com.lannevel.dgttpnw.jirtoeyum.scenes.LogoScene;
import com.lannevel.dgttpnw.jirtoeyum.scenes.MenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Jobs 1-4: the start, the menu, back on the menu and the rate dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartAndMenuTest extends GameTestBase {

    @Test
    public void startShowsLogoThenMenuWithAdBannerOverTheEngine() throws Exception {
        // Built directly rather than through startToMenu, so the logo scene can be seen before the
        // menu replaces it.
        host = new Host();
        assertTrue(host.scene() instanceof LogoScene);
        host.waitFor(1000);
        assertTrue(host.scene() instanceof LogoScene);
        assertTrue(shows("sprite gfx/logo.png 400 640"));
        host.waitUntil(() -> host.scene() instanceof MenuScene, 10000);
        assertTrue(host.scene() instanceof MenuScene);
        assertTrue(Dynamics.font.typeface != null);
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // The banner is the last child added to the content view, and the AdView is its first
        // child.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(music(R.raw.menu).isPlaying());
    }

    @Test
    public void menuShowsTheSavedBestAndOpensEachDialogButAchievements() throws Exception {
        // Saved before the menu is built, so the menu reads it when it shows the best score.
        saved().putInt(Const.KEY_BEST_SCORE, 1234);
        startToMenu();
        assertTrue(shows("text \"BEST SCORE: 1234\""));
        for (String button : new String[]{"PLAY", "STORE", "ACHIEVEMENTS", "SETTINGS", "HOW TO PLAY"}) {
            assertTrue(button, shows("text \"" + button + "\""));
        }
        // The buttons sit 150 px apart from y 400: PLAY, STORE, ACHIEVEMENTS at 700, SETTINGS, HOW
        // TO PLAY. Tapping ACHIEVEMENTS opens nothing.
        host.tap(400, 700);
        host.waitFor(300);
        assertNull(host.dialog());
        assertTrue(host.scene() instanceof MenuScene);
        open(400, 550, StoreDialog.class);
        host.back();
        open(400, 850, SettingsDialog.class);
        host.back();
        open(400, 1000, HtpDialog.class);
        host.back();
        host.tap(400, 400);
        host.waitFor(100);
        assertTrue(host.scene() instanceof GameScene);
    }

    @Test
    public void backOnTheMenuAsksForARatingAndBackClosesTheDialog() throws Exception {
        startToMenu();
        host.back();
        host.waitFor(100);
        assertTrue(host.dialog() instanceof RateDialog);
        host.back();
        assertNull(host.dialog());
        // A second back on the menu asks for a rating again.
        host.back();
        assertTrue(host.dialog() instanceof RateDialog);
    }

    @Test
    public void rateSavesTheAnswerAndOpensTheMarket() throws Exception {
        startToMenu();
        host.back();
        // Waits for the rate dialog to show before tapping its rate spot at (600, 675).
        host.waitFor(800);
        host.tap(600, 675);
        assertTrue(new GameSettings(host.activity).getBoolean(Const.KEY_RATE_CANCELLED, false));
        // Robolectric records the intent the activity started, so the test can check it without
        // leaving.
        Intent market = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lannevel.dgttpnw.jirtoeyum", market.getDataString());
        assertNull(host.dialog());
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void rateWithNoStoreToOpenTheLinkJustClosesTheDialog() throws Exception {
        startToMenu();
        // With this set, Robolectric fails any start whose intent no activity can handle. The
        // dialog must still close and the answer still be saved.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        host.back();
        host.waitFor(800);
        host.tap(600, 675);
        assertTrue(new GameSettings(host.activity).getBoolean(Const.KEY_RATE_CANCELLED, false));
        assertNull(host.dialog());
        assertTrue(host.scene() instanceof MenuScene);
    }

}
