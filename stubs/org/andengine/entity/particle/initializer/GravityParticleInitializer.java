// Stands in for AndEngine's GravityParticleInitializer
package org.andengine.entity.particle.initializer;

import android.hardware.SensorManager;

public class GravityParticleInitializer extends AccelerationParticleInitializer {
    public GravityParticleInitializer() {
        super(0, SensorManager.GRAVITY_EARTH);
    }
}
