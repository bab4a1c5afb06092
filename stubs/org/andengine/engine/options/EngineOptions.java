// Stands in for AndEngine's EngineOptions
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
    final boolean fullscreen;
    final ScreenOrientation orientation;
    final RatioResolutionPolicy policy;
    final Camera camera;

    /**
     * Takes only RatioResolutionPolicy; AndEngine's accepts any IResolutionPolicy.
     */
    public EngineOptions(boolean fullscreen, ScreenOrientation orientation, RatioResolutionPolicy policy, Camera camera) {
        this.fullscreen = fullscreen;
        this.orientation = orientation;
        this.policy = policy;
        this.camera = camera;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
