package com.evnolio.test.entity;

import android.content.Context;
import android.graphics.Color;

import com.evnolio.test.TouchHolder;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.primitives.GLRect;
import com.evnolio.test.textures.TextureHolder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Этот класс - базовый класс любой игровой сцены, по сути это лишь контейнер, как и Panel, но имеет метод загрузки.
 */
public class Scene extends Panel {

    private int backgroundColor = Color.BLACK;
    private GLRect fixLeft;
    private GLRect fixRight;

    private boolean isLogo;

    public Scene(float width, float height) {
        // The scene is centred on the screen centre, converted to world units.
        super(Engine.getWorldX(Engine.screenWidth / 2f), Engine.getWorldY(Engine.screenHeight / 2f), width, height);
        // The horizontal space left over beyond the game width is split equally into two side
        // bars. For example, a world width of 1200 and a scene width of 1000 give bars 100 wide.
        float fixWidth = (Engine.getWorldY(Engine.screenWidth) - width) / 2f;
        // The bar is centred at half its width to the left of zero, so it covers exactly the area
        // left of the game field.
        fixLeft = new GLRect(-fixWidth / 2f, Engine.getWorldY(Engine.screenHeight / 2f), fixWidth, height, Color.BLACK);
        fixRight = new GLRect(Engine.gameWidth + fixWidth / 2f, Engine.getWorldY(Engine.screenHeight / 2f), fixWidth, height, Color.BLACK);
        invalidateChildCoordinates();
    }

    public void onLoad(Context context, TextureHolder textureHolder, TouchHolder touchHolder) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void onModify(long deltaTime) {
        super.onModify(deltaTime);
    }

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

            // Позиция сцены
            gl.glTranslatef(getDrawX(), getDrawY(), 0f);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            // Выключить отсечение
            gl.glDisable(GL10.GL_CULL_FACE);

            // Unlike Panel, no rotation or scale is applied here; the scene only translates its
            // children.
            drawChilds(gl);

            // Боковые полосы, закрывающие область вне игрового поля
            if (Engine.trueScale && !isLogo) {
                fixLeft.onDraw(gl);
                fixRight.onDraw(gl);
            }

            // Востановить текущую матрицу
            gl.glPopMatrix();

        }

    }

    /**
     * Re-centres the scene and recomputes the side bars. It must be called after the screen size
     * changes, because the constructor computes them only once.
     */
    public void up() {
        setXY(Engine.getWorldX(Engine.screenWidth / 2), Engine.getWorldY(Engine.screenHeight / 2f));
        float fixWidth = (Engine.getWorldY(Engine.screenWidth) - width) / 2f;
        fixLeft.setXY(-fixWidth / 2f, Engine.getWorldY(Engine.screenHeight / 2f));
        fixLeft.setSize(fixWidth, getHeight());

        fixRight.setXY(Engine.gameWidth + fixWidth / 2f, Engine.getWorldY(Engine.screenHeight / 2f));
        fixRight.setSize(fixWidth, getHeight());
    }

    /**
     * Метод может быть использован для вывода отладочной информации сцены
     *
     * @return Отладочная информация
     */
    public String DebugInfo() {
        return null;
    }
}
