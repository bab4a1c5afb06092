// Stands in for AndEngine's EaseSineIn
package org.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
    private static final EaseSineIn INSTANCE = new EaseSineIn();

    public static EaseSineIn a() {
        return INSTANCE;
    }

    public float a(float fraction) {
        return 1 - (float) Math.cos(fraction * Math.PI / 2);
    }
}
