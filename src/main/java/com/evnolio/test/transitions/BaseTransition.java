package com.evnolio.test.transitions;

import com.evnolio.test.entity.Entity;

/**
 * Базовый класс для любых переходов.
 * Используется для создания эффектов перехода между сценами.
 */
public abstract class BaseTransition {
    /** Длительность перехода в миллисекундах */
    protected long duration;
    /** Количество миллисекунд, прошедших с начала перехода */
    protected int msElapsed;

    public BaseTransition(long duration) {
        this.duration = duration;
        msElapsed = 0;
    }

    /**
     * Вычисляет процент завершения анимации.
     * @param elapsed прошедшее время
     * @param duration общая длительность
     * @return процент завершения (0.0 - 1.0)
     */
    public float getPercentage(long elapsed, long duration) {
        // A zero duration counts as already complete (1), so the transition ends on its first call
        // without dividing by zero. The result is not clamped: 1500 of 1000 ms gives 1.5, so
        // callers must cap it themselves.
        return duration != 0 ? ((float) elapsed / (float) duration ) : 1;
    }

    /**
     * Модифицирует сущности для создания эффекта перехода.
     * @param msElapsed прошедшее время в миллисекундах
     * @param in сцена, которая появляется
     * @param out сцена, которая исчезает
     * @return true, если переход завершен
     */
    public abstract boolean modify(long msElapsed, Entity in, Entity out);
}
