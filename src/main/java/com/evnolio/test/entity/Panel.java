package com.evnolio.test.entity;

import com.evnolio.test.engine.Engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * Как понятно из названия, это контейнер. Вся работа заключается в том, чтобы позиции Entity, входящих в нее,
 * трансформировались в соответствии с параметрами контейнера.
 */
public class Panel extends Entity {

    /**
     * Only the position is set here; width and height keep the values inherited from Entity until
     * setSize is called.
     */
    public Panel(float worldX, float worldY) {
        setXY(worldX, worldY);
    }

    public Panel(float worldX, float worldY, float width, float height) {
        setXY(worldX, worldY);
        this.width = width;
        this.height = height;
        // Recomputes draw coordinates, because the sized constructor changes the dimensions after
        // setXY has already run.
        invalidateCoordinates();
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        invalidateCoordinates();
    }

    /**
     * The transform is pushed before the children are drawn and popped after, so every child is
     * placed relative to the panel's position, rotation and scale.
     */
    public void onDraw(GL10 gl) {

        if (visible) {

            // Против часовой стрелки
            gl.glFrontFace(GL10.GL_CCW);
            // Включить отсечение
            gl.glEnable(GL10.GL_CULL_FACE);
            // Отсекать обратные грани
            gl.glCullFace(GL10.GL_BACK);

            // Включить состояние клиента координаты вершин
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

            // Сохранить текущую матрицу
            gl.glPushMatrix();

            // Установить цвет и прозрачность
            colorGL(gl);


            // Позиция контейнера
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
                // A z scale of 0 flattens depth, which is harmless here because all content is
                // drawn at z = 0.
                gl.glScalef(scaleX, scaleY, 0f);
            }

            // Выключить состояние клиента координаты вершин
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            // Выключить отсечение
            gl.glDisable(GL10.GL_CULL_FACE);

            // Children are drawn inside the pushed matrix; moving this call below glPopMatrix
            // would detach them from the panel transform.
            drawChilds(gl);

            // Востановить текущую матрицу
            gl.glPopMatrix();

        }

    }

}
