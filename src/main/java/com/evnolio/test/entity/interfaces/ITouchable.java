package com.evnolio.test.entity.interfaces;

/**
 * Реализуя этот интерфейс, Entity получает возможность 
 * реагировать на прикосновения касания полотна. 
 * 
 */
public interface ITouchable {
	
	/**
	 * Обрабатывает одиночное Click (чаще всего касание 
	 * пальцем полотна и отпускание)
	 * 
	 */
	void onClick();
	
	/**
	 * Обрабатывает события приложения
	 * 
	 * @param x координата касания
	 * @param y координата касания
	 */
	
	void onTouchDown(float x, float y);
	
	/**
	 * Coordinates are those of the touch event, as for onTouchDown.
	 */
	void onTouchUp(float x, float y);
	
	void onTouchMove(float x, float y);  
	
	void onTouchEnter(float x, float y);
	
	/**
	 * Called when a touch that is already down moves off this entity.
	 */
	void onTouchLeave(float x, float y);

}
