// Stands in for AndEngine's BuildableBitmapTextureAtlas
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;

public class BuildableBitmapTextureAtlas implements ITexture {
    private final TextureManager manager;
    private boolean built;

    public BuildableBitmapTextureAtlas(TextureManager manager, int width, int height, TextureOptions options) {
        this.manager = manager;
    }

    public void build(BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder) {
        // Only sets the flag; AndEngine packs the added sources and can throw when they do not
        // fit.
        built = true;
    }

    public void load() {
        manager.loadTexture(this);
    }

    public boolean isBuilt() {
        return built;
    }

    public boolean isLoadedToHardware() {
        return manager.isLoaded(this);
    }
}
