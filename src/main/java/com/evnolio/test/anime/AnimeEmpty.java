/*
 * Animation bound to no sprite whose frames change nothing, so only its timing and listener
 * callbacks have effect.
 */
package com.evnolio.test.anime;

public class AnimeEmpty extends Anime {

	public AnimeEmpty(int duration) {
		super(null,duration);

	}

	@Override
	public void onModify(float progress) {

	}

	@Override
	void reverse(){
		super.reverse();
	}

}
