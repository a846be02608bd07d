package com.evnolio.test.transitions;

import com.evnolio.test.entity.Entity;

/**
 * Переход с изменением прозрачности (альфа-канала).
 * Сцена плавно появляется, а старая сцена исчезает.
 */
public class TransitionAlpha extends BaseTransition {
    public TransitionAlpha(long duration) {
        super(duration);
    }

    @Override
    public boolean modify(long msElapsed, Entity in, Entity out) {
        // Alpha receives the unclamped ratio, so past the duration the incoming scene may get
        // alpha above 1 and the outgoing one below 0.
        float percentage = getPercentage(msElapsed, duration);

        // Новая сцена появляется (альфа от 0 до 1)
        in.setAlpha(percentage);
        // Старая сцена исчезает (альфа от 1 до 0)
        out.setAlpha(1 - percentage);

        // Done once the elapsed time reaches the duration; a zero duration finishes at once.
        return percentage >= 1;
    }
}
