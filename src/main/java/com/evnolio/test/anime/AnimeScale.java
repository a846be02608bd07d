/*
 * Scales the sprite, interpolating x and y scale separately from their start values to their end
 * values by the eased fraction.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

public class AnimeScale extends Anime{
	
	public AnimeScale(Entity sprite, float fromXScale, float toXScale, float fromYScale, float toYScale, int duration) {
		super(sprite,duration);
		this.fromXScale=fromXScale;
		this.fromYScale=fromYScale;
		this.toXScale=toXScale;
		this.toYScale=toYScale;

	}

	/**
	 * Uniform form: both axes share the same start and end scale.
	 */
	public AnimeScale(Entity sprite, float fromScale, float toScale, int duration) {
		super(sprite, duration);
		this.fromXScale=fromScale;
		this.fromYScale=fromScale;
		this.toXScale=toScale;
		this.toYScale=toScale;
	}

	float fromXScale,fromYScale,toXScale,toYScale;
	//动画方法
	@Override
	public void onModify(float percentage) {
		// Each axis uses the same linear mix; scale 1 to 2 at fraction 0.25 gives 1.25.
		sprite.setScaleXY(fromXScale+(toXScale-fromXScale)*percentage, fromYScale+(toYScale-fromYScale)*percentage);
	}

	/**
	 * Both pairs are swapped, so a REVERSE cycle shrinks back on both axes together.
	 */
	@Override
	void reverse(){
		super.reverse();
		float x=fromXScale;
		float y=fromYScale;
		this.fromXScale=toXScale;
		this.toXScale=x;
		this.fromYScale=toYScale;
		this.toYScale=y;
	}


}
