package com.evnolio.test.particles.emitters;

import android.util.FloatMath;

import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Picks particle destinations within the given cone around the central angle.
 * Angles are measured in degrees
 * If the cone is 360 degrees, destinations lie anywhere within the radius.
 * 0 degrees is pointed right horizontally
 * A negative angle searches for the given angle counter-clockwise
 * Example: -45 degrees searches the top right
 */
public class AngleEmitter extends BaseEmitter {
	// ===========================================================
	// Fields
	// ===========================================================

	private float radius;
	private final float centralAxisAngle;
	private final float totalAngle;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AngleEmitter(final float pCenterX, final float pCenterY, final float pRadius, final float pCentralAxisAngle, final float pTotalAngle) {
		this(pCenterX, pCenterY, pRadius, pCentralAxisAngle, pTotalAngle, IEasyFunction.DEFAULT);
	}

	public AngleEmitter(final float pCenterX, final float pCenterY, final float pRadius, final float pCentralAxisAngle, final float pTotalAngle, IEasyFunction pEasyFunction) {
		super(pCenterX, pCenterY, pEasyFunction);

		this.radius = pRadius;
		this.centralAxisAngle = pCentralAxisAngle;
		this.totalAngle = pTotalAngle;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void getPositionOffset(final float pOut[]) {
		// Ranges over [-0.5, 0.5), so the angle covers totalAngle split evenly around the central
		// axis. Example: central 90 with total 60 gives 60 to 120 degrees.
		final float localRandomReversed = super.random.nextFloat() - 0.5f;
		final float localRandomRadius = super.random.nextFloat();
		final float localRandomRadiusRoot = FloatMath.sqrt(localRandomRadius);

		final float generatedAngle = (float) (Math.toRadians(this.centralAxisAngle) + (localRandomReversed * Math.toRadians(this.totalAngle)));

		// One random scale for X and Y keeps the point on the generated angle; its square root
		// spreads the points evenly over the area of the cone.
		pOut[0] = this.centerX + FloatMath.cos(generatedAngle) * radius * localRandomRadiusRoot;
		pOut[1] = this.centerY + FloatMath.sin(generatedAngle) * radius * localRandomRadiusRoot;
	}
}
