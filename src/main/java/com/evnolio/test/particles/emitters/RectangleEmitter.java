/*
 * Picks particle destinations uniformly inside an axis-aligned rectangle of the given width and
 * height, centered on the emitter's center. The default easing function is used unless one is
 * passed.
 */
package com.evnolio.test.particles.emitters;

import com.evnolio.test.modifiers.easy.IEasyFunction;

public class RectangleEmitter extends BaseEmitter {
	// ===========================================================
	// Fields
	// ===========================================================

	private final float width;
	private final float height;

	// ===========================================================
	// Constructors
	// ===========================================================

	public RectangleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		this(pCenterX, pCenterY, pWidth, pHeight, IEasyFunction.DEFAULT);
	}

	public RectangleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, IEasyFunction pEasyFunction) {
		super(pCenterX, pCenterY, pEasyFunction);
		this.width = pWidth;
		this.height = pHeight;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void getPositionOffset(final float pOut[]) {
		final float localRandomX = super.random.nextFloat();
		final float localRandomY = super.random.nextFloat();

		// The left edge is centerX - width / 2, and nextFloat in [0, 1) adds up to the full width;
		// e.g. center 100, width 40 and random 0.5 give 80 + 20 = 100, and Y is derived the same
		// way from height.
		pOut[0] = this.centerX - this.width / 2 + localRandomX * this.width;
		pOut[1] = this.centerY - this.height / 2 + localRandomY * this.height;
	}
}
