/*
 * Animates an entity's alpha between two values over a duration; SingleModifier computes each
 * eased value and this class applies it through Entity.setAlpha.
 */
package com.evnolio.test.modifiers;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Class AlphaModifier
 * 
 */
public class AlphaModifier extends SingleModifier {

	public AlphaModifier(final float duration, final float fromAlpha,
			final float toAlpha) {
		super(duration, fromAlpha, toAlpha, IEasyFunction.DEFAULT);
	}

	public AlphaModifier(final float duration, final float fromAlpha,
			final float toAlpha, final IEasyFunction easyFunction) {
		super(duration, fromAlpha, toAlpha, easyFunction);
	}

	@Override
	public void onSetValue(Entity pItem, float percentageDone,
			float pAlphaValue) {
		// Only the interpolated alpha is applied; the eased fraction goes unused.
		pItem.setAlpha(pAlphaValue);
	}

}
