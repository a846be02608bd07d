package com.evnolio.test.particles.emitters;

import android.util.FloatMath;

import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Picks particle destinations within the area of the radius.
 */
public class CircleEmitter extends BaseEmitter {
	// ===========================================================
	// Fields
	// ===========================================================

	private float radiusX;
	private float radiusY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CircleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
		this(pCenterX, pCenterY, pRadius, pRadius, IEasyFunction.DEFAULT);
	}

	public CircleEmitter(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY) {
		this(pCenterX, pCenterY, pRadiusX, pRadiusY, IEasyFunction.DEFAULT);
	}

	public CircleEmitter(final float pCenterX, final float pCenterY, final float pRadius, final IEasyFunction pEasyFunction) {
		this(pCenterX, pCenterY, pRadius, pRadius, pEasyFunction);
	}

	/**
	 * Unequal radii give an ellipse.
	 */
	public CircleEmitter(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY, final IEasyFunction pEasyFunction) {
		super(pCenterX, pCenterY, pEasyFunction);
		this.radiusX = pRadiusX;
		this.radiusY = pRadiusY;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getRadiusX() {
		return this.radiusX;
	}

	public float getRadiusY() {
		return this.radiusY;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void getPositionOffset(final float pOut[]) {
		final float localRandom = super.random.nextFloat();
		final float localRandomRadius = super.random.nextFloat();
		// X and Y are scaled by the same random, and its square root spreads the points evenly
		// over the area of the ellipse.
		final float localRandomRadiusRoot = FloatMath.sqrt(localRandomRadius);

		// Example: a random of 0.25 gives an angle of PI/2, pointing straight along positive Y.
		final float specificAngle = (float) (localRandom * (2 * Math.PI));

		// The offset is the product of the radius and the cosine or sine of an angle.
		pOut[0] = this.centerX + FloatMath.cos(specificAngle) * radiusX * localRandomRadiusRoot;
		pOut[1] = this.centerY + FloatMath.sin(specificAngle) * radiusY * localRandomRadiusRoot;
	}
}
