// Stands in for AndEngine's IEntity
package org.andengine.entity;

/**
 * Far fewer methods than AndEngine's IEntity.
 */
public interface IEntity {
    float getX();

    float getY();

    void setPosition(float x, float y);

    void setRotation(float rotation);

    void setScale(float scale);

    void detachSelf();

    void clearEntityModifiers();

    void setAlpha(float alpha);

    void setColor(float red, float green, float blue);
}
