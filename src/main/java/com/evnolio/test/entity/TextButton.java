/*
 * A text sprite that changes colour on touch. Touch down switches to the pressed colour and touch
 * up restores the normal colour. Each change goes through setTextColor, so the text texture is
 * redrawn on the next frame.
 */
package com.evnolio.test.entity;

import com.evnolio.test.engine.Font;

/**
 * Кнопка с текстом
 */
public class TextButton extends TextSprite {
    private int textColor;
    private int textColorPressed;

    public TextButton(float x, float y, Font font, String text, int textSize, int textColor, int textColorPressed) {
        super(font, text, textSize, textColor, x, y);
        this.textColor = textColor;
        this.textColorPressed = textColorPressed;
    }

    public void setTextShadow(int radius, int dx, int dy, int color) {
        setShadow(radius, dx, dy, color);
    }

    public void onTouchDown(float touchX, float touchY) {
        setTextColor(textColorPressed);
    }

    public void onTouchUp(float touchX, float touchY) {
        setTextColor(textColor);
    }
}
