// Stands in for AndEngine's UncoloredSprite (named only as a type argument)
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UncoloredSprite extends Sprite {
    public UncoloredSprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vbom) {
        super(x, y, region, vbom);
    }
}
