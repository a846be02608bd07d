package com.evnolio.test.entity.primitives;

import com.evnolio.test.engine.Engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Простой класс для создания отрезков с помощью системного геометрического примитива,
 * отрезок имеет сплошной цвет.
 * 
 */
public class GLSimpleLine extends GLPrimitive {

    private float x2, y2;
    /**
     * The line width is final, so it cannot be changed after construction.
     */
    private final float wide;

    /**
     * @param x
     *            X-координата начала отрезка
     * @param y
     *            Y-координата начала отрезка
     * @param x2
     *            X-координата окончания прямой
     * @param y2
     *            Y-координата окончания прямой
     * @param wide
     *            ширина отрезка
     */
    public GLSimpleLine(float x, float y, float x2, float y2, float wide) {
        this(x, y, x2, y2, wide, 0xffffff00);
    }

    /**
     * @param x
     *            X-координата начала отрезка
     * @param y
     *            Y-координата начала отрезка
     * @param x2
     *            X-координата окончания прямой
     * @param y2
     *            Y-координата окончания прямой
     * @param wide
     *            ширина отрезка
     * @param color
     *            цвет отрезка
     */
    public GLSimpleLine(float x, float y, float x2, float y2, float wide, int color) {
        super(color);
        // The endpoint is kept in scene units and is scaled only in updateVertices.
        this.x2 = x2;
        this.y2 = y2;
        this.wide = wide;
        // There are two vertices; the first stays at the local origin, and the second is
        // recomputed relative to the draw position.
        vertices = new float[] { -1f, 0f, 0f, 1f, 0f, 0f };
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        // This runs last because updateVertices needs x2, y2 and the vertex buffer to be ready.
        setXY(x, y);
    }

    /**
     * Возвращает X-координату окончания прямой
     * 
     * @return X-координата окончания прямой
     */
    public float getX2() {
        return x2;
    }

    /**
     * Возвращает Y-координату окончания прямой
     * 
     * @return Y-координата окончания прямой
     */
    public float getY2() {
        return y2;
    }

    @Override
    public void setXY(float x, float y) {
        super.setXY(x, y);
        updateVertices();
    }

    /**
     * Устанавливает окончание отрезка
     * 
     * @param x2
     *            X-координата окончания отрезка
     * @param y2
     *            Y-координата окончания отрезка
     */
    public void setX2Y2(float x2, float y2) {
        this.x2 = x2;
        this.y2 = y2;
        updateVertices();
    }

    /**
     * Устанавливает все координаты прямой
     * 
     * @param x
     *            X-координата начала отрезка
     * @param y
     *            Y-координата начала отрезка
     * @param x2
     *            X-координата окончания отрезка
     * @param y2
     *            Y-координата окончания отрезка
     */
    public void setPoints(float x, float y, float x2, float y2) {
        // setXY also rebuilds the vertices with the old endpoint, and setX2Y2 then rebuilds them
        // again.
        setXY(x, y);
        setX2Y2(x2, y2);
    }

    protected void updateVertices() {
        vertices[0] = 0f;
        vertices[1] = 0f;
        // The endpoint is expressed relative to the draw position, because onDraw translates to
        // that position first. For example, with a draw X of 100 and a scaled x2 of 150, the
        // vertex X is 50.
        vertices[3] = x2 * Engine.spriteRatioX - getDrawX();
        vertices[4] = y2 * Engine.spriteRatioY - getDrawY();
        // clear() resets the position and limit so that put writes from index 0.
        vertexBuffer.clear();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    @Override
    public void onDraw(GL10 gl) {
        if (visible) {
            gl.glLineWidth(wide);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glPushMatrix();
            colorGL(gl, colorR, colorG, colorB, colorA);
            gl.glTranslatef(getDrawX(), getDrawY(), 0);
            if (angle != 0) {
                gl.glTranslatef(width * pivotX, height * pivotY, 0);
                gl.glRotatef(angle, 0, 0, 1);
                gl.glTranslatef(-width * pivotX, -height * pivotY, 0);
            }
            if (scaleX != 1 || scaleY != 1) {
                gl.glScalef(scaleX, scaleY, 0f);
            }
            // Only two vertices are drawn, as a single GL_LINES segment.
            gl.glDrawArrays(GL10.GL_LINES, 0, 2);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

            drawChilds(gl);
            gl.glPopMatrix();
        }
    }

}
