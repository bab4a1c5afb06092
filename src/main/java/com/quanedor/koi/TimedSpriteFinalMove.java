/*
 * Final 1 s leg of the timed-sprite chain, carrying the sprite back to its final point; it holds a
 * link to the TimedSpriteMoveListener that built it.
 */
package com.quanedor.koi;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;

class TimedSpriteFinalMove extends MoveModifier
{
    final TimedSpriteMoveListener moveListener;

    TimedSpriteFinalMove(TimedSpriteMoveListener moveListener, float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pEntityModifierListener)
    {
        super(pDuration, pFromX, pToX, pFromY, pToY, pEntityModifierListener);
        this.moveListener = moveListener;
    }
}
