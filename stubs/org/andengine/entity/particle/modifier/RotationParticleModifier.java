// Stands in for AndEngine's RotationParticleModifier
package org.andengine.entity.particle.modifier;

/**
 * Only stores values; AndEngine's rotates particles.
 */
public class RotationParticleModifier implements IParticleModifier {
    public final float fromTime, toTime, fromRotation, toRotation;

    public RotationParticleModifier(float fromTime, float toTime, float fromRotation, float toRotation) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromRotation = fromRotation;
        this.toRotation = toRotation;
    }
}
