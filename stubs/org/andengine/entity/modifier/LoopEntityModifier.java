// Stands in for AndEngine's LoopEntityModifier without a count: restarts its modifier for ever
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
    private final IEntityModifier modifier;

    public LoopEntityModifier(IEntityModifier modifier) {
        super(null);
        this.modifier = modifier;
    }

    float step(float secondsElapsed, IEntity item) {
        float used = 0;
        while (true) {
            float u = modifier.onUpdate(secondsElapsed - used, item);
            used += u;
            if (!modifier.isFinished())
                return used;
            modifier.reset();
            if (u <= 0 || used >= secondsElapsed)
                return used;
        }
    }

    @Override
    public void reset() {
        super.reset();
        modifier.reset();
    }
}
