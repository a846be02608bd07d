/*
 * Draws a sprite that shows only a fraction of its texture: the width and height percentages
 * choose the texture-coordinate rectangle and shrink the quad's vertices to match. The setters
 * only mark the geometry as stale. onDraw loads the texture if it is not loaded, rebuilds the
 * buffers once, and then hands drawing to Sprite.
 */
package com.evnolio.test.entity;

import com.evnolio.test.engine.Engine;
import com.evnolio.test.textures.Texture;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Спрайт, который позволяет изменять размер спрайта через указание текстурных координат, с соответствующим вычислением
 * координат вершин.
 */
public class SizeChangeableSprite extends Sprite {

    private float widthPercentage;
    private float heightPercentage;

    private boolean needUpdate;

    public SizeChangeableSprite(float x, float y, float widthPercentage, float heightPercentage, Texture texture) {
        super(x, y, texture);
        this.widthPercentage = widthPercentage;
        this.heightPercentage = heightPercentage;
        needUpdate = true;
    }

    /**
     * Writes into the vertex and texture-coordinate buffers held by the Texture, not by this
     * sprite, and rewinds each to position 0 so the next draw reads from the start.
     */
    public void glInitCoordinates(GL10 gl, Texture texture) {

        // With widthPercentage 0.5 and heightPercentage 1, the quad samples u from 0 to 0.5 and v
        // from 0 to 1, which is the left half of the image.
        float textureCoordinates[] = {
                0f, heightPercentage * 1f,
                widthPercentage * 1f, heightPercentage * 1f,
                0f, 0f,
                widthPercentage * 1f, 0f
        };

        float vertices[];

        // An unbuffered texture is sized by width/height, a buffered one by glWidth/glHeight, and
        // both are scaled by the engine sprite ratios. For example, width 128, widthPercentage 0.5
        // and spriteRatioX 1 put the right edge at x = 64.
        if (!texture.buffered) {
            vertices = new float[]{
                    0f, texture.height * heightPercentage * Engine.spriteRatioY, 0f,
                    texture.width * widthPercentage * Engine.spriteRatioX, texture.height * heightPercentage * Engine.spriteRatioY, 0f,
                    0f, 0f, 0f,
                    texture.width * widthPercentage * Engine.spriteRatioX, 0f, 0f
            };

        } else {
            vertices = new float[]{
                    0f, texture.glHeight * heightPercentage * Engine.spriteRatioY, 0f,
                    texture.glWidth * widthPercentage * Engine.spriteRatioX, texture.glHeight * heightPercentage * Engine.spriteRatioY, 0f,
                    0f, 0f, 0f,
                    texture.glWidth * widthPercentage * Engine.spriteRatioX, 0f, 0f
            };

        }

        // Инициализация буффера вершин
        texture.mVerticesBuffer.put(vertices);
        ((Buffer) texture.mVerticesBuffer).position(0);

        // Инициализация буфера текстурных координат
        texture.mTextureBuffer.put(textureCoordinates);
        ((Buffer) texture.mTextureBuffer).position(0);
    }

    @Override
    public void onDraw(GL10 gl) {
        Texture texture = textureReference.get();
        if (visible && texture != null) {
            // Если текстура не загружена
            if (texture.unloaded()) {
                // Загрузить текстуру в память
                texture.init(gl);
            }

            // This runs after texture.init, so a texture that was just loaded gets the cropped
            // coordinates before Sprite.onDraw uses them. The flag keeps the rebuild to once per
            // change.
            if (needUpdate) {
                glInitCoordinates(gl, texture);
                needUpdate = false;
            }
            super.onDraw(gl);
        }
    }

    public float getWidthPercentage() {
        return widthPercentage;
    }

    public float getHeightPercentage() {
        return heightPercentage;
    }

    /**
     * The setters only raise the flag, so the buffers are rebuilt on the next draw, where the GL
     * context is available.
     */
    public void setWidthPercentage(float widthPercentage) {
        this.widthPercentage = widthPercentage;
        needUpdate = true;
    }

    public void setHeightPercentage(float heightPercentage) {
        this.heightPercentage = heightPercentage;
        needUpdate = true;
    }

    public void setPercentage(float widthPercentage, float heightPercentage) {
        this.widthPercentage = widthPercentage;
        this.heightPercentage = heightPercentage;
        needUpdate = true;
    }
}
