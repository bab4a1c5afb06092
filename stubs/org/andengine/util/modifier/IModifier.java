// Stands in for AndEngine's IModifier
package org.andengine.util.modifier;

public interface IModifier<T> {
    /** Advances by up to secondsElapsed and returns the seconds used. */
    float onUpdate(float secondsElapsed, T item);

    boolean isFinished();

    void reset();
}
