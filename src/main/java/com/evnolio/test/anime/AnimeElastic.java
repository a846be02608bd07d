/*
 * Moves the sprite by dX, dY from its position at construction along an overshooting curve; at
 * fraction 0.5 x has gone about 0.088 of dX backwards while y is about 0.338 of dY ahead.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

public class AnimeElastic extends AnimeTransition{
	public AnimeElastic(Entity sprite, float dX, float dY, int duration) {
		super(sprite, dX, dY, duration);
	}

	//动画方法
	@Override
	public void onModify(float percentage) {
		// Duration cancels, so t equals percentage; at t = 1 both curves land exactly on start
		// plus delta.
		float s=1.70158f,t=duration*percentage/duration;
		float x= dX*t*t*((s+1)*t- s)+ startX;
		s=-1.70158f;
		t=duration*percentage/duration;
		float y= dY*t*t*((s+1)*t- s)+ startY;
		sprite.setXY(x,y);
	}
}
