/*
 * Second link of the timed-sprite chain: when the first move finishes it starts a 1 s spin from 0
 * to 360 degrees, whose finish goes to a TimedSpriteMoveListener. The spin ends at 360, the same
 * heading as 0.
 */
package com.quanedor.koi;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.modifier.IModifier;

class TimedSpriteRotateListener implements IEntityModifierListener
{
    final TimedSpriteCallback callback;

    TimedSpriteRotateListener(TimedSpriteCallback callback)
    {
        this.callback = callback;
    }

    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        RotationModifier rot = new TimedSpriteRotation(this, 1.0f, 0, 360, new TimedSpriteMoveListener(this));
        callback.sprite.registerEntityModifier(rot);
    }

    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {
    }
}
