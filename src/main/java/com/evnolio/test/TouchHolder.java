/*
 * Holds the touchable entities and turns MotionEvents into calls on them. The screen position is
 * converted to game units through Engine, and ACTION_DOWN picks an area and remembers it. Later
 * moves and the release go only to that area, until the gesture ends or the area is removed.
 */
package com.evnolio.test;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.helpers.SyncStorage;

/**
 * Routes touches to registered entities. A touch goes to the topmost (last added) area that is
 * visible, enabled and under the finger; that entity then gets the moves and the release, with
 * coordinates relative to its top-left corner.
 */
public class TouchHolder {

    private SyncStorage<Entity> areas = new SyncStorage<Entity>();
    private Entity pressed;
    /**
     * Whether the finger was inside the pressed area at the last event; moves compare against it
     * so that each crossing reports a single enter or leave.
     */
    private boolean pressedInside;

    public void addTouchArea(Entity entity) {
        entity.setTouchHolder(this);
        areas.add(entity);
    }

    public void addTouchAreas(Entity... entities) {
        for (Entity entity : entities) {
            addTouchArea(entity);
        }
    }

    public void removeTouchArea(Entity entity) {
        areas.remove(entity);
        entity.setTouchHolder(null);
        // Clearing pressed keeps the rest of the current gesture from reaching a removed area.
        if (pressed == entity) pressed = null;
    }

    public int getCount() {
        return areas.size();
    }

    public void clear() {
        while (!areas.isEmpty()) {
            removeTouchArea(areas.get(0));
        }
    }

    public void onTouch(MotionEvent event) {
        float x = Engine.getWorldX(event.getX());
        float y = Engine.getWorldY(event.getY());
        // Read before the switch so that the release still reaches the area after pressed is
        // cleared.
        Entity entity = pressed;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = findArea(x, y);
                // Set even when no area was hit; later moves then do nothing, because entity is
                // null.
                pressedInside = true;
                if (pressed != null) {
                    RectF rect = pressed.getScreenRect();
                    pressed.onTouchDown(x - rect.left, y - rect.top);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (entity != null) {
                    RectF rect = entity.getScreenRect();
                    boolean inside = rect.contains(x, y);
                    if (inside != pressedInside) {
                        pressedInside = inside;
                        // Enter or leave is reported before the move at the same point.
                        if (inside) entity.onTouchEnter(x - rect.left, y - rect.top);
                        else entity.onTouchLeave(x - rect.left, y - rect.top);
                    }
                    entity.onTouchMove(x - rect.left, y - rect.top);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = null;
                if (entity != null) {
                    RectF rect = entity.getScreenRect();
                    entity.onTouchUp(x - rect.left, y - rect.top);
                    // Only a release inside the area's rectangle clicks; a cancel never does.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && rect.contains(x, y)) entity.onClick();
                }
                break;
        }
    }

    private Entity findArea(float x, float y) {
        // Walks from the end so that the last added area wins where areas overlap.
        for (int i = areas.size() - 1; i >= 0; i--) {
            Entity entity = areas.get(i);
            if (entity != null && entity.isVisible() && entity.isEnabled() && entity.getScreenRect().contains(x, y)) {
                return entity;
            }
        }
        return null;
    }

}
