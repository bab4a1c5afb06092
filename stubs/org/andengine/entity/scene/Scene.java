// Stands in for AndEngine's Scene: the root entity, with its touch listener and options
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class Scene extends Entity {
    private IOnSceneTouchListener touchListener;
    private boolean backgroundEnabled = true;
    // c, d and e: three touch options, kept only (their meaning is not known from the callers)
    private final boolean[] options = new boolean[3];

    /** Detaches every child. */
    public void detachChildren() {
        while (getChildCount() > 0)
            getChildByIndex(0).detachSelf();
    }

    /** Detaches the first child with this tag. */
    public void detachChild(int tag) {
        for (int i = 0; i < getChildCount(); i++) {
            IEntity child = getChildByIndex(i);
            if (((Entity) child).getTag() == tag) {
                child.detachSelf();
                return;
            }
        }
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener listener) {
        touchListener = listener;
    }

    public IOnSceneTouchListener getOnSceneTouchListener() {
        return touchListener;
    }

    public void setBackgroundEnabled(boolean enabled) {
        backgroundEnabled = enabled;
    }

    public void c(boolean enabled) {
        options[0] = enabled;
    }

    public void d(boolean enabled) {
        options[1] = enabled;
    }

    public void e(boolean enabled) {
        options[2] = enabled;
    }
}
