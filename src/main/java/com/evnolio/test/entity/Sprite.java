package com.evnolio.test.entity;

import com.evnolio.test.engine.Engine;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.textures.TextureHolder;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

/**
 * Данный класс представляет из себя четырехугольную фигуру с текстурой, основные преобразования и применения цвета.
 * Вся визуализация основанная на рисовании включена здесь, все от базового класса, который содержит только позицию,
 * текстуру, размеры и нулевой угол поворота и прозрачность 100%, до все возможных трансформаций и превращений.
 * Данный класс является основой большинства GL элементов.
 */
public class Sprite extends Entity {

    // Reference to texture.
    protected AtomicReference<Texture> textureReference = new AtomicReference<Texture>();

    /**
     * When the texture is null, the size keeps its default from Entity.
     */
    public Sprite(float x, float y, Texture texture) {

        textureReference.set(texture);

        if (texture != null) {
            width = texture.width;
            height = texture.height;
        }

        setXY(x, y);
    }

    public Texture getTexture() {
        return textureReference.get();
    }

    /**
     * The compareAndSet call only fails if another thread has replaced the texture after the get.
     * In that case the new texture is dropped silently, but the size is still recomputed.
     */
    public void updateTexture(Texture texture) {
        Texture old = textureReference.get();
        textureReference.compareAndSet(old, texture);

        if (texture != null) {
            // The new size includes the current scale. Drawing then applies glScalef with the same
            // scale again.
            width = texture.width * scaleX;
            height = texture.height * scaleY;
        }

        invalidateCoordinates();
    }

    /**
     * Recomputes the size from the current texture and scale without changing the texture.
     */
    public void invalidate() {
        updateTexture(textureReference.get());
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        invalidateCoordinates();
    }

    public void onDraw(GL10 gl) {
        if (visible) {
            Texture texture = textureReference.get();

            if (texture != null) {
                // Если текстура не загружена
                if (texture.unloaded()) {
                    // Загрузить текстуру в память
                    texture.init(gl);
                }

                // Против часовой стрелки
                gl.glFrontFace(GL10.GL_CCW);

                // Включить отсечение
                gl.glEnable(GL10.GL_CULL_FACE);

                // Отсекать обратные грани
                gl.glCullFace(GL10.GL_BACK);

                // Включить состояние клиента координаты вершин
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

                // Vertices must be bound before glDrawElements. If the buffer is null, the pointer
                // set by whatever was drawn before stays in effect.
                if (texture.mVerticesBuffer != null)
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, texture.mVerticesBuffer);


                // Включить текстурирование, если текстура загружена
                if (texture.id != -1 && texture.mTextureBuffer != null) {
                    // Включить текстуры
                    gl.glEnable(GL10.GL_TEXTURE_2D);

                    // Включить состояние клиента текстурные координаты
                    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.mTextureBuffer);

                    // Бинд к ресурсу
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.id);
                }

                // Сохранить текущую матрицу
                gl.glPushMatrix();
                // Установить цвет и прозрачность
                colorGL(gl);
                // Позиция спрайта
                gl.glTranslatef(getDrawX(), getDrawY(), 0f);

                // Угол вращения
                if (angle != 0f) {
                    // Точка центра вращения
                    gl.glTranslatef(width * pivotX * Engine.spriteRatioX, height * pivotY * Engine.spriteRatioY, 0f);
                    // Повернуть
                    gl.glRotatef(angle, 0, 0, 1);
                    // Возврат перемещеения оси вращения
                    gl.glTranslatef(-width * pivotX * Engine.spriteRatioX, -height * pivotY * Engine.spriteRatioY, 0f);
                }

                // Изменить масштаб
                if (scaleX != 1 || scaleY != 1) {
                    // Scaling is applied last, so it happens around the origin after the pivot
                    // rotation.
                    gl.glScalef(scaleX, scaleY, 0f);
                }

                // Nothing is drawn until the index data exists, but the children are still drawn.
                if (texture.mNumOfIndices != 0 && texture.mIndicesBuffer != null) {
                    // Нарисовать треугольники с использованием индексов
                    gl.glDrawElements(GL10.GL_TRIANGLES, texture.mNumOfIndices, GL10.GL_UNSIGNED_SHORT, texture.mIndicesBuffer);
                }

                // Выключить состояние клиента координаты вершин
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

                // This condition must match the enabling condition above, or GL state would leak
                // into the next draw.
                if (texture.id != -1 && texture.mTextureBuffer != null) {
                    // Выключить состояние клиента текстурные координаты
                    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

                    // Выключить текстуры
                    gl.glDisable(GL10.GL_TEXTURE_2D);
                }

                // Выключить отсечение
                gl.glDisable(GL10.GL_CULL_FACE);

                drawChilds(gl);

                // Востановить текущую матрицу
                gl.glPopMatrix();

            }
        }

    }

    /**
     * Отпустить текстуру
     */
    public void releaseTexture() {
        // The reference is cleared, so later draws skip this sprite's own quad and its children.
        Texture texture = textureReference.get();
        TextureHolder.getInstance().releaseTexture(texture);
        textureReference.set(null);
    }

    /**
     * Освобождение ресурсов
     */
    public void recycle() {
        releaseTexture();
    }

}
