// Stands in for AndEngine's ColorModifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.color.Color;

public class ColorModifier extends DurationEntityModifier {
    private final Color from, to;

    public ColorModifier(float duration, Color from, Color to) {
        super(duration, null);
        this.from = from;
        this.to = to;
    }

    void apply(IEntity item, float fraction) {
        item.setColor(from.getRed() + (to.getRed() - from.getRed()) * fraction,
                from.getGreen() + (to.getGreen() - from.getGreen()) * fraction,
                from.getBlue() + (to.getBlue() - from.getBlue()) * fraction);
    }
}
