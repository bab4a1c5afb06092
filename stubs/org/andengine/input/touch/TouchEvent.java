// Stands in for AndEngine's TouchEvent: action and scene coordinates of a touch
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    private final int action;
    private final float x, y;

    /**
     * AndEngine uses pooled obtain(); this stub lacks pointer ID and MotionEvent.
     */
    public TouchEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
