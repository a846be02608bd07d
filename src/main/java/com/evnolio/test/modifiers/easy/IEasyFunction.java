/*
 * Maps elapsed time and duration to an eased progress fraction; DEFAULT is linear.
 */
package com.evnolio.test.modifiers.easy;

/**
 * IEasyFunction<br>
 * 
 */
public interface IEasyFunction {

	public static final IEasyFunction DEFAULT = EasyLinear.getInstance();

	public float getPercentage(float msElapsed, float duration);

}
