package com.quanedor.koi;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * initialized is static, so creating any new fish resets it for all of them.
 */
class FishSprite {
    public AnimatedSprite sprite;
    public int direction;
    public int lastDirection;
    VertexBufferObjectManager vertexBufferManager;
    Line line;
    static boolean initialized;

    public FishSprite(float x, int y, ITiledTextureRegion textureReg,
                      VertexBufferObjectManager vertexBufferManager) {
        sprite = new AnimatedSprite(x, y, textureReg, vertexBufferManager);
        direction = -1;
        sprite.setRotation(270.0F);
        lastDirection = -1;
        this.vertexBufferManager = vertexBufferManager;
        initialized = false;
    }

    /**
     * Builds a one-unit line at the left edge when direction is -1, or at x + getWidth() when it is 1, at
     * half of getHeight() below the top. Any other direction returns the previous line, which is null if
     * none was built.
     */
    public Line buildLine() {
        if (direction == -1) {
            line = new Line(sprite.getX(), sprite.getY()
                    + sprite.getHeight() / 2f, sprite.getX() + 1,
                    sprite.getY() + sprite.getHeight() / 2f + 1, vertexBufferManager);
        } else if (direction == 1) {
            line = new Line(sprite.getX() + sprite.getWidth(), sprite.getY()
                    + sprite.getHeight() / 2f, sprite.getX() + sprite.getWidth()
                    + 1, sprite.getY() + sprite.getHeight() / 2f + 1,
                    vertexBufferManager);
        }
        return line;
    }

}
