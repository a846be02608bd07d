/*
 * Float constants for pi, its multiples and the conversion factors between degrees and radians.
 */
package com.evnolio.test.helpers;

public interface MathConstants {
	public static final float PI = (float) Math.PI;
	public static final float PI_TWICE = (float) (Math.PI * 2);
	public static final float PI_HALF = (float) (Math.PI / 2);
	public static final float DEG_TO_RAD = (float) (Math.PI / 180);
	public static final float RAD_TO_DEG = (float) (180 / Math.PI);
}
