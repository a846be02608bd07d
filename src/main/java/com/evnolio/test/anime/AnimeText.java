/*
 * Counts a number shown in a TextSprite from fromText to toText, formatting each value with the
 * given DecimalFormat.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.TextSprite;

import java.text.DecimalFormat;

public class AnimeText extends Anime {

	private float lastProgress;
	private DecimalFormat format;
	private float fromText;
	private float toText ;

	public AnimeText(TextSprite sprite, float fromText, float toText, DecimalFormat format, int duration) {
		super(sprite,duration);
		this.format=format ;
		this.fromText=fromText;
		this.toText=toText;
	}
	//动画方法
	@Override
	public void onModify(float progress) {
		// Skips frames until the fraction moves at least 0.05 from the last shown one, so about 20
		// updates per cycle; a fraction of 1 or more is always shown.
		if(Math.abs(progress-lastProgress)<0.05&& progress <1) return;
		float text=fromText+(toText-fromText)*progress;
		((TextSprite)sprite).setText(format.format(text));
		lastProgress=progress;

	}

}
