// Stands in for AndEngine's ExpireParticleInitializer
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.IParticleInitializer;

/**
 * Stores only; AndEngine's expires particles.
 */
public class ExpireParticleInitializer implements IParticleInitializer {
    public final float lifeTime;

    public ExpireParticleInitializer(float lifeTime) {
        this.lifeTime = lifeTime;
    }
}
