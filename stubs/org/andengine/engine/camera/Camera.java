// Stands in for AndEngine's Camera (the visible rectangle; nothing is drawn)
package org.andengine.engine.camera;

public class Camera {
    final float x, y, width, height;

    public Camera(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
