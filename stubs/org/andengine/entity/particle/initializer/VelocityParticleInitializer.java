// Stands in for AndEngine's VelocityParticleInitializer
package org.andengine.entity.particle.initializer;

/**
 * Only stores the ranges; AndEngine's gives each new particle a random velocity within them.
 */
public class VelocityParticleInitializer<T> implements IParticleInitializer {
    public final float minVelocityX, maxVelocityX, minVelocityY, maxVelocityY;

    public VelocityParticleInitializer(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
        this.minVelocityX = minVelocityX;
        this.maxVelocityX = maxVelocityX;
        this.minVelocityY = minVelocityY;
        this.maxVelocityY = maxVelocityY;
    }
}
