/*
 * Adds a second value B that moves in step with value A: the eased fraction SingleModifier
 * computes for A is reused to place B, and both pairs are swapped when a repeat reverses
 * direction.
 */
package com.evnolio.test.modifiers;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Class DoubleModifier
 * 
 */
public abstract class DoubleModifier extends SingleModifier {

	protected float fromValueB;
	protected float toValueB;

	protected float valueDiffB;

	public DoubleModifier(final float duration, final float fromValueA,
			final float toValueA, final float fromValueB,
			final float toValueB, final IEasyFunction easyFunction) {
		super(duration, fromValueA, toValueA, easyFunction);

		this.fromValueB = fromValueB;
		this.toValueB = toValueB;
		this.valueDiffB = this.toValueB - this.fromValueB;
	}

	@Override
	public void onSetValue(final Entity pItem,
			final float percentageDone, final float pValueA) {

		// B is derived from the fraction, not from elapsed time, so both values share one easing
		// curve.
		this.onSetValues(pItem, percentageDone, pValueA, this.fromValueB
				+ (this.valueDiffB * percentageDone));
	}

	@Override
	public void onRevert() {
		// Swaps B first; super.onRevert then swaps A and resets the timer for the next pass.
		final float fromValueB = this.fromValueB;
		final float toValueB = this.toValueB;
		this.fromValueB = toValueB;
		this.toValueB = fromValueB;
		this.valueDiffB = this.toValueB - this.fromValueB;

		super.onRevert();
	}

	public abstract void onSetValues(final Entity pEntity,
			final float percentageDone, final float pValueA,
			final float pValueB);
}
