// Stands in for AndEngine's ScaleModifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends DurationEntityModifier {
    private final float from, to;

    public ScaleModifier(float duration, float from, float to) {
        super(duration, null);
        this.from = from;
        this.to = to;
    }

    void apply(IEntity item, float fraction) {
        item.setScale(from + (to - from) * fraction);
    }
}
