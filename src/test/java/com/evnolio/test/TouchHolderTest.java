/*
 * Drives a TouchHolder with MotionEvents and with areas that log each callback under their name.
 * It checks which area is chosen, what coordinates and events that area gets, and that removed
 * areas are ignored.
 */
package com.evnolio.test;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Panel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch dispatch: which area gets a touch, and what it is told.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TouchHolderTest {

    private final List<String> events = new ArrayList<>();
    private final TouchHolder holder = new TouchHolder();

    /**
     * Logs each callback with the touch offset rounded, so the expectations read as whole units.
     */
    private class Area extends Panel {
        final String name;

        Area(String name, float x, float y, float size) {
            super(x, y, size, size);
            this.name = name;
        }

        @Override
        public void onTouchDown(float x, float y) {
            events.add(name + " down " + Math.round(x) + "," + Math.round(y));
        }

        @Override
        public void onTouchMove(float x, float y) {
            events.add(name + " move");
        }

        @Override
        public void onTouchEnter(float x, float y) {
            events.add(name + " enter");
        }

        @Override
        public void onTouchLeave(float x, float y) {
            events.add(name + " leave");
        }

        @Override
        public void onTouchUp(float x, float y) {
            events.add(name + " up");
        }

        @Override
        public void onClick() {
            events.add(name + " click");
        }
    }

    @Before
    public void screen() {
        // one game unit to two pixels
        new Engine(400, 640);
        Engine.acceptScreen(800, 1280);
    }

    private void touch(int action, float x, float y) {
        // Positions are given in game units and doubled into pixels, matching the screen scale set
        // up in screen().
        MotionEvent event = MotionEvent.obtain(0, 0, action, x * 2, y * 2, 0);
        holder.onTouch(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void theTopmostVisibleEnabledAreaUnderTheFingerGetsTheTouch() {
        Area below = new Area("below", 100, 100, 100);
        Area above = new Area("above", 120, 120, 100);
        holder.addTouchAreas(below, above);
        tap(110, 110);
        // 110,110 lies in both areas, and above was added last, so it wins. The offset 40,40 puts
        // its top-left at 70,70, half its size before the given 120,120.
        assertEquals(List.of("above down 40,40", "above up", "above click"), events);
        events.clear();
        // 60,60 is left of above, which starts at 70, so only below is hit, at offset 10,10 from
        // its corner at 50,50.
        tap(60, 60);
        assertEquals(List.of("below down 10,10", "below up", "below click"), events);
        events.clear();
        above.setEnabled(false);
        tap(110, 110);
        above.setEnabled(true);
        Panel parent = new Panel(0, 0);
        parent.addChild(above);
        parent.setVisible(false);
        tap(110, 110);
        // Disabled, and then hidden through its parent, above is passed over, so below gets both
        // taps at offset 60,60.
        assertEquals(List.of("below down 60,60", "below up", "below click", "below down 60,60", "below up", "below click"), events);
        events.clear();
        tap(300, 300);
        // A touch outside all areas calls nothing.
        assertEquals(List.of(), events);
    }

    @Test
    public void thePressedAreaFollowsTheFingerAndIsClickedOnlyWhenLiftedInside() {
        Area area = new Area("area", 100, 100, 100);
        holder.addTouchArea(area);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 210, 100);
        touch(MotionEvent.ACTION_UP, 210, 100);
        // The area spans 50 to 150. Moving to 200 leaves once, the move to 210 stays outside, and
        // releasing there gives no click.
        assertEquals(List.of("area down 50,50", "area leave", "area move", "area move", "area up"), events);
        events.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 120, 100);
        touch(MotionEvent.ACTION_UP, 120, 100);
        // Coming back to 120 reports an enter, and releasing inside clicks.
        assertEquals(List.of("area down 50,50", "area leave", "area move", "area enter", "area move", "area up", "area click"), events);
    }

    @Test
    public void anAreaRemovedWithItsParentGetsNoMoreTouches() {
        Panel parent = new Panel(0, 0);
        Area area = new Area("area", 100, 100, 100);
        parent.addChild(area);
        holder.addTouchArea(area);
        parent.removeChild(area);
        tap(100, 100);
        assertEquals(List.of(), events);
        // Removing the area from its parent also drops it from the holder.
        assertEquals(0, holder.getCount());
    }

}
