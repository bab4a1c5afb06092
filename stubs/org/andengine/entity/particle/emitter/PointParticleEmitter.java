// Stands in for AndEngine's PointParticleEmitter
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter {
    private final float centerX, centerY;

    public PointParticleEmitter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
