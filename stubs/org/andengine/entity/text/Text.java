// Stands in for AndEngine's Text: an entity measured by its font (nothing is drawn)
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class Text extends Entity {
    private final IFont font;
    private final String text;

    public Text(float x, float y, IFont font, String text, VertexBufferObjectManager vbom) {
        super(x, y);
        this.font = font;
        this.text = text;
    }

    /**
     * Measures the whole string as one line, unlike AndEngine, which splits it at newlines.
     */
    public float getWidth() {
        return font.getTextWidth(text);
    }

    public CharSequence getText() {
        return text;
    }

    public void setColor(Color color) {
        setColor(color.getRed(), color.getGreen(), color.getBlue());
        setAlpha(color.getAlpha());
    }
}
