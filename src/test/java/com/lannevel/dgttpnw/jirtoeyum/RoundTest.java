/*
 * Drives whole rounds through the Host and checks score, sounds, waves, clock, pause and back.
 * Game state is read by reflection on GameScene and its Fruits. Every read or change goes through
 * onGameThread. That method queues a one-tick AnimeEmpty whose finish listener runs the work
 * between physics steps. The result, or any exception, comes back through an AtomicReference that
 * the test thread polls. send puts a chosen fruit at x 400 and a given y, still and active, so the
 * next physics step decides whether it is eaten or lost.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.evnolio.test.anime.AnimeEmpty;
import com.evnolio.test.entity.Entity;
import com.lannevel.dgttpnw.jirtoeyum.core.FruitType;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.EndDialog;
import com.lannevel.dgttpnw.jirtoeyum.scenes.GameScene;
import com.lannevel.dgttpnw.jirtoeyum.scenes.MenuScene;
import com.lannevel.dgttpnw.jirtoeyum.views.Fruit;
import com.lannevel.dgttpnw.jirtoeyum.views.Fruits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Jobs 5-9: a round, the bonus fruit, the clock and the end, pause, back. Fruit fall at random
 * places, so a test moves the one it needs where a tilting player would have brought it: into
 * the mouth (400, 1075) or past the bottom (400, 1200). The move is made on the game thread,
 * between two physics steps, as an animation would.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoundTest extends GameTestBase {

    /**
     * Both are screen pixels; send divides by 32 for the body, so MOUTH becomes 33.59 and BOTTOM
     * 37.5 in physics units.
     */
    private static final float MOUTH = 1075;
    private static final float BOTTOM = 1200;

    /**
     * Taps PLAY at (400, 400) from the menu and returns once the first wave holds at least one
     * fruit.
     */
    private void play() throws Exception {
        startToMenu();
        host.tap(400, 400);
        host.waitUntil(() -> wave().size() > 0, 3000);
        // the round fades in
        host.waitFor(300);
    }

    private GameScene game() {
        return (GameScene) host.scene();
    }

    /**
     * A null in the reference means "not done yet", so work that returns null would never be seen
     * as finished. Callers with nothing to return therefore give true.
     */
    private <T> T onGameThread(Callable<T> work) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        game().addAnime(new AnimeEmpty(1).setFinishListener((Entity entity) -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                result.set(e);
            }
        }));
        host.waitUntil(() -> result.get() != null, 3000);
        // An exception caught from the work on the game thread is rethrown here, on the test
        // thread, so it fails the calling test.
        if (result.get() instanceof Exception) throw (Exception) result.get();
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /**
     * Copies the list on the game thread, so the caller holds a snapshot that later physics steps
     * do not change.
     */
    private List<Fruit> wave() {
        try {
            return onGameThread(() -> {
                Fruits fruits = ReflectionHelpers.getField(game(), "fruits");
                return new ArrayList<Fruit>(ReflectionHelpers.<List<Fruit>>getField(fruits, "fruits"));
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the type, marks the fruit and its body active, and places the body at (400 / 32, y /
     * 32). Zeroing the velocity leaves the next step to act on the new place alone.
     */
    private void send(Fruit fruit, FruitType type, float y) throws Exception {
        onGameThread(() -> {
            ReflectionHelpers.setField(fruit, "fruitType", type);
            ReflectionHelpers.setField(fruit, "active", true);
            Body body = ReflectionHelpers.getField(fruit, "body");
            body.setActive(true);
            body.setTransform(400 / 32f, y / 32f, 0);
            body.setLinearVelocity(0, 0);
            return true;
        });
    }

    /**
     * Sends the fruit past the bottom and waits until each has left it, which breaks the series.
     */
    private void loseAll(List<Fruit> fruits) throws Exception {
        for (Fruit fruit : fruits) send(fruit, FruitType.PEACH, BOTTOM);
        host.waitUntil(() -> fruits.stream().noneMatch(Fruit::isVisible), 2000);
    }

    private int fruitsCount() {
        return ReflectionHelpers.getField(game(), "fruitsCount");
    }

    /**
     * A new wave is recognized when its first fruit is not one of the old fruit objects. This
     * works because wave() returns fresh lists of the same Fruit instances.
     */
    private List<Fruit> nextWave(List<Fruit> old) throws Exception {
        host.waitUntil(() -> !wave().isEmpty() && !old.contains(wave().get(0)), 3000);
        return wave();
    }

    @Test
    public void fruitInTheMouthIsEatenFruitPastTheBottomIsLostAndAnEmptiedWaveBringsTheNext() throws Exception {
        play();
        List<Fruit> wave = wave();
        assertTrue(wave.size() >= 2 && wave.size() <= 6);
        // The game's own count starts equal to the number of fruit in the wave.
        assertEquals(wave.size(), fruitsCount());
        send(wave.get(0), FruitType.APPLE, MOUTH);
        host.waitUntil(() -> shows("text \"SCORE: 10\""), 2000);
        assertTrue(shows("text \"SCORE: 10\""));
        assertTrue(played(R.raw.apple));
        // hits counts each fruit type eaten, indexed by FruitType ordinal.
        assertEquals(1, ReflectionHelpers.<int[]>getField(game(), "hits")[FruitType.APPLE.ordinal()]);
        send(wave.get(1), FruitType.PEACH, BOTTOM);
        host.waitUntil(() -> !wave().contains(wave.get(1)), 2000);
        assertFalse(wave().contains(wave.get(1)));
        // For a wave of 5, one eaten and one lost leave a count of 3. A wave of 2 is already empty
        // at this point, so its count may belong to the next wave.
        assertTrue(wave.size() == 2 || fruitsCount() == wave.size() - 2);
        loseAll(wave.subList(2, wave.size()));
        List<Fruit> next = nextWave(wave);
        assertTrue(next.size() >= 2 && next.size() <= 6);
        // a task makes the hero chew 500 ms after the wave is emptied
        host.waitUntil(() -> shows("sprite gfx/hero/clip/"), 1500);
        assertTrue(shows("sprite gfx/hero/clip/"));
    }

    @Test
    public void manyFruitsBringsABigWaveWhereASeriesOfThreePaysItsBonus() throws Exception {
        play();
        List<Fruit> wave = wave();
        send(wave.get(0), FruitType.MANY_FRUITS, MOUTH);
        host.waitUntil(() -> shows("sprite gfx/many.png"), 2000);
        assertTrue(played(R.raw.bonus));
        loseAll(wave.subList(1, wave.size()));
        List<Fruit> many = nextWave(wave);
        assertTrue(many.size() >= 8 && many.size() <= 12);
        // Three peaches at 10 points each give 30. Losing the fourth ends the series and the score
        // reaches 120, so the series of three adds 90.
        for (int i = 0; i < 3; i++) send(many.get(i), FruitType.PEACH, MOUTH);
        host.waitUntil(() -> shows("text \"SCORE: 30\""), 2000);
        send(many.get(3), FruitType.PEACH, BOTTOM);
        host.waitUntil(() -> shows("text \"SCORE: 120\""), 2000);
        assertTrue(shows("text \"SCORE: 120\""));
        host.waitUntil(() -> shows("text \"x3\""), 500);
        assertTrue(shows("text \"x3\""));
    }

    @Test
    public void onlyBigMagnitAndBombChangeTheNextWaveThePullAndTheWave() throws Exception {
        play();
        List<Fruit> wave = wave();
        send(wave.get(0), FruitType.ONLY_BIG, MOUTH);
        send(wave.get(1), FruitType.MAGNIT, MOUTH);
        loseAll(wave.subList(2, wave.size()));
        List<Fruit> big = nextWave(wave);
        assertTrue(big.size() >= 8 && big.size() <= 12);
        for (Fruit fruit : big) assertTrue(fruit.getType().isBig());
        host.waitFor(100);
        onGameThread(() -> {
            for (Fruit fruit : big) {
                // Expected magnet pull along x: +3 left of 370, -3 right of 430, 0 in between. A
                // fruit at x 200 should therefore move at 3.
                float pull = fruit.getX() < 370 ? 3 : fruit.getX() > 430 ? -3 : 0;
                Body body = ReflectionHelpers.getField(fruit, "body");
                assertEquals(pull, body.getLinearVelocity().x, 0.01f);
            }
            return true;
        });
        send(big.get(0), FruitType.BOMB, MOUTH);
        host.waitUntil(() -> !wave().isEmpty() && !big.contains(wave().get(0)), 2000);
        Fruits fruits = ReflectionHelpers.getField(game(), "fruits");
        Entity white = ReflectionHelpers.getField(fruits, "white");
        assertTrue(white.getAlpha() > 0);
        assertTrue(played(R.raw.bomb));
        // After the bomb, no fruit of the big wave is still visible, attached and of a type other
        // than BOMB.
        for (Fruit fruit : big) assertFalse(fruit.isVisible() && fruit.parent != null && fruit.getType() != FruitType.BOMB);
    }

    @Test
    public void theClockRunsOutToTheEndDialogWhichSavesTheBestAndPlaysAgain() throws Exception {
        play();
        // The round starts at a minute: 00:60, or 00:5x once a second has passed.
        assertTrue(shows("text \"00:5") || shows("text \"00:60\""));
        send(wave().get(0), FruitType.APPLE, MOUTH);
        // The 90 s limit leaves room for the 60 s clock plus the end dialog's arrival.
        host.waitUntil(() -> host.dialog() instanceof EndDialog, 90000);
        assertTrue(host.dialog() instanceof EndDialog);
        host.waitFor(800);
        assertTrue(shows("text \"00:00\""));
        // fruit may have fallen into the mouth on their own too
        int best = saved().getInt(Const.KEY_BEST_SCORE, 0);
        assertTrue(best >= 10);
        assertTrue(shows("text \"SCORE:  " + best + "\""));
        // Coins are the best score divided by 1000 in integer division, so any best below 1000
        // gives 0.
        assertEquals(best / 1000, saved().getInt(Const.KEY_COINS, 0));
        // the old wave stays where it stopped until the new round's first step has run: out of
        // play, it can reach no sensor in that step
        List<Fruit> old = wave();
        onGameThread(() -> {
            for (Fruit fruit : old) {
                ReflectionHelpers.setField(fruit, "active", true);
                ReflectionHelpers.<Body>getField(fruit, "body").setActive(false);
            }
            return true;
        });
        // Taps the end dialog's play-again spot. After 1200 ms the new round shows score 0 and has
        // ticked once to 00:59.
        host.tap(562, 890);
        host.waitFor(1200);
        assertNull(host.dialog());
        assertTrue(host.scene() instanceof GameScene);
        assertTrue(String.join("\n", host.screen()), shows("text \"SCORE: 0\""));
        assertTrue(shows("text \"00:59\""));
    }

    @Test
    public void pauseStopsTheClockAndPhysicsAndDropsFruitNotYetFalling() throws Exception {
        play();
        List<Fruit> wave = wave();
        Fruit falling = wave.get(0);
        // the first fruit starts falling after 1000 ms, the second after 1550 ms
        host.waitUntil(() -> falling.getY() > -99, 3000);
        // (740, 1220) is the pause button; the same tap at the same spot resumes the game.
        host.tap(740, 1220);
        host.waitFor(100);
        assertTrue(shows("text \"PAUSED\""));
        assertTrue(shows("sprite gfx/play.png"));
        String clock = host.screen().stream().filter(line -> line.startsWith("text \"00:")).findFirst().get();
        float y = falling.getY();
        host.waitFor(1500);
        assertTrue(shows(clock));
        // A delta of 0 demands that the body did not move at all while paused.
        assertEquals(y, falling.getY(), 0);
        host.tap(740, 1220);
        host.waitFor(300);
        assertFalse(shows("text \"PAUSED\""));
        assertTrue(falling.getY() > y);
        // The wave shrinks because fruit not yet falling were dropped during the pause.
        assertTrue(wave().size() < wave.size());
    }

    @Test
    public void backDuringARoundReturnsToTheMenu() throws Exception {
        play();
        host.back();
        host.waitFor(100);
        assertTrue(host.scene() instanceof MenuScene);
        assertTrue(music(R.raw.menu).isPlaying());
        assertFalse(music(R.raw.game).isPlaying());
    }

}
