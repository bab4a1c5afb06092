// Stands in for AndEngine's IEntity
package org.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void a(float x, float y);

    void c(float rotation);

    void d(float scale);

    void p();

    void r();

    void setAlpha(float alpha);

    void setColor(float red, float green, float blue);
}
