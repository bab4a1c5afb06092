// Stands in for AndEngine's TiledTextureRegion
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {
    private final float width, height;
    private final int columns, rows;

    public TiledTextureRegion(float width, float height, int columns, int rows) {
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * A fixed tile size; AndEngine tracks a current tile.
     */
    public float getWidth() {
        return width / columns;
    }

    public float getHeight() {
        return height / rows;
    }

    public int getTileCount() {
        return columns * rows;
    }

    public TiledTextureRegion deepCopy() {
        return new TiledTextureRegion(width, height, columns, rows);
    }
}
