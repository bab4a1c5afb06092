// Stands in for AndEngine's Color: components 0..1
package org.andengine.util.color;

public class Color {
    /**
     * Final fields, unlike AndEngine's Color, which has setters.
     */
    private final float red, green, blue, alpha;

    public Color(float red, float green, float blue) {
        this(red, green, blue, 1);
    }

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }
}
