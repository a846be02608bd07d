/*
 * Callback that ParticleSystem invokes with START, STOP or FINISHED as its run changes state.
 */
package com.evnolio.test.particles;

public interface IParticleEventListener {
	// ===========================================================
	// Methods
	// ===========================================================

	public void onParticleSystemEvent(final ParticleSystem.ParticleSystemEvent pEvent);
}
