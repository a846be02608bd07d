/*
 * Declares one callback, onModify, which receives the game time as a long.
 */
package com.evnolio.test.entity.interfaces;

public interface IModified {
	
	void onModify(long gameTime);

}
