// Stands in for AndEngine's AccelerationParticleInitializer
package org.andengine.entity.particle.initializer;

/**
 * Only stores the values; AndEngine's sets each new particle's acceleration from them.
 */
public class AccelerationParticleInitializer implements IParticleInitializer {
    public final float accelerationX, accelerationY;

    public AccelerationParticleInitializer(float accelerationX, float accelerationY) {
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
    }
}
