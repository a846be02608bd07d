/*
 * Fades the sprite's alpha linearly from fromAlpha to toAlpha by the eased fraction.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;

public class AnimeAlpha extends Anime {

	public AnimeAlpha(Entity sprite, float fromAlpha, float toAlpha, int duration) {
		super(sprite,duration);
		this.fromAlpha=fromAlpha;
		this.toAlpha=toAlpha;

	}
	float fromAlpha,toAlpha;
	@Override
	public void onModify(float progress) {
		sprite.setAlpha(fromAlpha+(toAlpha-fromAlpha)*progress);
	}
	/**
	 * Swapping the ends makes each REVERSE cycle fade back, e.g. 0→1 then 1→0.
	 */
	@Override
	void reverse(){
		super.reverse();
		float temp = fromAlpha;
		this.fromAlpha = toAlpha;
		this.toAlpha =temp;
	}

}
