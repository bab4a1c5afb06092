// Stands in for AndEngine's MoveYModifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends DurationEntityModifier {
    private final float from, to;

    public MoveYModifier(float duration, float from, float to) {
        super(duration, null);
        this.from = from;
        this.to = to;
    }

    void apply(IEntity item, float fraction) {
        item.setPosition(item.getX(), from + (to - from) * fraction);
    }
}
