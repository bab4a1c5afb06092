// Stands in for AndEngine's Font
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font implements IFont {
    private final BitmapTextureAtlas texture;
    private final Paint paint = new Paint();

    public Font(BitmapTextureAtlas texture, Typeface typeface, float size, boolean antiAlias, int color) {
        this.texture = texture;
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setAntiAlias(antiAlias);
        paint.setColor(color);
    }

    public void load() {
        texture.load();
    }

    public BitmapTextureAtlas getTexture() {
        return texture;
    }

    public float getLineHeight() {
        return paint.getFontMetricsInt(null);
    }

    /**
     * Measured with Android's Paint rather than summed from glyph advances as AndEngine does.
     */
    public float getTextWidth(String text) {
        return paint.measureText(text);
    }
}
