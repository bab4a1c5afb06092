// Stands in for AndEngine's BitmapTextureAtlasTextureRegionFactory
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.exception.NullBitmapException;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String basePath = "";

    public static void setAssetBasePath(String assetBasePath) {
        basePath = assetBasePath;
    }

    /**
     * Reads only the image size; the atlas and texX, texY are ignored, so nothing is placed as in
     * AndEngine.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String asset, int texX, int texY) {
        BitmapFactory.Options o = bounds(context, asset);
        return new TextureRegion(o.outWidth, o.outHeight);
    }

    /**
     * Likewise ignores the atlas, so nothing is packed into it.
     */
    public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas atlas, Context context, String asset, int columns, int rows) {
        BitmapFactory.Options o = bounds(context, asset);
        return new TiledTextureRegion(o.outWidth, o.outHeight, columns, rows);
    }

    private static BitmapFactory.Options bounds(Context context, String asset) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            InputStream in = context.getAssets().open(basePath + asset);
            try {
                BitmapFactory.decodeStream(in, null, o);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new NullBitmapException("cannot open asset " + basePath + asset);
        }
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new NullBitmapException("cannot decode asset " + basePath + asset);
        return o;
    }
}
