// Stands in for AndEngine's BitmapTextureAtlas
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    private final TextureManager manager;

    /**
     * Size and options are ignored; only the manager is kept.
     */
    public BitmapTextureAtlas(TextureManager manager, int width, int height, TextureOptions options) {
        this.manager = manager;
    }

    public void load() {
        manager.loadTexture(this);
    }

    public void unload() {
        manager.unloadTexture(this);
    }

    public boolean isLoadedToHardware() {
        return manager.isLoaded(this);
    }
}
