// Stands in for AndEngine's TextureManager
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {
    private final Set<ITexture> loaded = new HashSet<ITexture>();

    public synchronized void loadTexture(ITexture texture) {
        // Loaded at once, unlike AndEngine's queued GL upload.
        loaded.add(texture);
    }

    public synchronized void unloadTexture(ITexture texture) {
        loaded.remove(texture);
    }

    public synchronized boolean isLoaded(ITexture texture) {
        return loaded.contains(texture);
    }
}
