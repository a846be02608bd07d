/*
 * Static random helpers that share one Random, seeded from the clock when the class loads.
 */
package com.evnolio.test.helpers;

import android.graphics.Color;

import java.util.Random;

public class RND {

	private static Random random = new Random(System.currentTimeMillis());

	public static boolean getRandomBoolean() {
		return random.nextBoolean();
	}

	public static int getRandomBetweenIncluded(int min, int max) {
		// Both ends are included and min is always the base: (3, 7) yields 3 to 7, while (7, 3)
		// yields 7 to 11.
		return min + Math.abs(random.nextInt((Math.abs(max - min) + 1)));
	}

	public static int getRandomBetweenExcluded(int min, int max) {
		// Both ends are excluded: (3, 7) yields 4 to 6. Bounds that are equal or adjacent give
		// nextInt a bound of zero or less, and it throws.
		return min + 1 + Math.abs(random.nextInt((Math.abs(max - min) - 1)));
	}

	public static float getRandom(float min, float max) {
		return (min + (max - min) * random.nextFloat());
	}

	public static int getRandomColor() {
		// Each channel stays between 100 and 255, which keeps the colours light.
		int r = RND.getRandomBetweenIncluded(100, 255);
		int g = RND.getRandomBetweenIncluded(100, 255);
		int b = RND.getRandomBetweenIncluded(100, 255);
		return Color.rgb(r, g, b);
	}

	public static int plusMinus() {
		return (random.nextBoolean() ? 1 : -1);
	}

	public static boolean trueFalse() {
		return random.nextBoolean();
	}
}
