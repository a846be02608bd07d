/*
 * Shared constants: the 800 by 1280 virtual game size used by the engine and the dialog layout,
 * and the keys for stored settings.
 */
package com.lannevel.dgttpnw.jirtoeyum;

public class Const {
	
	public static final int GAME_WIDTH = 800;
	public static final int GAME_HEIGHT = 1280;
	
	public static final String KEY_SOUND = "KEY_SOUND";
	public static final String KEY_MUSIC = "KEY_MUSIC";
	public static final String KEY_BEST_SCORE = "KEY_BEST_SCORE";
	public static final String KEY_COINS = "KEY_COINS";
	
	public static final String KEY_UP = "KEY_UP";

	public static final String KEY_RATE_CANCELLED = "KEY_RATE_CANCELLED";
	
}
