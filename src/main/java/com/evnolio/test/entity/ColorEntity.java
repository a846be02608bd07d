/*
 * Keeps a colour as four floats from 0 to 1, each ARGB byte divided by 255; 0x80FF0000 gives alpha
 * about 0.502, red 1, and green and blue 0.
 */
package com.evnolio.test.entity;

import android.graphics.Color;

//Объект, который имеет свой цвет
//отрисовкой занимается конкретный наследник

public abstract class ColorEntity extends Entity {
    protected float colorR = 0.5f, colorG = 0.6f, colorB = 0f;
    protected float colorA = 1.00f;

    protected ColorEntity(int argb) {
        setColor(argb);
    }


    public void setColor(int argb) {
        colorA = Color.alpha(argb) / 255f;
        colorR = Color.red(argb) / 255f;
        colorG = Color.green(argb) / 255f;
        colorB = Color.blue(argb) / 255f;
    }
}
