/*
 * One-shot timer callback set by scheduleRemoval 0.5 s after spawnPair. It registers a 1.5 s
 * WanderMove from the sprite's current spot, and WanderEndListener removes the sprite when that
 * move ends.
 */
package com.quanedor.koi;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;

// Sends the sprite to a random point, then removes it.
class WanderCallback implements ITimerCallback
{
    final Effecter effecter;
    final AnimatedSprite sprite;

    WanderCallback(Effecter effecter, AnimatedSprite sprite)
    {
        this.effecter = effecter;
        this.sprite = sprite;
    }

    public void onTimePassed(TimerHandler pTimerHandler)
    {
        // The bounds run up to 100 px past the right and bottom edges, so the sprite may leave the
        // screen before it is removed.
        int st = Utils.randomInt(0, WallpaperService.cameraWidth + 100);
        int nd = Utils.randomInt(0, WallpaperService.cameraHeight + 100);
        WanderCallback callback = this;
        WanderMove mod5 = new WanderMove(callback, 1.5f, sprite.getX(), st, sprite.getY(), nd, new WanderEndListener(callback));
        sprite.registerEntityModifier(mod5);
    }
}
