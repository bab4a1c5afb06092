// Stands in for AndEngine's Sprite: an entity sized by its texture region (nothing is drawn)
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
    private final float width, height;
    private boolean flipped;

    public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vbom) {
        this(x, y, region.getWidth(), region.getHeight(), region, vbom);
    }

    public Sprite(float x, float y, float width, float height, ITextureRegion region, VertexBufferObjectManager vbom) {
        super(x, y);
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Flips the sprite horizontally. */
    public void setFlippedHorizontal(boolean flipped) {
        this.flipped = flipped;
    }

    /** True when the line's bounding box overlaps this sprite's. */
    public boolean collidesWith(Line line) {
        return Math.min(line.getX(), line.getX2()) <= x + width && Math.max(line.getX(), line.getX2()) >= x
                && Math.min(line.getY(), line.getY2()) <= y + height && Math.max(line.getY(), line.getY2()) >= y;
    }
}
