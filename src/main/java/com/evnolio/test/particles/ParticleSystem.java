package com.evnolio.test.particles;

import android.util.FloatMath;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.particles.emitters.BaseEmitter;

import javax.microedition.khronos.opengles.GL10;

/**
 * The <code>ParticleSystem</code> class is a basic system using a given <code>BaseEmitter</code> to draw particles.
 */
public class ParticleSystem extends Entity {
    // ===========================================================
    // Fields
    // ===========================================================

    /**
     * The minimum number of particles spawned per frame.
     */
    private float mRateMinimum = 1.0F;
    /**
     * The maximum number of particles spawned per frame.
     */
    private float mRateMaximum = 3.0F;

    /**
     * Fixed pool size. Spawning stops once this many particles are alive.
     */
    private final int mParticlesMaximum;

    // ===========================================================
    // Variables
    // ===========================================================

    private final BaseEmitter emitter;
    private Sprite[] sprites;
    /**
     * Pool kept ordered so that indices below mParticlesAlive hold live particles. Slots above
     * that hold finished particles for reuse, or null.
     */
    private Particle[] particles;

    /**
     * Fractional part of the spawn rate carried over to the next frame.
     */
    private float mParticlesDueToSpawn;

    private int mParticlesAlive;

    private final float[] offsetPositions = new float[2];
    private boolean particlesSpawnEnabled = true;

    public void setRespawn(boolean enabled) {
        particlesSpawnEnabled = enabled;
    }

    public void setMinimumRate(final float pRate) {
        mRateMinimum = pRate;
    }

    public void setMaximumRate(final float pRate) {
        mRateMaximum = pRate;
    }

    /**
     * Passed as the velocity of newly created particles only. A particle reused from the pool
     * keeps the speed it was created with.
     */
    private float speed = 1000;
    public void setParticleSpeed(final float speed) {
        this.speed = speed;
    }
    /**
     * Clears counters only. Particle objects stay in the pool and are reused by spawnParticle.
     */
    public void reset() {
        mParticlesAlive = 0;
        mParticlesDueToSpawn = 0;
    }

    private IParticleEventListener eventListener;
    private boolean running = false;
    public static enum ParticleSystemEvent {START, STOP, FINISHED};
    /**
     * Clears the pool before setting running and startTime, so the spawn window in modify counts
     * from this call.
     */
    public void start() {
        reset();
        running = true;
        if(eventListener != null)
            eventListener.onParticleSystemEvent(ParticleSystemEvent.START);
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        running = false;
        if(eventListener != null)
            eventListener.onParticleSystemEvent(ParticleSystemEvent.STOP);
    }

    /**
     * After this onDraw does nothing, because particles is null. Calling start() again would then
     * fail on the null pool.
     */
    public void release() {
        stop();
        particles = null;
        sprites = null;
    }

    public void setEventListener(IParticleEventListener listener) {
        eventListener = listener;
    }

