/*
 * Animates an entity's rotation angle between two values over a duration; SingleModifier computes
 * each eased angle and this class applies it through Entity.setRotation.
 */
package com.evnolio.test.modifiers;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Class RotationModifier
 * 
 */
public class RotationModifier extends SingleModifier {

	public RotationModifier(final float duration, final float fromAngle,
			final float toAngle) {
		// Without an easing argument, progress is linear.
		super(duration, fromAngle, toAngle, IEasyFunction.DEFAULT);
	}

	public RotationModifier(final float duration, final float fromAngle,
			final float toAngle, IEasyFunction easyFunction) {
		super(duration, fromAngle, toAngle, easyFunction);
	}

	@Override
	public void onSetValue(Entity pItem, float percentageDone,
			float pAngleValue) {
		pItem.setRotation(pAngleValue);
	}

}
