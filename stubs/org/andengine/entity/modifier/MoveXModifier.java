// Stands in for AndEngine's MoveXModifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends DurationEntityModifier {
    private final float from, to;

    public MoveXModifier(float duration, float from, float to) {
        super(duration, null);
        this.from = from;
        this.to = to;
    }

    void apply(IEntity item, float fraction) {
        item.setPosition(from + (to - from) * fraction, item.getY());
    }
}
