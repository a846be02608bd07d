package com.evnolio.test.entity.primitives;

import android.util.FloatMath;

import com.evnolio.test.engine.Engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Класс, позволяющий создавать отрезки
 * 
 */
public class GLLine extends GLPrimitive {

	private float x2;
	private float y2;
	private float wide;
	
	/**
	 *	@param x X-координата относительно scene
	 *	@param y Y-координата относительно scene
	 *	@param x2 X-координата конца отрезка
 	 *	@param y2 Y-координата конца отрезка
	 *	@param wide ширина отрезка
	 */
	public GLLine(float x, float y, float x2, float y2, float wide) {
		this(x, y, x2, y2, wide, 0xffffff00);
		
	}
	
	/**
	 *	@param x X-координата относительно scene
	 *	@param y Y-координата относительно scene
	 *	@param x2 X-координата конца отрезка
 	 *	@param y2 Y-координата конца отрезка
	 *	@param wide ширина отрезка
	 *	@param color цвет отрезка
	 */
	public GLLine(float x, float y, float x2, float y2, float wide, int color) {
		super(color);
		// The endpoint and width are stored already scaled to screen units, unlike the base x and
		// y.
		this.x2 = Engine.spriteRatioX*x2;
		this.y2 = Engine.spriteRatioY*y2;
		this.wide = Engine.spriteRatioX*wide;
		vertices = new float[18];
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        setXY(x, y);
	}
	
	@Override
	public void setXY(float x, float y) {
		// The start point is scaled here before it reaches the base class, so x and y hold screen
		// units.
		super.setXY(Engine.spriteRatioX*x, Engine.spriteRatioY*y);
		updateVertices();
	}
	
	public void setX2Y2(float x2, float y2) {
		this.x2 = Engine.spriteRatioX*x2;
		this.y2 = Engine.spriteRatioY*y2;
		updateVertices();
	}
	
	public void setPoints(float x, float y, float x2, float y2) {
		// This calls super directly to skip a second updateVertices; setX2Y2 rebuilds once with
		// both ends set.
		super.setXY(Engine.spriteRatioX*x, Engine.spriteRatioY*y);
		setX2Y2(x2, y2);
	}
	
	// Builds the line as a strip of triangles of the given width around the segment
	protected void updateVertices() {
		float x1 = x;
		float y1 = y;
		// Perpendicular offsets of half the width are applied around the direction angle. For
		// example, with wide 4 and angle 0, the offset is (0, ±2).
		float angle = (float) Math.atan2(y2-y1, x2-x1);
		float t2sina1 = wide/2 * FloatMath.sin(angle);
		float t2cosa1 = wide/2 * FloatMath.cos(angle);
		float t2sina2 = wide/2 * FloatMath.sin(angle);
		float t2cosa2 = wide/2 * FloatMath.cos(angle);
		// 0
		vertices[0] = x1+t2sina1;
		vertices[1] = y1-t2cosa1;
		// 1
		vertices[3] = x2+t2sina2;
		vertices[4] = y2-t2cosa2;
		// 2
		vertices[6] = x2-t2sina2;
		vertices[7] = y2+t2cosa2;
		// 3
		vertices[9] = x2-t2sina2;
		vertices[10] = y2+t2cosa2;
		// 4
		vertices[12] = x1-t2sina1;
		vertices[13] = y1+t2cosa1;
		// 5
		vertices[15] = x1+t2sina1;
		vertices[16] = y1-t2cosa1;
		// The buffer is overwritten from position 0; the array always holds exactly 18 floats.
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	
	@Override
	public void onDraw(GL10 gl) {
		if(visible) {
			gl.glPushMatrix();
			gl.glColor4f(colorR, colorG, colorB, colorA*alpha);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			if(angle != 0) {
				gl.glTranslatef(width * pivotX, height * pivotY, 0);
				gl.glRotatef(angle, 0, 0, 1);
				gl.glTranslatef(-width * pivotX, -height * pivotY, 0);
			}
			if(scaleX != 1 || scaleY != 1){
				gl.glScalef(scaleX, scaleY, 0f);
			}
			// The vertices are already in absolute screen coordinates, so no translation to the
			// draw position is applied.
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length/3);
	        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	        
	        drawChilds(gl);
	        gl.glPopMatrix();
		}
	}
	
}
