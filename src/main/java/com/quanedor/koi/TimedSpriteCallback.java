/*
 * Starts the flight chain for one sprite made by spawnTimedSprite: when its one-shot timer fires
 * it registers a 2 s move from wherever the sprite is to (firstX, firstY). Each later link, from
 * TimedSpriteRotateListener through TimedSpriteFinishListener, reaches the sprite, effecter and
 * final point through this object.
 */
package com.quanedor.koi;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;

// Moves the sprite to its first point, spins it, then moves it to the final point and removes it.
class TimedSpriteCallback implements ITimerCallback
{
    final Effecter effecter;
    final AnimatedSprite sprite;
    final float firstX;
    final float firstY;
    /**
     * finalX and finalY are spawnTimedSprite's start point, so the sprite ends where it began.
     */
    final int finalX;
    final int finalY;

    TimedSpriteCallback(Effecter effecter, AnimatedSprite sprite, float firstX, float firstY, int finalX, int finalY)
    {
        this.effecter = effecter;
        this.sprite = sprite;
        this.firstX = firstX;
        this.firstY = firstY;
        this.finalX = finalX;
        this.finalY = finalY;
    }

    public void onTimePassed(TimerHandler pTimerHandler)
    {
        TimedSpriteFirstMove mod5 = new TimedSpriteFirstMove(this, 2.0f, sprite.getX(), firstX, sprite.getY(), firstY, new TimedSpriteRotateListener(this));
        sprite.registerEntityModifier(mod5);
    }
}
