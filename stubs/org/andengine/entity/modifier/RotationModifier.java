// Stands in for AndEngine's RotationModifier (degrees)
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends DurationEntityModifier {
    private final float from, to;

    public RotationModifier(float duration, float from, float to) {
        this(duration, from, to, null);
    }

    public RotationModifier(float duration, float from, float to, IEntityModifierListener listener) {
        super(duration, listener);
        this.from = from;
        this.to = to;
    }

    void apply(IEntity item, float fraction) {
        item.setRotation(from + (to - from) * fraction);
    }
}
