/*
 * A 1.5 s move used by WanderCallback for each pair sprite; MoveModifier sets the position and
 * this override then sets the rotation from the step just taken.
 */
package com.quanedor.koi;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;

// Move that turns the entity to face its direction of travel.
class WanderMove extends MoveModifier
{
    final WanderCallback callback;

    WanderMove(WanderCallback callback, float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pEntityModifierListener)
    {
        super(pDuration, pFromX, pToX, pFromY, pToY, pEntityModifierListener);
        this.callback = callback;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem)
    {
        float oldX = pItem.getX();
        float oldY = pItem.getY();
        super.onManagedUpdate(pSecondsElapsed, pItem);
        float newX = pItem.getX();
        float newY = pItem.getY();
        // atan2 gives radians, and times 180 over 3.14 that is about degrees, then 270 is taken
        // off. A step along +x, or no step at all, gives −270, the same heading as 90.
        float rotation = (float) Math.atan2(newY - oldY, newX - oldX) * 180;
        pItem.setRotation((float) (rotation / 3.14 - 270));
    }
}
