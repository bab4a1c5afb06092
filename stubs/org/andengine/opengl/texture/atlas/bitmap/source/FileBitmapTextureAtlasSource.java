// Stands in for AndEngine's FileBitmapTextureAtlasSource
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;

public class FileBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final File file;

    private FileBitmapTextureAtlasSource(File file) {
        this.file = file;
    }

    /**
     * Unlike AndEngine, does not read the image size.
     */
    public static FileBitmapTextureAtlasSource create(File file) {
        return new FileBitmapTextureAtlasSource(file);
    }

    public File getFile() {
        return file;
    }
}
