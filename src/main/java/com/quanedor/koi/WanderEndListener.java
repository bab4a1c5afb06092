/*
 * Ends a wander: when the WanderMove finishes it queues the sprite's removal through the
 * Effecter's removeEntityLater, so the removal runs on the update thread and not inside this
 * callback.
 */
package com.quanedor.koi;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class WanderEndListener implements IEntityModifierListener
{
    final WanderCallback callback;

    WanderEndListener(WanderCallback callback)
    {
        this.callback = callback;
    }

    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        callback.effecter.removeEntityLater(callback.sprite);
    }

    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {
    }
}
