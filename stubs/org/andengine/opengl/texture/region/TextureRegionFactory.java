// Stands in for AndEngine's TextureRegionFactory
package org.andengine.opengl.texture.region;

import android.graphics.BitmapFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.util.exception.NullBitmapException;

public class TextureRegionFactory {
    /**
     * Ignores atlas, position and rotation; AndEngine adds the source to the atlas.
     */
    public static TextureRegion createFromSource(BitmapTextureAtlas atlas, FileBitmapTextureAtlasSource source, int texX, int texY, boolean rotated) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getFile().getPath(), o);
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new NullBitmapException("cannot decode " + source.getFile());
        return new TextureRegion(o.outWidth, o.outHeight);
    }
}
