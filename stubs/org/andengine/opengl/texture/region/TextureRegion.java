// Stands in for AndEngine's TextureRegion
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
    private final float width, height;

    /**
     * Size only, with no texture or position, unlike AndEngine's constructor.
     */
    public TextureRegion(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public TextureRegion deepCopy() {
        return new TextureRegion(width, height);
    }
}
