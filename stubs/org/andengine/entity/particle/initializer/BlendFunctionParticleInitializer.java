// Stands in for AndEngine's BlendFunctionParticleInitializer
package org.andengine.entity.particle.initializer;

/**
 * Only stores the functions; AndEngine's sets them as each new particle's blend function.
 */
public class BlendFunctionParticleInitializer implements IParticleInitializer {
    public final int sourceBlendFunction, destinationBlendFunction;

    public BlendFunctionParticleInitializer(int sourceBlendFunction, int destinationBlendFunction) {
        this.sourceBlendFunction = sourceBlendFunction;
        this.destinationBlendFunction = destinationBlendFunction;
    }
}
