/*
 * Checks two rules directly rather than through play. EndDialog.setHits is called with chosen hit
 * counts and scores, and the test reads its texts and the saved best score and coins.
 * SceneManager's scene stack is read by reflection while scenes are started, backed out of, and
 * given a dialog, down to finishing the activity.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.views.SceneManager;
import com.evnolio.test.views.SceneView;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.EndDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.HtpDialog;
import com.lannevel.dgttpnw.jirtoeyum.scenes.GameScene;
import com.lannevel.dgttpnw.jirtoeyum.scenes.MenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Stack;

/**
 * The rules under the jobs: the end dialog's bonuses and coins, and the scene stack.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RulesTest extends GameTestBase {

    /**
     * Reads the text of the TextSprite held in the named field of the dialog.
     */
    private static String text(Object dialog, String field) {
        return ReflectionHelpers.<TextSprite>getField(dialog, field).getText();
    }

    @Test
    public void eachRowPaysItsBonusByHitsAndEveryThousandPointsACoin() throws Exception {
        startToMenu();
        EndDialog end = new EndDialog(host.activity);
        // Five rows pay +0, +150, +300, +600 and +300, which is 1350 in all. Added to 650, that
        // makes 2000, or 2 coins at one per thousand.
        end.setHits(new int[]{4, 5, 19, 20, 10, 0, 0, 0, 0}, 650);
        String[] bonuses = new String[5];
        for (int i = 0; i < 5; i++) bonuses[i] = ReflectionHelpers.<TextSprite[]>getField(end, "bonusTexts")[i].getText();
        assertEquals("+0 +150 +300 +600 +300", String.join(" ", bonuses));
        assertEquals("SCORE:  2000", text(end, "textScore"));
        assertEquals("2", text(end, "textCoin"));
        assertEquals(2000, saved().getInt(Const.KEY_BEST_SCORE, 0));
        assertEquals(2, saved().getInt(Const.KEY_COINS, 0));
        // 1999 earns 1 coin, taking the saved total from 2 to 3. The best stays 2000 because 1999
        // is lower.
        end.setHits(new int[9], 1999);
        assertEquals("1", text(end, "textCoin"));
        assertEquals(2000, saved().getInt(Const.KEY_BEST_SCORE, 0));
        assertEquals(3, saved().getInt(Const.KEY_COINS, 0));
        // Only a higher score replaces the saved best.
        end.setHits(new int[9], 2001);
        assertEquals(2001, saved().getInt(Const.KEY_BEST_SCORE, 0));
    }

    @Test
    public void theSceneStackGoesBackToThePreviousSceneAndEndsTheGameWhenEmpty() throws Exception {
        startToMenu();
        SceneManager manager = SceneManager.getInstance();
        Stack<SceneView> scenes = ReflectionHelpers.getField(manager, "scenes");
        assertEquals(1, scenes.size());
        // The test expects starting a plain SceneView to leave the stack at one scene, with the
        // menu still showing.
        manager.startScene(SceneView.class, null);
        assertEquals(1, scenes.size());
        assertTrue(host.scene() instanceof MenuScene);
        host.tap(400, 400);
        assertTrue(host.scene() instanceof GameScene);
        assertEquals(2, scenes.size());
        manager.back();
        assertTrue(host.scene() instanceof MenuScene);
        assertSame(host.scene(), host.activity.getScene());
        assertTrue(music(R.raw.menu).isPlaying());
        manager.showDialogScene(ReflectionHelpers.<SceneView>getField(host.scene(), "htpDialog"));
        assertTrue(host.dialog() instanceof HtpDialog);
        // Back with a dialog open is handled, returning true, and it closes only the dialog.
        assertTrue(manager.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertNull(host.dialog());
        // Backing out of the last scene finishes the activity.
        manager.back();
        assertTrue(host.activity.isFinishing());
    }

}
