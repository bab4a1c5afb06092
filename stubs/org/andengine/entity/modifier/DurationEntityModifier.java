// Stands in for AndEngine's BaseDurationModifier: interpolates a value over its duration
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class DurationEntityModifier extends EntityModifier {
    private final float duration;
    private float elapsed;

    DurationEntityModifier(float duration, IEntityModifierListener listener) {
        super(listener);
        this.duration = duration;
    }

    final float step(float secondsElapsed, IEntity item) {
        float left = duration - elapsed;
        float used = secondsElapsed < left ? secondsElapsed : Math.max(left, 0);
        onManagedUpdate(used, item);
        if (used >= left)
            finished = true;
        return used;
    }

    /** Runs on every update; applies the value for the time reached. */
    protected void onManagedUpdate(float secondsElapsed, IEntity item) {
        elapsed = Math.min(duration, elapsed + secondsElapsed);
        apply(item, duration > 0 ? elapsed / duration : 1);
    }

    abstract void apply(IEntity item, float fraction);

    @Override
    public void reset() {
        super.reset();
        elapsed = 0;
    }
}
