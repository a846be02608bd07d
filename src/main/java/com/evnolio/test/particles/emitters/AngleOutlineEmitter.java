package com.evnolio.test.particles.emitters;

import android.util.FloatMath;

import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Picks particle destinations on the arc of the given cone around the central angle.
 * If the cone is 360 degrees, this will form a full circle, and behave the same way as one.
 * 0 degrees is pointed right horizontally
 * A negative angle searches for the given angle counter-clockwise
 * Example: -45 degrees searches towards the top right 
 */
public class AngleOutlineEmitter extends BaseEmitter {
	// ===========================================================
	// Fields
	// ===========================================================

	private float radius;
	private final float centralAxisAngle;
	private final float totalAngle;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AngleOutlineEmitter(final float pCenterX, final float pCenterY, final float pRadius, final float pCentralAxisAngle, final float pTotalAngle) {
		this(pCenterX, pCenterY, pRadius, pCentralAxisAngle, pTotalAngle, IEasyFunction.DEFAULT);
	}

	public AngleOutlineEmitter(final float pCenterX, final float pCenterY, final float pRadius, final float pCentralAxisAngle, final float pTotalAngle, final IEasyFunction pEasyFunction) {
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
		// Offset in [-0.5, 0.5) times totalAngle, centred on the axis. Example: central 0 with
		// total 90 gives -45 to 45 degrees, always at full radius.
		final float localRandomReversed = super.random.nextFloat() - 0.5f;
		final float generatedAngle = (float) (Math.toRadians(this.centralAxisAngle) + (localRandomReversed * Math.toRadians(this.totalAngle)));

		pOut[0] = this.centerX + FloatMath.cos(generatedAngle) * radius;
		pOut[1] = this.centerY + FloatMath.sin(generatedAngle) * radius;
	}
}
