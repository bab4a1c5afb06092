// Stands in for AndEngine's ScaleParticleInitializer
package org.andengine.entity.particle.initializer;

/**
 * Only stores the scale; AndEngine's applies it to each new particle.
 */
public class ScaleParticleInitializer implements IParticleInitializer {
    public final float scale;

    public ScaleParticleInitializer(float scale) {
        this.scale = scale;
    }
}
