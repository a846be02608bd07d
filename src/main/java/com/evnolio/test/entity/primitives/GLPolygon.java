/*
 * Collects 2D points and turns them into direct vertex and index buffers drawn as either a filled
 * triangle fan or a line loop. Points added with addPoint take effect only once Build runs, which
 * finds the bounding box, stores vertices relative to its minimum corner and calls init to fill
 * the buffers. Build must run before onDraw, because the buffers are created only there. onDraw
 * translates, rotates about the pivot and scales, then lets the fill flag choose the primitive.
 */
package com.evnolio.test.entity.primitives;

import android.graphics.PointF;

import com.evnolio.test.engine.Engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GLPolygon extends GLPrimitive {
	
	private float wide;
	private boolean fill = true;
	private ArrayList<PointF> points = new ArrayList<PointF>();
	
	public GLPolygon(int color) {
		super(color);
	}
	
	public void fill(boolean fill) {
    	this.fill = fill;
    }
	
	public boolean isFilled() {
		return fill;
	}
	
	public void setLineWide(float wide) {
		this.wide = wide;
	}
	
	public void addPoint(float x, float y) {
		points.add(new PointF(x, y));
	}
	
	public void clearPoints() {
		points.clear();
	}
	
	public synchronized void Build() {
		// An empty point list returns at once, leaving any earlier buffers, size and position as
		// they were.
		if(points == null || points.isEmpty()) return; 
		// Автоматический пересчет координат x, y, width, height
		vertices = new float[points.size()*3];
		indices = new short[points.size()];
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		for(PointF point : points) {
			if(point.x < minX) minX = point.x;
			if(point.x > maxX) maxX = point.x;
			if(point.y < minY) minY = point.y;
			if(point.y > maxY) maxY = point.y;
		}
		int i = 0;
		short indx = 0;
		for(PointF point : points) {
			// Each point is shifted so the minimum corner becomes the origin, then scaled by the
			// engine sprite ratios; points (2,3) and (6,5) become (0,0) and (4,2) before scaling.
			vertices[i] = (point.x-minX)*Engine.spriteRatioX;
			vertices[i+1] = (point.y-minY)*Engine.spriteRatioY;
			vertices[i+2] = 0f;
			indices[indx] = indx;
			i += 3;
			indx++;
		}
		// Width and height are the unscaled bounding box size and x, y its center; for the points
		// above that gives width 4, height 2 and center (4,4).
		width = maxX - minX; 
		height = maxY - minY;
		this.x = (maxX + minX)/2;
		this.y = (maxY + minY)/2;
		// init copies the arrays filled above into the buffers, so it has to follow them.
		init();
		setXY(x, y);
	}
	
	// Нельзя менять размер полигона вручную!!!
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	protected void init(){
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
			// Draw the vertices as a filled fan or as an outline, based on the Index Buffer information
			if(fill) {
				// The fan spreads out from the first added point, so the filled shape follows the
				// order in which points were added.
				gl.glDrawElements(GL10.GL_TRIANGLE_FAN, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			} else {
				gl.glDrawElements(GL10.GL_LINE_LOOP, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			}
			// Disable the vertices buffer.
	        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	        
	        drawChilds(gl);
			gl.glPopMatrix();
		}
	}
	
}
