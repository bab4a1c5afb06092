// Stands in for AndEngine's BatchedSpriteParticleSystem
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Only keeps its settings, initializers and modifiers; unlike AndEngine, which spawns, moves and
 * draws particles from them, this stub emits no particles.
 */
public class BatchedSpriteParticleSystem extends Entity {
    private final PointParticleEmitter emitter;
    private final float rateMinimum, rateMaximum;
    private final int maxParticles;
    private final ITextureRegion region;
    private final List<IParticleInitializer> initializers = new ArrayList<IParticleInitializer>();
    private final List<IParticleModifier> modifiers = new ArrayList<IParticleModifier>();

    public BatchedSpriteParticleSystem(PointParticleEmitter emitter, float rateMinimum, float rateMaximum, int maxParticles,
            ITextureRegion region, VertexBufferObjectManager vbom) {
        this.emitter = emitter;
        this.rateMinimum = rateMinimum;
        this.rateMaximum = rateMaximum;
        this.maxParticles = maxParticles;
        this.region = region;
    }

    public void addParticleInitializer(IParticleInitializer initializer) {
        initializers.add(initializer);
    }

    public void addParticleModifier(IParticleModifier modifier) {
        modifiers.add(modifier);
    }

    public PointParticleEmitter getEmitter() {
        return emitter;
    }

    public float getRateMinimum() {
        return rateMinimum;
    }

    public float getRateMaximum() {
        return rateMaximum;
    }

    public int getMaxParticles() {
        return maxParticles;
    }

    public ITextureRegion getTextureRegion() {
        return region;
    }

    public List<IParticleInitializer> getParticleInitializers() {
        return initializers;
    }

    public List<IParticleModifier> getParticleModifiers() {
        return modifiers;
    }
}
