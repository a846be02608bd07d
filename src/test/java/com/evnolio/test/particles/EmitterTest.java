/*
 * Samples an AngleEmitter many times and checks that every position offset it gives points within
 * its cone.
 */
package com.evnolio.test.particles;

import static org.junit.Assert.assertEquals;

import com.evnolio.test.particles.emitters.AngleEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Where emitters send their particles.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EmitterTest {

    @Test
    public void anAngleEmitterSendsParticlesOnlyWithinItsCone() {
        AngleEmitter emitter = new AngleEmitter(0, 0, 50, 90, 20);
        float[] point = new float[2];
        // 1000 samples; atan2(y, x) gives each offset's direction in degrees, which must stay
        // within 10 of 90, with 0.01 extra allowed for rounding.
        for (int i = 0; i < 1000; i++) {
            emitter.getPositionOffset(point);
            assertEquals(90, Math.toDegrees(Math.atan2(point[1], point[0])), 10.01);
        }
    }

}
