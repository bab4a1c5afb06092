// Stands in for AndEngine's ParallelEntityModifier: runs its modifiers together, as long as the longest
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] modifiers;

    public ParallelEntityModifier(IEntityModifier... modifiers) {
        super(null);
        this.modifiers = modifiers;
    }

    float step(float secondsElapsed, IEntity item) {
        float used = 0;
        boolean all = true;
        for (IEntityModifier m : modifiers) {
            used = Math.max(used, m.onUpdate(secondsElapsed, item));
            all &= m.isFinished();
        }
        finished = all;
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        for (IEntityModifier m : modifiers)
            m.reset();
    }
}
