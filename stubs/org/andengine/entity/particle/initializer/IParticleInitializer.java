// Stands in for AndEngine's IParticleInitializer
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
