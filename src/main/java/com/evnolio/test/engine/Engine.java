package com.evnolio.test.engine;

//Класс хранения основных настроек и исходных данных движка
public class Engine {
	/**
	 * Коэффициенты перевода игровых координат в экранные по осям X и Y
	 */
	static public float spriteRatioX;
	static public float spriteRatioY;

	//Если true, то соотношение сторон игрового поля сохраняется (берется меньший коэффициент)
	static public boolean trueScale = false;

	static public boolean lowMemory = false;

	static public int gameWidth, gameHeight;
	//текущие значения ширины и высоты экрана устройства
	static public int screenWidth, screenHeight;

	static public boolean debug = false;
	static public boolean tracing = false;

	static public boolean dispatchSystemBar = false;

	final public boolean useMultisampling;

	public Engine(int width, int height) {
		this(width, height, false);
	}

	/**
	 * Game size is stored in static fields, so a second Engine replaces the size for every user.
	 */
	public Engine(int width, int height, boolean multiSampling) {
		useMultisampling = multiSampling;
		gameWidth = width;
		gameHeight = height;
	}

	static public void acceptScreen(int w, int h) {
		screenWidth = w;
		screenHeight = h;
		// With a 480-wide game on a 960-pixel screen, spriteRatioX is 2, so one game unit spans
		// two screen pixels.
		spriteRatioX = (float) w / (float) gameWidth;
		spriteRatioY = (float) h / (float) gameHeight;
		// After this block both ratios equal the smaller one, so the game field keeps its aspect
		// and fits inside the screen.
		if (trueScale) {
			if (spriteRatioX < spriteRatioY) spriteRatioY = spriteRatioX;
			if (spriteRatioX > spriteRatioY) spriteRatioX = spriteRatioY;
		}
	}

	/**
	 * Divides by the ratio set in acceptScreen, so acceptScreen must run before screen coordinates
	 * are converted.
	 */
	static public float getWorldX(float x) {
		return x / spriteRatioX;
	}

	static public float getWorldY(float y) {
		return y / spriteRatioY;
	}
}
