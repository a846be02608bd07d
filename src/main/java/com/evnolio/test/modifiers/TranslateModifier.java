/*
 * Moves an entity's X and Y together along a straight line, with DoubleModifier interpolating X as
 * value A and Y as value B, and applying both in one setXY call.
 */
package com.evnolio.test.modifiers;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Class TranslateModifier
 * 
 */
public class TranslateModifier extends DoubleModifier {

	public TranslateModifier(float duration, Entity item, float toValueX,
			float toValueY) {
		// The start point is read from the entity when the modifier is built, not when it first
		// updates, so moving the entity in between does not change the path.
		super(duration, item.getX(), toValueX, item.getY(), toValueY,
				IEasyFunction.DEFAULT);
	}

	public TranslateModifier(float duration, Entity item, float toValueX,
			float toValueY, IEasyFunction easyFunction) {
		super(duration, item.getX(), toValueX, item.getY(), toValueY,
				easyFunction);
	}

	public TranslateModifier(float duration, float fromValueX,
			float toValueX, float fromValueY, float toValueY) {
		super(duration, fromValueX, toValueX, fromValueY, toValueY,
				IEasyFunction.DEFAULT);
	}

	public TranslateModifier(float duration, float fromValueX,
			float toValueX, float fromValueY, float toValueY,
			IEasyFunction easyFunction) {
		super(duration, fromValueX, toValueX, fromValueY, toValueY,
				easyFunction);
	}

	@Override
	public void onSetValues(Entity pItem, float percentageDone,
			float pValueX, float pValueY) {
		pItem.setXY(pValueX, pValueY);
	}

}
