/*
 * Plays the game through GameTestBase: reaches the menu, opens a dialog by tapping its menu
 * button, and taps inside it. Results are read from the saved GameSettings, from the screen
 * listing, and from the SoundPool and MediaPlayer shadows. Values written to saved() before
 * startToMenu are the ones the game finds when it starts. Coordinates are in game units.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnolio.test.audio.SoundEngine;
import com.evnolio.test.entity.Entity;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.HtpDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.SettingsDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.StoreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 10-13: the store, the settings, how to play, and the sound.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DialogsTest extends GameTestBase {

    /**
     * Vertical centres of the five store rows, 105 apart.
     */
    private static final float[] STORE_ROWS = {250, 355, 460, 565, 670};

    /**
     * Reads the open dialog's private btUps array by reflection; row is an index into it.
     */
    private Entity upButton(int row) {
        return ReflectionHelpers.<Entity[]>getField(host.dialog(), "btUps")[row];
    }

    @Test
    public void storeSellsALevelForItsCostAndStopsAtLevelFive() throws Exception {
        saved().putInt(Const.KEY_COINS, 100);
        // The last row is set up as already upgraded four times.
        saved().putInt(Const.KEY_UP + 4, 4);
        startToMenu();
        open(400, 550, StoreDialog.class);
        assertTrue(shows("text \"100\""));
        // The first buy takes 35 coins (100 to 65) and stores level 1, which the row shows as
        // "Level 2". The next price, 70, is more than 65, so that button dims to 0.5 while row 3's
        // stays at 1.
        host.tap(360, STORE_ROWS[0]);
        assertEquals(65, saved().getInt(Const.KEY_COINS, 0));
        assertEquals(1, saved().getInt(Const.KEY_UP + 0, 0));
        assertTrue(shows("text \"Level 2\""));
        assertTrue(shows("text \"70\""));
        assertEquals(0.5f, upButton(0).getAlpha(), 0);
        assertEquals(1f, upButton(3).getAlpha(), 0);
        // Tapping the dimmed button changes neither coins nor level.
        host.tap(360, STORE_ROWS[0]);
        assertEquals(65, saved().getInt(Const.KEY_COINS, 0));
        assertEquals(1, saved().getInt(Const.KEY_UP + 0, 0));
        // With 4 stored, the last row shows "Level 5" and its button is disabled, so a tap changes
        // nothing.
        assertTrue(shows("text \"Level 5\""));
        assertFalse(upButton(4).isEnabled());
        host.tap(360, STORE_ROWS[4]);
        assertEquals(4, saved().getInt(Const.KEY_UP + 4, 0));
        assertEquals(65, saved().getInt(Const.KEY_COINS, 0));
        // The point used by every dialog test to close the dialog.
        host.tap(400, 970);
        assertNull(host.dialog());
    }

    @Test
    public void settingsBoxesSwitchAndSaveSoundAndMusic() throws Exception {
        startToMenu();
        open(400, 850, SettingsDialog.class);
        assertTrue(music(R.raw.menu).isPlaying());
        // The music box switches the setting, saves it and stops the menu track; the second tap
        // turns it on again and the track plays.
        host.tap(230, 600);
        assertFalse(SoundEngine.musicEnabled);
        assertFalse(saved().getBoolean(Const.KEY_MUSIC, true));
        assertFalse(music(R.raw.menu).isPlaying());
        host.tap(230, 600);
        assertTrue(SoundEngine.musicEnabled);
        assertTrue(music(R.raw.menu).isPlaying());
        host.tap(230, 400);
        assertFalse(SoundEngine.soundEnabled);
        assertFalse(saved().getBoolean(Const.KEY_SOUND, true));
        // One short wait lets frames draw, so the unchecked box is in the screen listing.
        host.waitFor(50);
        assertTrue(shows("sprite gfx/dialogs/uncheck.png"));
        host.tap(400, 970);
        assertNull(host.dialog());
    }

    @Test
    public void howToPlayShowsTheHelpPictureUntilBack() throws Exception {
        startToMenu();
        open(400, 1000, HtpDialog.class);
        assertTrue(shows("sprite gfx/dialogs/howtoplay.png 400 600"));
        host.tap(400, 970);
        assertNull(host.dialog());
    }

    @Test
    public void effectsPlayWhileSoundIsOnAndEachSceneHasItsTrack() throws Exception {
        startToMenu();
        // This tap opens the store; the click sound must have played.
        host.tap(400, 550);
        assertTrue(played(R.raw.click));
        host.back();
        // After closing the dialog, this tap starts the game: its track plays and the menu's
        // stops.
        host.tap(400, 400);
        assertTrue(music(R.raw.game).isPlaying());
        assertFalse(music(R.raw.menu).isPlaying());
    }

    @Test
    public void savedSwitchesSilenceEffectsAndMusicFromTheStart() throws Exception {
        saved().putBoolean(Const.KEY_SOUND, false);
        saved().putBoolean(Const.KEY_MUSIC, false);
        // the next start of the app reads them
        freshProcess();
        ((App) Host.application()).onCreate();
        startToMenu();
        host.tap(400, 550);
        assertFalse(played(R.raw.click));
        assertFalse(music(R.raw.menu).isPlaying());
    }

}
