package com.evnolio.test.entity.interfaces;

import javax.microedition.khronos.opengles.GL10;

/**
 * Все отображаемые на экране объекты обязаны реализовывать этот интерфейс.
 * Система при каждой отрисовки кадра напрямую вызывает метод onDraw()
 * у всех объектов.
 * 
 * @see IChildable
 * 
 */
public interface IDrawable {
		
	/**
	 * Called once per frame on the GL thread; implementations must leave the matrix stack
	 * balanced.
	 */
	void onDraw(GL10 gl);

}
