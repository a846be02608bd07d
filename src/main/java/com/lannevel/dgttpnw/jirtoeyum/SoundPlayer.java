/*
 * Plays the game's sound effects through the shared SoundEngine. SFX is the list App hands to the
 * engine at startup to load.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import com.evnolio.test.audio.SoundEngine;
import com.lannevel.dgttpnw.jirtoeyum.core.FruitType;

public class SoundPlayer {
	
	public static final int[] SFX = new int[] {
		R.raw.click,
		R.raw.apple,
		R.raw.bonus,
		R.raw.clip,
		R.raw.eat,
		R.raw.bomb
	};
	
	public static void playClick() {
		SoundEngine.getInstance().playSFX(R.raw.click);
	}
	
	public static void playBonus() {
		SoundEngine.getInstance().playSFX(R.raw.bonus);
	}
	
	public static void playClip() {
		SoundEngine.getInstance().playSFX(R.raw.clip);
	}
	
	/**
	 * APPLE and BOMB each get one dedicated sound. The three bonus types play the bonus sound and
	 * then the eat sound, and the plain fruits (PEACH, ORANGE, WATERMELON, PITAYA) play only eat.
	 */
	public static void playEat(FruitType type) {
		switch (type) {
		case APPLE:
			SoundEngine.getInstance().playSFX(R.raw.apple);
			break;	
		case BOMB:
			SoundEngine.getInstance().playSFX(R.raw.bomb);
			break;	
		case MAGNIT:
		case MANY_FRUITS:
		case ONLY_BIG:
			SoundEngine.getInstance().playSFX(R.raw.bonus);
			// falls through: bonuses also play the eat sound
		default:
			SoundEngine.getInstance().playSFX(R.raw.eat);
			break;
		}
	}
	
}
