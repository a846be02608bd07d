package com.evnolio.test.transitions;

import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Entity;

/**
 * Переход со смещением влево.
 * Старая сцена уезжает влево, новая появляется справа.
 */
public class TransitionMoveLeft extends BaseTransition {
    /**
     * Создает переход со смещением влево.
     * @param duration длительность перехода в миллисекундах
     */
    public TransitionMoveLeft(long duration) {
        super(duration);
    }

    @Override
    public boolean modify(long msElapsed, Entity in, Entity out) {
        float percentage = getPercentage(msElapsed, duration);
        // The clamp keeps both scenes from overshooting their final positions on a late frame.
        if (percentage > 1) percentage = 1;
        
        // Новая сцена начинает за правым краем экрана (1.5 ширины) и движется влево
        in.setX(Engine.gameWidth*1.5f + (-Engine.gameWidth * percentage));
        // Старая сцена начинает с 0.5 ширины и движется влево
        out.setX(Engine.gameWidth*0.5f + (-Engine.gameWidth * percentage));

        return percentage >= 1;
    }
}
