/*
 * Moves the sprite along y only, by dY from its y at construction, with REVERSE flipping direction
 * the same way.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

public class AnimeTransitionY extends Anime {
	/**
	 * 创建动画构造函数
	 *
	 * @param dY  y移动多少个单位
	 * @param duration  持续时间为多少毫秒
	 */
	public AnimeTransitionY(Entity sprite, float dY, int duration) {
		super(sprite,duration);
		this.fromY= startY =sprite.getY();
		this.dY=dY;
	}
	public float startY,fromY ;
	public float dY;

	//动画方法
	@Override
	public void onModify(float percentage) {
		sprite.setY(fromY +dY *percentage);

	}
	@Override
	void reverse(){
		super.reverse();
		this.fromY+= dY;
		this.dY =-dY;
	}

	@Override
	void continueAnime(){
		// For CONTINUE, the base reverse only swaps ACCELERATE/DECELERATE and the start is re-read
		// from the sprite, so each cycle moves a further dY.
		super.reverse();
		fromY=startY= sprite.getY();
	}


}
