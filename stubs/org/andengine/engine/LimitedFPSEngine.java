// Stands in for AndEngine's LimitedFPSEngine: an Engine updating at the given frames per second
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
    public LimitedFPSEngine(EngineOptions options, int framesPerSecond) {
        super(options, framesPerSecond);
    }
}
