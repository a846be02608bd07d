/*
 * Picks particle destinations on an ellipse around the emitter's center. Each call to
 * getPositionOffset draws one uniform random angle and writes into pOut the point at that angle on
 * the ellipse with radii radiusX and radiusY. Unlike CircleEmitter, the distance is never scaled
 * by a random factor, so every destination lies on the outline itself.
 */
package com.evnolio.test.particles.emitters;

import android.util.FloatMath;

import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * Picks particle destinations along the circle's outline
 */
public class CircleOutlineEmitter extends BaseEmitter {
	// ===========================================================
	// Fields
	// ===========================================================

	private float radiusX;
	private float radiusY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CircleOutlineEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
		// Equal radii make the outline a circle, and the default easing function is used.
		this(pCenterX, pCenterY, pRadius, pRadius, IEasyFunction.DEFAULT);
	}

	public CircleOutlineEmitter(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY) {
		this(pCenterX, pCenterY, pRadiusX, pRadiusY, IEasyFunction.DEFAULT);
	}

	public CircleOutlineEmitter(final float pCenterX, final float pCenterY, final float pRadius, final IEasyFunction pEasyFunction) {
		this(pCenterX, pCenterY, pRadius, pRadius, pEasyFunction);
	}

	public CircleOutlineEmitter(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY, final IEasyFunction pEasyFunction) {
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

		// nextFloat lies in [0, 1), so the angle covers [0, 2π); e.g. 0.25 gives π/2, where cos is
		// 0 and sin is 1, so the point is (centerX, centerY + radiusY).
		final float specificAngle = (float) (localRandom * (2 * Math.PI));

		// The offset is the product of the radius and the cosine or sine of an angle.
		pOut[0] = this.centerX + FloatMath.cos(specificAngle) * radiusX;
		pOut[1] = this.centerY + FloatMath.sin(specificAngle) * radiusY;
	}
}
