// Stands in for AndEngine's Line: an entity from (x1, y1) to (x2, y2)
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
    private final float x2, y2;

    public Line(float x1, float y1, float x2, float y2, VertexBufferObjectManager vbom) {
        super(x1, y1);
        this.x2 = x2;
        this.y2 = y2;
    }

    public float getX2() {
        return x2;
    }

    public float getY2() {
        return y2;
    }
}
