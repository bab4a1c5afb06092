// Stands in for AndEngine's BitmapTextureAtlas
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    private final TextureManager manager;

    public BitmapTextureAtlas(TextureManager manager, int width, int height, TextureOptions options) {
        this.manager = manager;
    }

    public void c() {
        manager.a(this);
    }

    public void h() {
        manager.b(this);
    }

    public boolean isLoadedToHardware() {
        return manager.isLoaded(this);
    }
}
