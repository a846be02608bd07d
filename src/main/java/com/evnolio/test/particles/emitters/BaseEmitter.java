package com.evnolio.test.particles.emitters;

import com.evnolio.test.entity.interfaces.IModified;
import com.evnolio.test.modifiers.easy.IEasyFunction;

import java.util.Random;

/**
 * Subclasses determine <strong>where</strong> a particle should move to, based on a given
 * procedure and the emitter's center. Particles start at the emitter's center and travel to the
 * position returned by {@link #getPositionOffset(float[])}.
 */
public abstract class BaseEmitter implements IModified {
	// ===========================================================
	// Fields
	// ===========================================================

	/**
	 * The easing algorithm for movement.
	 */
	private final IEasyFunction easyFunction;

	/**
	 * The <b>X</b> coordinate of the emitter to center the particle when spawning them.
	 */
	protected final float centerX;

	/**
	 * The <b>Y</b> coordinate of the emitter to center the particle when spawning them.
	 */
	protected final float centerY;

	/**
	 * Protected so subclasses draw their randomness from one generator per emitter.
	 */
	protected Random random;

	// ===========================================================
	// Constructors
	// ===========================================================

	protected BaseEmitter(final float pCenterX, final float pCenterY, IEasyFunction pEasyFunction) {
		this.centerX = pCenterX;
		this.centerY = pCenterY;
		this.easyFunction = pEasyFunction;

		this.random = new Random();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public IEasyFunction getEasyFunction() {
		return this.easyFunction;
	}

	public float getCenterX() {
		return this.centerX;
	}

	public float getCenterY() {
		return this.centerY;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onModify(final long delta) { /* Do nothing */
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Writes a particle destination into the given array.
	 * @param pOut The position output: index 0 is X, index 1 is Y
	 */
	public abstract void getPositionOffset(final float pOut[]);
}
