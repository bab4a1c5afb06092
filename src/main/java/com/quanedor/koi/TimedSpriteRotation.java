/*
 * Spin step of the timed-sprite chain: a RotationModifier that also keeps the
 * TimedSpriteRotateListener that built it; the later links reach the callback through the
 * listeners.
 */
package com.quanedor.koi;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.RotationModifier;

class TimedSpriteRotation extends RotationModifier
{
    final TimedSpriteRotateListener rotateListener;

    TimedSpriteRotation(TimedSpriteRotateListener rotateListener, float pDuration, float pFromAngle, float pToAngle, IEntityModifierListener pEntityModifierListener)
    {
        super(pDuration, pFromAngle, pToAngle, pEntityModifierListener);
        this.rotateListener = rotateListener;
    }
}
