/*
 * Moves the sprite by dX, dY from its position at construction, setting from + delta × fraction.
 * On REVERSE, from moves to the far end and the deltas flip, so the next cycle returns.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

public class AnimeTransition extends Anime {
	/**
	 * 创建动画构造函数
	 * 
	 * @param dX  x移动多少个单位
	 * @param dY  y移动多少个单位
	 * @param duration  持续时间为多少毫秒
	 */
	public AnimeTransition(Entity sprite, float dX, float dY, int duration) {
		super(sprite,duration);
		// startX/Y keep the construction position while fromX/Y shift on reverse; AnimeElastic
		// reads startX/Y.
		this.fromX= startX =sprite.getX();
		this.fromY= startY =sprite.getY();
		this.dX=dX;
		this.dY=dY;
	}
	public float startX,fromX ;
	public float startY,fromY ;
	public float dX,dY;
	
	//动画方法
	@Override
	public void onModify(float percentage) {
			sprite.setXY(fromX +dX *percentage, fromY +dY *percentage);
		
	}
	@Override
	void reverse(){
		super.reverse();
		this.fromX+= dX;
		this.dX =-dX;
		this.fromY+= dY;
		this.dY =-dY;
	}

}
