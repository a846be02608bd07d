/*
 * Rotates the sprite linearly from fromAngle to toAngle by the eased fraction.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

public class AnimeRotation extends Anime {
	private float fromAngle;
	private float toAngle;
	/**
	 * This form also sets the sprite's pivot, once, at construction.
	 */
	public AnimeRotation(Entity sprite, float fromAngle, float toAngle, float pivotX, float pivotY, int duration) {
		super(sprite,duration);
		this.fromAngle=fromAngle;
		this.toAngle=toAngle;
		sprite.setPivot(pivotX,pivotY);
	}

	public AnimeRotation(Entity sprite, float fromAngle, float toAngle, int duration) {
		super(sprite,duration);
		this.fromAngle=fromAngle;
		this.toAngle=toAngle;

	}

	//动画方法
	@Override
	public void onModify(float percentage) {
		sprite.setRotation(fromAngle+(toAngle-fromAngle)*percentage);
	}

	/**
	 * Swapping the angles makes each REVERSE cycle turn back; a 0→90 cycle is followed by 90→0.
	 */
	@Override
	void reverse(){
		super.reverse();
		float temp = fromAngle;
		this.fromAngle = toAngle;
		this.toAngle =temp;
	}

}
