/*
 * Moves the sprite along x only, by dX from its x at construction. REVERSE moves the start to the
 * far end and negates dX, so start 10 with +5 becomes 15 with −5.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

public class AnimeTransitionX extends Anime {
	/**
	 * 创建动画构造函数
	 *
	 * @param dX  x移动多少个单位
	 * @param duration  持续时间为多少毫秒
	 */
	public AnimeTransitionX(Entity sprite, float dX, int duration) {
		super(sprite,duration);
		this.fromX= startX =sprite.getX();
		this.dX=dX;
	}
	public float startX,fromX ;
	public float dX;

	//动画方法
	@Override
	public void onModify(float percentage) {
		sprite.setX(fromX +dX *percentage);

	}
	@Override
	void reverse(){
		super.reverse();
		this.fromX+= dX;
		this.dX =-dX;
	}


}
