/*
 * First 2 s leg of the timed-sprite chain, built by TimedSpriteCallback; its end hands off to
 * TimedSpriteRotateListener.
 */
package com.quanedor.koi;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;

class TimedSpriteFirstMove extends MoveModifier
{
    final TimedSpriteCallback callback;

    TimedSpriteFirstMove(TimedSpriteCallback callback, float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pEntityModifierListener)
    {
        super(pDuration, pFromX, pToX, pFromY, pToY, pEntityModifierListener);
        this.callback = callback;
    }
}
