package com.evnolio.test.entity.interfaces;

/**
 * Объекты, реализующие этот интерфейс, участвуют в игровом цикле, 
 * Каждый цикл вызывается их метод onUpdate(delta), в которым разработчик
 * может реализовывать игровую логику.
 * 
 */
public interface IUpdateable {
	
	/**
	 * Called once per game loop; delta is the time elapsed since the previous update.
	 */
	void onUpdate(float delta);

}
