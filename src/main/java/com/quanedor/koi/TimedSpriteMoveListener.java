/*
 * Third link of the timed-sprite chain: after the 1 s spin ends it registers the final 1 s move to
 * (finalX, finalY) and hands that move a TimedSpriteFinishListener, which reaches the callback
 * through this listener.
 */
package com.quanedor.koi;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class TimedSpriteMoveListener implements IEntityModifierListener
{
    final TimedSpriteRotateListener rotateListener;

    TimedSpriteMoveListener(TimedSpriteRotateListener rotateListener)
    {
        this.rotateListener = rotateListener;
    }

    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        TimedSpriteMoveListener listener = this;
        TimedSpriteCallback callback = rotateListener.callback;
        Entity entity = callback.sprite;
        TimedSpriteMoveListener thisListener = this;
        // Starts from the sprite's position at this moment rather than firstX and firstY, so the
        // return begins where the first move actually left it.
        TimedSpriteFinalMove mod6 = new TimedSpriteFinalMove(thisListener, 1.0f, entity.getX(), callback.finalX, callback.sprite.getY(), callback.finalY, new TimedSpriteFinishListener(listener));
        entity.registerEntityModifier(mod6);
    }

    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {
    }
}
