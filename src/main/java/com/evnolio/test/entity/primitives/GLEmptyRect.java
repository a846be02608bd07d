package com.evnolio.test.entity.primitives;

import com.evnolio.test.engine.Engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Класс, позволяющий создавать пустые квадраты
 * 
 */
public class GLEmptyRect extends GLPrimitive {
	
	/**
	 * The outline width in pixels is passed to glLineWidth on each draw.
	 */
	private float wide = 1;
	
	public GLEmptyRect(float x, float y, float width, float height, float wide) {
		this(x, y, width, height, wide, 0xffffff00);
	}
	
	public GLEmptyRect(float x, float y, float width, float height, float wide, int color) {
		super(color);
		this.width = width;
		this.height = height;
		this.wide = wide;
		init();
		setXY(x, y);
	}
	
	/**
	 * The vertices are rebuilt from the current width and height, so this must run again after any
	 * size change.
	 */
	protected void init(){
		vertices = new float[]{
				0, 0, 0,
				0, height*Engine.spriteRatioY, 0,
				width*Engine.spriteRatioX, height*Engine.spriteRatioY, 0,
				width*Engine.spriteRatioX, 0, 0
		};
		
		// Four corners are drawn as a LINE_LOOP, which closes the outline back to corner 0.
		indices = new short[]{0, 1, 2, 3};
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
			gl.glLineWidth(wide);
			// Enabled the vertices buffer for writing and to be used during rendering.
	        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);           
	        // Specifies the location and data format of an array of vertex
	        // coordinates to use when rendering.
	        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glPushMatrix();
			// The fill colour's alpha is multiplied by the entity alpha, so fading affects the
			// outline too.
			gl.glColor4f(colorR, colorG, colorB, colorA*alpha);
			gl.glTranslatef(getDrawX(), getDrawY(), 0);
			if(angle != 0) {
				gl.glTranslatef(width * pivotX, height * pivotY, 0);
				gl.glRotatef(angle, 0, 0, 1);
				gl.glTranslatef(-width * pivotX, -height * pivotY, 0);
			}
			if(scaleX != 1 || scaleY != 1){
				gl.glScalef(scaleX, scaleY, 0f);
			}
			// Draw the vertices as a closed outline, based on the Index Buffer information
	        gl.glDrawElements(GL10.GL_LINE_LOOP, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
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
		// The buffers are rebuilt first and then the coordinates are invalidated, so the draw
		// position is recomputed against the new size.
		init();
		invalidateCoordinates();
	}

}
