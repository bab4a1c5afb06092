// Stands in for AndEngine's Entity: a node of the scene tree with its update handlers and modifiers
package org.andengine.entity;

import java.util.ArrayList;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
    protected float x, y;
    private float rotation, scale = 1, red = 1, green = 1, blue = 1, alpha = 1;
    private boolean visible = true;
    private int tag;
    private Entity parent;
    private final ArrayList<Entity> children = new ArrayList<Entity>();
    private final ArrayList<IUpdateHandler> handlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> modifiers = new ArrayList<IEntityModifier>();

    public Entity() {
    }

    public Entity(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public org.andengine.util.color.Color getColor() {
        return new org.andengine.util.color.Color(red, green, blue, alpha);
    }

    public void attachChild(IEntity child) {
        // The cast makes any other IEntity throw ClassCastException here, while AndEngine's
        // attachChild takes any IEntity.
        Entity e = (Entity) child;
        if (e.parent != null)
            throw new IllegalStateException("The entity already has a parent");
        e.parent = this;
        children.add(e);
    }

    public void detachSelf() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    public boolean hasParent() {
        return parent != null;
    }

    public int getChildCount() {
        return children.size();
    }

    public IEntity getChildByIndex(int index) {
        return children.get(index);
    }

    public void registerUpdateHandler(IUpdateHandler handler) {
        handlers.add(handler);
    }

    public void unregisterUpdateHandler(IUpdateHandler handler) {
        handlers.remove(handler);
    }

    public void clearUpdateHandlers() {
        handlers.clear();
    }

    public void registerEntityModifier(IEntityModifier modifier) {
        modifiers.add(modifier);
    }

    public void clearEntityModifiers() {
        modifiers.clear();
    }

    /** Nothing to free: no GL buffers are made. */
    public void dispose() {
    }

    /** Runs the update handlers, then the modifiers (dropping finished ones), then the children. */
    public void onUpdate(float seconds) {
        // Handlers run before modifiers here, whereas AndEngine's Entity runs its modifiers first.
        for (IUpdateHandler h : new ArrayList<IUpdateHandler>(handlers))
            if (handlers.contains(h))
                h.onUpdate(seconds);
        for (IEntityModifier m : new ArrayList<IEntityModifier>(modifiers))
            if (modifiers.contains(m)) {
                m.onUpdate(seconds, this);
                if (m.isFinished())
                    modifiers.remove(m);
            }
        for (Entity child : new ArrayList<Entity>(children))
            if (child.parent == this)
                child.onUpdate(seconds);
    }
}
