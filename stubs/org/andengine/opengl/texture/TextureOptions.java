// Stands in for AndEngine's TextureOptions
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions b = new TextureOptions(), e = new TextureOptions(), f = new TextureOptions();
}
