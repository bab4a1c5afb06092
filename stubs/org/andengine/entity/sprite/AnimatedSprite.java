// Stands in for AndEngine's AnimatedSprite: a sprite stepping through its region's tiles
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
    private final int tileCount;
    private long frameMillis;
    private float animationSeconds;
    private int tileIndex;

    public AnimatedSprite(float x, float y, ITiledTextureRegion region, VertexBufferObjectManager vbom) {
        super(x, y, region, vbom);
        tileCount = region.getTileCount();
    }

    /** Loops over all tiles, each shown for frameMillis. */
    public void animate(long frameMillis) {
        this.frameMillis = frameMillis;
        animationSeconds = 0;
        tileIndex = 0;
    }

    @Override
    public void onUpdate(float seconds) {
        if (frameMillis > 0 && tileCount > 0) {
            animationSeconds += seconds;
            tileIndex = (int) (animationSeconds * 1000 / frameMillis) % tileCount;
        }
        super.onUpdate(seconds);
    }
}