    /**
     * The system is positioned at the emitter center. The sprites array must not be empty, since
     * spawnParticle picks from it by random index.
     */
    public ParticleSystem(final int pParticlesMaximum, final BaseEmitter pParticleEmitter, Sprite... sprites) {
        emitter = pParticleEmitter;
        this.sprites = sprites;

        setXY(pParticleEmitter.getCenterX(), pParticleEmitter.getCenterY());

        mParticlesMaximum = pParticlesMaximum;
        particles = new Particle[mParticlesMaximum];

        modifable = true;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void spawnParticles(final float pSecondsElapsed) {
        this.mParticlesDueToSpawn += this.determineCurrentRate();

        int particlesToSpawnThisFrame = (int)FloatMath.floor(this.mParticlesDueToSpawn);
        this.mParticlesDueToSpawn -= particlesToSpawnThisFrame;
        for(int i = 0; i < particlesToSpawnThisFrame; i++) {
            this.spawnParticle();
        }
    }

    private void spawnParticle() {
        int particleCount = mParticlesAlive;

        // When the pool is full the spawn is dropped silently, and the fraction already subtracted
        // is not restored.
        if(particleCount < mParticlesMaximum) {
            Particle particle = particles[particleCount];

            // Pick a destination, then reuse the particle in this slot or create a new one
            emitter.getPositionOffset(offsetPositions);
            // A slot past the live count may hold a finished particle from an earlier swap. It is
            // reused instead of being allocated again.
            if(particle != null) {
                particle.setDestination(offsetPositions[0], offsetPositions[1]);
                particle.reset();
                particle.attachSprite(sprites[(int)(Math.random() * sprites.length)]);
            } else {
                particle = new Particle(emitter.getCenterX(), emitter.getCenterY(), offsetPositions[0], offsetPositions[1], speed, emitter.getEasyFunction());
                particle.attachSprite(sprites[(int)(Math.random() * sprites.length)]);
                particles[particleCount] = particle;
            }

            this.mParticlesAlive++;
        }
    }

    private float determineCurrentRate() {
        if(this.mRateMinimum == this.mRateMaximum) {
            return this.mRateMinimum;
        } else {
            // Uniform value in [min, max). If min is greater than max, the range simply runs
            // backwards.
            return (float)(this.mRateMinimum + (Math.random() * (this.mRateMaximum - this.mRateMinimum)));
        }
    }

    /**
     * How long after start() new particles keep being spawned, in milliseconds.
     */
    private long duration;
    private long startTime;
    public void setDuration(final long duration) {
        this.duration = duration;
    }

    /**
     * Spawning is gated on the time since start() and not on delta. With duration left at 0,
     * nothing ever spawns.
     */
    public void modify(long delta) {
        if(running) {
            // Spawn new particles while the duration has not elapsed
            if(((System.currentTimeMillis() - startTime) < duration) && particlesSpawnEnabled)
                spawnParticles(delta);

            // Update the existing particles (iterate backwards, because finished particles are swapped to the back)
            for(int i = mParticlesAlive - 1; i >= 0; i--) {
                Particle particle = particles[i];
                particle.onUpdate(delta, null);

                // If particle is no longer visible...
                if(particle.isFinished()) {
                    // ...move the current particle to the back, the last visible one to the current position, and deincrement the visible particle count.
                    this.mParticlesAlive--;
                    int particlesAlive = this.mParticlesAlive;
                    // Swap with the last live particle keeps live particles contiguous in O(1).
                    // The finished one lands just past the live range, ready for reuse.
                    particles[i] = particles[particlesAlive];
                    particles[particlesAlive] = particle;

                    if(mParticlesAlive == 0) {
                        // this is the last particle - time to remove the particle system.
                        if(eventListener != null)
                            eventListener.onParticleSystemEvent(ParticleSystemEvent.FINISHED);
                        // FINISHED is fired and the system detaches itself as soon as the live
                        // count drops to 0. This can happen while spawning is still allowed, and
                        // it assumes the system has a parent.
                        parent.removeChild(this);
                    }
                }
            }
        }
    }

    private long lastTime;
    @Override
    public void onDraw(GL10 gl) {
        if(particles != null) {
            // On the first frame delta becomes 0, so particles do not jump by the whole time since
            // epoch.
            if(lastTime == 0)
                lastTime = System.currentTimeMillis();

            long delta = System.currentTimeMillis() - lastTime;
            modify(delta);
            lastTime = System.currentTimeMillis();

            for(int i = this.mParticlesAlive - 1; i >= 0; i--) {
                Sprite particleSprite = particles[i].getAttachedSprite();
                particleSprite.setXY(particles[i].x, particles[i].y);
                // Each sprite takes the system's alpha, so fading the system fades all particles.
                particleSprite.setAlpha(getAlpha());
                particleSprite.onDraw(gl);
            }
        }
    }


}
