// Stands in for AndEngine's MoveModifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends DurationEntityModifier {
    private final float fromX, toX, fromY, toY;
    private final IEaseFunction ease;

    public MoveModifier(float duration, float fromX, float toX, float fromY, float toY, IEntityModifierListener listener) {
        this(duration, fromX, toX, fromY, toY, listener, null);
    }

    public MoveModifier(float duration, float fromX, float toX, float fromY, float toY, IEntityModifierListener listener,
            IEaseFunction ease) {
        super(duration, listener);
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.ease = ease;
    }

    void apply(IEntity item, float fraction) {
        float f = ease == null ? fraction : ease.getPercentage(fraction);
        item.setPosition(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f);
    }
}
