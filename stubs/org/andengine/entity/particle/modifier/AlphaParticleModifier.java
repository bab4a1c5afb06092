// Stands in for AndEngine's AlphaParticleModifier
package org.andengine.entity.particle.modifier;

/**
 * Only stores values; AndEngine's fades particle alpha.
 */
public class AlphaParticleModifier implements IParticleModifier {
    public final float fromTime, toTime, fromAlpha, toAlpha;

    public AlphaParticleModifier(float fromTime, float toTime, float fromAlpha, float toAlpha) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
