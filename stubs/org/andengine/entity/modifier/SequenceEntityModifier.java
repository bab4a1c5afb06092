// Stands in for AndEngine's SequenceEntityModifier: runs its modifiers one after another
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
    private final IEntityModifier[] modifiers;
    private int current;

    public SequenceEntityModifier(IEntityModifier... modifiers) {
        super(null);
        this.modifiers = modifiers;
    }

    float step(float secondsElapsed, IEntity item) {
        float used = 0;
        while (current < modifiers.length) {
            used += modifiers[current].onUpdate(secondsElapsed - used, item);
            if (!modifiers[current].isFinished())
                return used;
            current++;
        }
        finished = true;
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        current = 0;
        for (IEntityModifier m : modifiers)
            m.reset();
    }
}
