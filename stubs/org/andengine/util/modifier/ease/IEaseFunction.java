// Stands in for AndEngine's IEaseFunction
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
    /** Maps the elapsed fraction (0..1) to the eased fraction. */
    float getPercentage(float fraction);
}
