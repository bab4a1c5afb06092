// Stands in for AndEngine's RatioResolutionPolicy
package org.andengine.engine.options.resolutionpolicy;

/**
 * Only stores the ratio; AndEngine's also sizes the render surface.
 */
public class RatioResolutionPolicy {
    final float width, height;

    public RatioResolutionPolicy(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
