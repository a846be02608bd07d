package com.evnolio.test.entity.primitives;

import com.evnolio.test.engine.Engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Класс, позволяющий создавать заполненные квадраты
 * 
 */
public class GLRect extends GLPrimitive {
	
	public GLRect(float x, float y, float width, float height) {
		this(x, y, width, height, 0xffffff00);
	}
	
	public GLRect(float x, float y, float width, float height, int color) {
		super(color);
		this.width = width;
		this.height = height;
		init();
		setXY(x, y);
	}
	
	protected void init(){
		vertices = new float[]{
				0, 0, 0,
				0, height*Engine.spriteRatioY, 0,
				width*Engine.spriteRatioX, height*Engine.spriteRatioY, 0,
				width*Engine.spriteRatioX, 0, 0
		};
		
		// Two triangles share the 0 to 2 diagonal to cover the quad.
		indices = new short[]{0, 1, 2, 0, 2, 3};
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indexBuffer = ibb.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
	}
	
	@Override
	public synchronized void onDraw(GL10 gl) {
		if(visible){
			// Enabled the vertices buffer for writing and to be used during rendering.
	        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);           
	        // Specifies the location and data format of an array of vertex
	        // coordinates to use when rendering.
	        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glPushMatrix();
			// colorGL is used here, as in GLCircle, instead of the direct glColor4f call in
			// GLEmptyRect.
			colorGL(gl, colorR, colorG, colorB, colorA);
			gl.glTranslatef(getDrawX(), getDrawY(), 0);
			if(angle != 0) {
				gl.glTranslatef(width * pivotX, height * pivotY, 0);
				gl.glRotatef(angle, 0, 0, 1);
				gl.glTranslatef(-width * pivotX, -height * pivotY, 0);
			}
			if(scaleX != 1 || scaleY != 1){
				gl.glScalef(scaleX, scaleY, 0f);
			}
			// Draw the vertices as triangles, based on the Index Buffer information
	        gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			// Disable the vertices buffer.
	        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	        
	        drawChilds(gl);
			gl.glPopMatrix();
		}
	}
	
	@Override
	public synchronized void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		// The buffers are reallocated on every resize, so frequent resizing creates garbage in the
		// direct buffers.
		init();
		invalidateCoordinates();
	}

}
