/*
 * Interpolates one float: each update asks the easing function for the fraction of the pass done,
 * maps it to fromValue plus valueDiff times that fraction, and passes the result to onSetValue.
 * Repeats swap the endpoints, so passes alternate direction.
 */
package com.evnolio.test.modifiers;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Class SingleModifier
 * 
 */
public abstract class SingleModifier extends BaseModifier {

	protected float fromValue;
	protected float toValue;

	protected final IEasyFunction easyFunction;

	protected float valueDiff;

	public SingleModifier(final float duration, final float fromValue,
			final float toValue, final IEasyFunction easyFunction) {
		super(duration);
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.easyFunction = easyFunction;

		valueDiff = this.toValue - this.fromValue;
	}

	@Override
	public void onModifierUpdate(final float time, final Entity pItem) {
		// Uses total elapsed time rather than the step argument; e.g. 0 to 10 over 2 s with linear
		// easing at 0.5 s gives 0.25 and a value of 2.5.
		final float percentageDone = this.easyFunction.getPercentage(
				this.getSecondsElapsed(), this.duration);

		this.onSetValue(pItem, percentageDone, this.fromValue + this.valueDiff
				* percentageDone);
	}

	@Override
	public void onRevert() {
		final float fromValue = this.fromValue;
		final float toValue = this.toValue;
		this.fromValue = toValue;
		this.toValue = fromValue;
		this.valueDiff = this.toValue - this.fromValue;

		// Clearing elapsed time makes the reversed pass start from zero.
		this.reset();
	}

	public abstract void onSetValue(final Entity pItem,
			final float percentageDone, final float pValue);

}
