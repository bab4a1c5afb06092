// Stands in for AndEngine's EaseSineIn
package org.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
    private static final EaseSineIn INSTANCE = new EaseSineIn();

    public static EaseSineIn getInstance() {
        return INSTANCE;
    }

    /**
     * AndEngine's takes seconds elapsed and duration instead.
     */
    public float getPercentage(float fraction) {
        return 1 - (float) Math.cos(fraction * Math.PI / 2);
    }
}
