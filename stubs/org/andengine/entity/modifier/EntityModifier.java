// Stands in for AndEngine's BaseModifier: start/finish bookkeeping shared by every entity modifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
    private final IEntityModifierListener listener;
    private boolean started;
    boolean finished;

    EntityModifier(IEntityModifierListener listener) {
        this.listener = listener;
    }

    public final float onUpdate(float secondsElapsed, IEntity item) {
        if (finished)
            return 0;
        if (!started) {
            started = true;
            if (listener != null)
                listener.onModifierStarted(this, item);
        }
        float used = step(secondsElapsed, item);
        if (finished) {
            onModifierFinished(item);
            if (listener != null)
                listener.onModifierFinished(this, item);
        }
        return used;
    }

    /** Advances the modifier, sets finished when done, and returns the seconds used. */
    abstract float step(float secondsElapsed, IEntity item);

    /** Runs once when the modifier finishes. */
    protected void onModifierFinished(IEntity item) {
    }

    public boolean isFinished() {
        return finished;
    }

    public void reset() {
        started = false;
        finished = false;
    }
}
