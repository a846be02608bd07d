package com.evnolio.test.entity.primitives;

import com.evnolio.test.entity.ColorEntity;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Абстрактный класс для создания геомитрических примитивоа на
 * основе Entity и цвета. Класс нельзя использовать напрямую
 * 
 */
public abstract class GLPrimitive extends ColorEntity {

    /**
     * Subclasses fill these buffers in native order and rewind them to position 0 before drawing.
     */
    protected FloatBuffer vertexBuffer;
    protected ShortBuffer indexBuffer;
    
    protected short indices[];
    protected float vertices[];
	
	public GLPrimitive(int color) {
		super(color);
	}
	
	/**
	 * Subclasses whose geometry depends on their position override this; the default does nothing.
	 */
	protected void updateVertices() { }

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		invalidateCoordinates();
	}
	
}
