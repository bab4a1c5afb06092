/*
 * Move modifier for one fish swim, built by FishSwimCallback with a FishSwimListener. Each frame
 * it moves the sprite through MoveModifier, sets its rotation from that frame's step and tests
 * every bubble in WallpaperService.bubbles against the fish's line; FishSwimCallback picks its
 * targets from that same list.
 */
package com.quanedor.koi;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;

// Turns the fish toward its direction of travel and removes any bubble it touches.
class FishSwimMove extends MoveModifier
{
    final FishSwimCallback callback;

    FishSwimMove(FishSwimCallback callback, float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pEntityModifierListener)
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
        float rotation = (float) Math.atan2(newY - oldY, newX - oldX) * 180;
        pItem.setRotation((float) (rotation / 3.14 - 270));
        for(int i=0;i< WallpaperService.bubbles.size();i++)
        {
            if(WallpaperService.bubbles.get(i).collidesWith(callback.fish.buildLine()))
            {
                callback.effecter.removeEntityLater((Entity) WallpaperService.bubbles.get(i));
                // remove(i--) keeps i on the bubble that shifts into this slot; lastDirection is
                // reset because the bubble index it held may now point elsewhere.
                WallpaperService.bubbles.remove(i--);
                callback.fish.lastDirection = -1;
            }
        }

    }
}
