/*
 * Last link of the timed-sprite chain: when the final move ends it walks back through the
 * listeners to the TimedSpriteCallback, queues the sprite's removal and clears Utils.isChanged,
 * which spawnAlongCircle sets.
 */
package com.quanedor.koi;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class TimedSpriteFinishListener implements IEntityModifierListener
{
    final TimedSpriteMoveListener moveListener;

    TimedSpriteFinishListener(TimedSpriteMoveListener moveListener)
    {
        this.moveListener = moveListener;
    }

    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        TimedSpriteCallback callback = moveListener.rotateListener.callback;
        callback.effecter.removeEntityLater(callback.sprite);
        // Any one sprite finishing clears the flag, even while others from the same circle are
        // still in flight.
        Utils.isChanged = false;
    }

    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {
    }
}
