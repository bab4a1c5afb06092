// Stands in for AndEngine's FontFactory
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
    private static String basePath = "";

    public static void setAssetBasePath(String assetBasePath) {
        basePath = assetBasePath;
    }

    public static Font createFromAsset(FontManager fontManager, TextureManager textureManager, int width, int height, TextureOptions options,
            AssetManager assets, String ttf, float size, boolean antiAlias, int color) {
        // The font manager is ignored here; AndEngine hands it to the new font.
        return new Font(new BitmapTextureAtlas(textureManager, width, height, options),
                Typeface.createFromAsset(assets, basePath + ttf), size, antiAlias, color);
    }
}
