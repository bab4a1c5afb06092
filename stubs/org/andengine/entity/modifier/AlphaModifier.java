// Stands in for AndEngine's AlphaModifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends DurationEntityModifier {
    private final float from, to;

    public AlphaModifier(float duration, float from, float to) {
        super(duration, null);
        this.from = from;
        this.to = to;
    }

    void apply(IEntity item, float fraction) {
        item.setAlpha(from + (to - from) * fraction);
    }
}
