package com.evnolio.test.entity.primitives;

import com.evnolio.test.engine.Engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Класс, позволяющий создавать круги
 * 
 */
public class GLCircle extends GLPrimitive {
	
    private boolean fill = true;

	/**
	 *	@param x X-координата относительно scene
	 *	@param y Y-координата относительно scene
	 *	@param width ширина круга
	 *	@param height высота круга
	 *	@param color цвет круга
	 */
	public GLCircle(float x, float y, float width, float height, int color) {
		super(color);
		this.width = width;
		this.height = height;
		// The radius is scaled by the smaller sprite ratio, so the circle stays round on
		// non-square screens.
		float tW = (width/2)*Math.min(Engine.spriteRatioX, Engine.spriteRatioY);
		float tH = (height/2)*Math.min(Engine.spriteRatioX, Engine.spriteRatioY);
		// There are 360 floats at 3 per vertex, giving 120 vertices, one every 3 degrees. The
		// index i is both the array slot and the angle in degrees.
		indices = new short[120];
		vertices = new float[360];
		// The offsets move the centre from the origin to (w/2, h/2), so the shape's top-left
		// corner sits at the draw position, as for the rectangles.
		float offX = width*Engine.spriteRatioX/2;
		float offY = height*Engine.spriteRatioY/2;
		for(int i = 0; i < 360; i+= 3){
			vertices[i] = (float) (tW*Math.cos(Math.toRadians(i)))+offX;
			vertices[i+1] = (float) (tH*Math.sin(Math.toRadians(i)))+offY;
			vertices[i+2] = 0f;
		}
		for(short i = 0; i < 120; i++){
			indices[i] = i;
		}
		// Direct buffers in native byte order are needed for GL vertex pointers; a float takes 4
		// bytes and a short takes 2.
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
		
		setXY(x, y);
	}
	
	/**
	 *	@param x X-координата относительно scene
	 *	@param y Y-координата относительно scene
	 *	@param r радиус круга
	 */
	public GLCircle(float x, float y, float r){
		this(x, y, r, 0xffffff00);
	}
	
	/**
	 *	@param x X-координата относительно scene
	 *	@param y Y-координата относительно scene
	 *	@param r радиус круга
	 *	@param color цвет круга
	 */
	public GLCircle(float x, float y, float r, int color){
		this(x, y, r*2, r*2, color);
	}
    
    public void fill(boolean fill) {
    	this.fill = fill;
    }
	
	@Override
	public void onDraw(GL10 gl) {
		if(visible) {
			// Enabled the vertices buffer for writing and to be used during rendering.
	        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);           
	        // Specifies the location and data format of an array of vertex
	        // coordinates to use when rendering.
	        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glPushMatrix();
			colorGL(gl, colorR, colorG, colorB, colorA);
			gl.glTranslatef(getDrawX(), getDrawY(), 0);
			// The shape rotates about the pivot, given as a fraction of its size: translate to the
			// pivot, rotate, then translate back.
			if(angle != 0) {
				gl.glTranslatef(width * pivotX, height * pivotY, 0);
				gl.glRotatef(angle, 0, 0, 1);
				gl.glTranslatef(-width * pivotX, -height * pivotY, 0);
			}
			if(scaleX != 1 || scaleY != 1){
				// Z scale is 0, which flattens the shape; that is harmless for 2D geometry.
				gl.glScalef(scaleX, scaleY, 0f);
			}
			// Draw the vertices as a filled fan or as an outline, based on the Index Buffer information
			if(fill){
				// The fan has no centre vertex and starts on the rim. This fills a convex outline
				// correctly.
				gl.glDrawElements(GL10.GL_TRIANGLE_FAN, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			} else {
				gl.glDrawElements(GL10.GL_LINE_LOOP, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			}
			// Disable the vertices buffer.
	        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	        
	        // Children are drawn inside this push/pop pair, so they inherit this entity's
	        // translation, rotation and scale.
	        drawChilds(gl);
			gl.glPopMatrix();
		}
	}

}
