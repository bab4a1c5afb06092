// Stands in for AndEngine's BlackPawnTextureAtlasBuilder
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, T> {
    public BlackPawnTextureAtlasBuilder(int borderSpacing, int sourceSpacing, int padding) {
    }
}
