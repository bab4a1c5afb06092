// Stands in for AndEngine's RotationParticleInitializer
package org.andengine.entity.particle.initializer;

/**
 * Only stores the range; AndEngine's gives each new particle a random rotation within it.
 */
public class RotationParticleInitializer implements IParticleInitializer {
    public final float minRotation, maxRotation;

    public RotationParticleInitializer(float minRotation, float maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
    }
}
